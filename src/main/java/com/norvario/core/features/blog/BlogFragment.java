/*
 * Lists the feed named by the "feed" argument. onViewInflated starts BlogParser's background
 * fetch; when the posts arrive on the main thread it attaches an adapter whose two-line rows show
 * title and date. Tapping a row pushes a PageFragment for that post with the time shown. A failed
 * fetch only shows a toast and leaves the list with no adapter.
 */
package com.norvario.core.features.blog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.R;
import com.norvario.core.base.BaseFragment;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.base.OCVFragment;
import com.norvario.core.base.recycler.BaseAdapter;
import com.norvario.core.base.recycler.BaseViewHolder;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.models.OCVItem;
import com.norvario.core.parsers.BlogParser;
import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.SerialPair;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * Every post of the blog feed in the "feed" argument, as a list; a tap opens the post.
 */
public class BlogFragment extends OCVFragment {

    @Override
    public void onViewInflated() {
        final RecyclerView list = (RecyclerView) findViewById(R.id.blog_list);
        // BlogParser posts exactly one of receive or error to the main thread once the fetch ends.
        BlogParser.parse(new ReturnDelegate<Vector<OCVItem>>() {
            @Override
            public void receive(Vector<OCVItem> result) {
                // The adapter's constructor sets the adapter on the list, so no reference is kept;
                // it shows result as given, and a null result gives no rows.
                new BaseAdapter<BlogViewHolder, OCVItem>(mAct, list, result, android.R.layout.simple_list_item_2) {
                    @Override
                    protected BlogViewHolder instantiateViewHolder(ViewGroup parent, int viewType) {
                        return new BlogViewHolder(getView(parent));
                    }

                    @Override
                    public void onBind(BlogViewHolder holder, final OCVItem item, int position) {
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A showTime of true makes PageFragment add the time of day to the
                                // date.
                                mAct.fragmentCoordinator.newFragment(PageFragment.newInstance(mAct,
                                        new OCVArgs(new SerialPair("item", item),
                                                new SerialPair("showTime", true))));
                            }
                        });
                        holder.title.setText(item.getTitle());
                        // A post with no "date" key carries Date(0) from the parser, so the row
                        // shows that instant's day in the device's time zone.
                        holder.date.setText(new SimpleDateFormat("MMMM d, y", Locale.getDefault()).format(item.getDate()));
                    }
                };
            }

            @Override
            public void error(String errorMessage) {
                mAct.displayToast(errorMessage);
            }
        }, (String) arguments.get("feed"));
    }

    @Override
    public void setLayoutID() {
        layoutID = R.layout.blog_frag;
    }

    /**
     * The args go into the Bundle under "args", the key that OCVFragment reads back; the activity
     * is set on the fragment directly.
     */
    public static BaseFragment newInstance(CoordinatorActivity mAct, OCVArgs args) {
        BaseFragment fragment = new BlogFragment();
        fragment.setCoordinatorAct(mAct);
        Bundle arguments = new Bundle();
        arguments.putSerializable("args", args);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Its views are found in bindViews, which BaseViewHolder's constructor calls.
     */
    class BlogViewHolder extends BaseViewHolder {
        TextView title;
        TextView date;

        public BlogViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews() {
            title = (TextView) findViewById(android.R.id.text1);
            date = (TextView) findViewById(android.R.id.text2);
        }
    }
}
