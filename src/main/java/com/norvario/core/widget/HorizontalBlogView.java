/*
 * Shows a titled, horizontally scrolling row of feed items, built either from XML attributes or
 * from a constructor taking the title, colors, feed, view-all flag and analytics ID. The
 * constructors that set fields call initView last, because initView reads them to set the title
 * text and colors and, when a feed is given, to start BlogParser. A successful parse caches the
 * items and attaches an adapter whose rows open a PageFragment, while a failed parse replays the
 * cached copy through receive. The view-all link opens a BlogFragment for the same feed.
 */
package com.norvario.core.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.internal.core.util.StringUtil;
import com.bumptech.glide.Glide;
import com.norvario.core.R;
import com.norvario.core.base.BaseView;
import com.norvario.core.base.recycler.BaseAdapter;
import com.norvario.core.base.recycler.BaseViewHolder;
import com.norvario.core.error.OCVLog;
import com.norvario.core.features.blog.BlogFragment;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.models.OCVItem;
import com.norvario.core.parsers.BlogParser;
import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.SerialPair;

import java.util.Vector;

public class HorizontalBlogView extends BaseView {

    TextView title, viewAll;

    RecyclerView recycler;

    /**
     * Defaults to true, so the XML constructors show the view-all link whenever a feed is set.
     */
    boolean showViewAll = true;
    /**
     * titleHex, titleBGHex and analyticsID are set only by the programmatic constructor; from XML
     * they stay null, so the background falls back to the app color and text colors keep their
     * layout values.
     */
    String feed, blogTitle, analyticsID, titleHex, titleBGHex;

    public HorizontalBlogView(Context context) {
        super(context);
    }

    public HorizontalBlogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Reads only the blogFeed and title attributes; recycle runs after the try, so the array
        // is released whether or not a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalBlogView, 0, 0);

        try {
            feed = a.getString(R.styleable.HorizontalBlogView_blogFeed);
            blogTitle = a.getString(R.styleable.HorizontalBlogView_title);
        } catch (Exception e) {
            Log.d("OCV - Warning", "No attributes! " + HorizontalBlogView.class);
        }
        a.recycle();

        initView();

    }

    public HorizontalBlogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Same as the two-argument constructor except that defStyleAttr is passed as the default
        // style.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalBlogView, defStyleAttr, 0);

        try {
            feed = a.getString(R.styleable.HorizontalBlogView_blogFeed);
            blogTitle = a.getString(R.styleable.HorizontalBlogView_title);
        } catch (Exception e) {
            Log.d("OCV - Warning", "No attributes! " + HorizontalBlogView.class);
        }
        a.recycle();

        initView();
    }

    public HorizontalBlogView(Context context, String blogTitle, String titleHex, String titleBGHex, String feed,
                              boolean showViewAll, String analyticsID) {
        super(context, false);

        // Every field must be assigned before initView runs, since it reads them.
        this.feed = feed;
        this.blogTitle = blogTitle;
        this.showViewAll = showViewAll;
        this.analyticsID = analyticsID;
        this.titleHex = titleHex;
        this.titleBGHex = titleBGHex;

        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        title = (TextView) findViewById(R.id.horizontal_blog_title);
        viewAll = (TextView) findViewById(R.id.horizontal_blog_view_all);
        recycler = (RecyclerView) findViewById(R.id.horizontal_blog_list);

        // A null or empty title clears the text instead of leaving the layout's default.
        if (!StringUtil.isNullOrEmpty(blogTitle)) {
            title.setText(blogTitle);
        } else {
            title.setText("");
        }

        CardView titleBackground = (CardView) findViewById(R.id.horizontal_blog_title_root);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so a bad hex
        // value makes initView fail. A valid color is applied as tint, background and card
        // background.
        if (!StringUtil.isNullOrEmpty(titleBGHex)) {
            titleBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(titleBGHex)));

            titleBackground.setBackgroundColor(Color.parseColor(titleBGHex));
            titleBackground.setCardBackgroundColor(Color.parseColor(titleBGHex));
        } else {
            mAct.updateBGToAppColor(titleBackground);
        }

        // titleHex colors both the title and the view-all link; without it both keep their layout
        // colors.
        if (!StringUtil.isNullOrEmpty(titleHex)) {
            title.setTextColor(Color.parseColor(titleHex));
            viewAll.setTextColor(Color.parseColor(titleHex));
        }

        // With no feed nothing is loaded, and the view-all link keeps its layout visibility and
        // gets no listener.
        if (!StringUtil.isNullOrEmpty(feed)) {

            if (!showViewAll) {
                viewAll.setVisibility(View.GONE);
            } else {
                viewAll.setVisibility(View.VISIBLE);
            }

            viewAll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAct.fragmentCoordinator.newFragment(BlogFragment.newInstance(mAct,
                            new OCVArgs(new SerialPair("title", blogTitle),
                                    new SerialPair("feed", feed),
                                    new SerialPair("analyticsID", analyticsID))));
                }
            });


            BlogParser.parse(new ReturnDelegate<Vector<OCVItem>>() {
                @Override
                public void receive(final Vector<OCVItem> result) {

                    // Every delivered result is cached under the "blog" group keyed by feed,
                    // including a result replayed from the cache by error.
                    mAct.transactionCoordinator.cache("blog", feed, result);

                    // A horizontal layout manager and a new adapter over result are created on
                    // each delivery.
                    recycler.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false));
                    new BaseAdapter<HorizontalBlogViewHolder, OCVItem>(mAct, recycler,
                            result, R.layout.blog_horizontal_item) {

                        @Override
                        protected HorizontalBlogViewHolder instantiateViewHolder(ViewGroup parent, int viewType) {
                            return new HorizontalBlogViewHolder(getView(parent));
                        }

                        @Override
                        public void onBind(HorizontalBlogViewHolder holder, final OCVItem item, int position) {

                            // Here the thumbnail list is also checked for null; without a
                            // thumbnail the pending load is cleared and no placeholder drawable is
                            // set.
                            if (item.getThumbUrls() != null && item.getThumbUrls().size() > 0) {
                                Glide.with(mAct.getApplicationContext()).load(item.getThumbUrls().get(0)).into(holder.image);
                            } else {
                                Glide.with(mAct.getApplicationContext()).clear(holder.image);
                            }

                            holder.itemView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Tapping a row opens that item in a PageFragment with
                                    // showTime set to true.
                                    mAct.fragmentCoordinator.newFragment(PageFragment.newInstance(mAct,
                                            new OCVArgs(new SerialPair("item", item),
                                                    new SerialPair("showTime", true))));
                                }
                            });

                            holder.title.setText(item.getTitle());

                        }
                    };

                }

                @Override
                public void error(String errorMessage) {
                    // Fall back to the last cached copy of the feed
                    try {
                        OCVLog.d("OCV - Caching Error", "Couldn't parse the feed, trying a cached version...");
                        // Replays the cached Vector for this feed through receive; any exception
                        // from the load, the cast or the rebuild lands in the catch and the row
                        // stays empty.
                        receive((Vector<OCVItem>) mAct.transactionCoordinator.load("blog", feed));
                    } catch(Exception e) {
                        OCVLog.d("OCV - Caching Error", "No cached version of the feed, display empty.");
                    }
                }
            }, feed);

        }

    }

    @Override
    protected void inflate() {
        // Inflates blog_horizontal_view with this view as the root.
        inflate(mAct, R.layout.blog_horizontal_view, this);
    }

    /**
     * Row holder for blog_horizontal_item; bindViews fills image and title, which onBind then
     * writes to.
     */
    private class HorizontalBlogViewHolder extends BaseViewHolder {

        ImageView image;
        TextView title;

        HorizontalBlogViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews() {
            image = (ImageView) findViewById(R.id.horizontal_blog_image);
            title = (TextView) findViewById(R.id.horizontal_blog_text);
        }
    }

}
