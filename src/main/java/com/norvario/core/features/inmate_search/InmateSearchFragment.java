/*
 * Shows a searchable list of inmate records from a feed and opens a detail screen for a tapped
 * record. onViewInflated finds the two lists and calls build, which tints the header views and
 * starts BlogParser on the "feed" argument. On success the items are cached and copied into
 * inmatesList, and bind attaches an adapter over that list and connects the search box to the
 * adapter's filter. inmatesList is the one collection shared by the adapter and the detail screen.
 */
package com.norvario.core.features.inmate_search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvario.core.R;
import com.norvario.core.base.BaseFragment;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.base.OCVFragment;
import com.norvario.core.base.QuickTextWatcher;
import com.norvario.core.base.recycler.BaseAdapter;
import com.norvario.core.base.recycler.BaseViewHolder;
import com.norvario.core.models.OCVItem;
import com.norvario.core.parsers.BlogParser;
import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.SerialPair;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

public class InmateSearchFragment extends OCVFragment {
    RecyclerView inmates;
    RecyclerView inmatesPreview;

    /**
     * Refilled in place with clear then addAll, so the adapter and the detail screen both refer to
     * this same Vector.
     */
    Vector<OCVItem> inmatesList = new Vector<>();

    @Override
    public void onViewInflated() {
        inmates = (RecyclerView) findViewById(R.id.inmates_list);
        inmatesPreview = (RecyclerView) findViewById(R.id.inmates_preview);
        build();
    }

    public void build() {
        mAct.updateBGToAppColor(findViewById(R.id.searchBar));
        mAct.updateBGToAppColor(findViewById(R.id.manage_notifications));

        // Only subtype "0" gets a click action on the notifications button; for any other or
        // missing subtype the button is tinted but has no listener. The null check runs first so
        // equals is never called on a missing value.
        if(arguments.get("subtype") != null && arguments.get("subtype").equals("0")) {
            findViewById(R.id.manage_notifications).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAct.transactionCoordinator.openLink("https://vinelink.vineapps.com/search/person/registration");
                }
            });
        }

        BlogParser.parse(new ReturnDelegate<Vector<OCVItem>>() {
            @Override
            public void receive(Vector<OCVItem> result) {
                // On a null result only a toast is shown through error; inmatesList is untouched
                // and bind is not called, so no adapter or search listener is attached on this
                // path.
                if(result == null) {
                    error("There was an error retrieving the content. Using cached data..");
                } else {

                    // Cached under the "inmates" group, keyed by the feed string.
                    mAct.transactionCoordinator.cache("inmates", (String) arguments.get("feed"), result);
                    inmatesList.clear();
                    inmatesList.addAll(result);

                    bind();
                }
            }

            @Override
            public void error(String errorMessage) {
                mAct.displayToast(errorMessage);
            }
        }, (String) arguments.get("feed"));
    }

    public void bind() {
        // The preview list is always hidden; the main list is made visible only when at least one
        // item arrived, otherwise it keeps its layout visibility.
        inmatesPreview.setVisibility(View.GONE);
        if(inmatesList.size() != 0)
            inmates.setVisibility(View.VISIBLE);

        inmates.setLayoutManager(new LinearLayoutManager(mAct));
        // The adapter is not kept in a field; the search listener below reads it back through
        // inmates.getAdapter(), which relies on this constructor attaching it to inmates.
        new BaseAdapter<InmateViewHolder, OCVItem>(mAct, inmates, inmatesList, R.layout.inmate_cell) {
            @Override
            protected InmateViewHolder instantiateViewHolder(ViewGroup parent, int viewType) {
                return new InmateViewHolder(getView(parent));
            }

            @Override
            public void onBind(InmateViewHolder holder, final OCVItem item, int position) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the tapped item, the whole inmatesList and the form, analyticsID,
                        // subtype and apiKey arguments unchanged.
                        mAct.fragmentCoordinator.newFragment(InmateDetailFragment.newInstance(mAct, new OCVArgs(
                                new SerialPair("title", item.getTitle()),
                                new SerialPair("inmate", item),
                                new SerialPair("form", (Serializable) arguments.get("form")),
                                new SerialPair("analyticsID", (Serializable) arguments.get("analyticsID")),
                                new SerialPair("subtype", (Serializable) arguments.get("subtype")),
                                new SerialPair("apiKey", (Serializable) arguments.get("apiKey")),
                                new SerialPair("inmates", inmatesList)
                        )));
                    }
                });

                // Only the first thumbnail is used. Recycled holders need their pending load
                // cleared and the placeholder set explicitly, or they would keep a previous photo.
                if (item.getThumbUrls().size() > 0) {

                    Glide.with(mAct).load(item.getThumbUrls().get(0)).into(holder.inmatePhoto);
                } else {
                    Glide.with(mAct).clear(holder.inmatePhoto);
                    holder.inmatePhoto.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                }

                holder.inmateName.setText(item.getTitle());

                // Reset on every bind because holders are reused; a holder hidden for an item
                // without an ID would otherwise stay hidden.
                holder.inmateID.setVisibility(View.VISIBLE);
                if (item.getInmateID() != null) {
                    holder.inmateID.setText("Inmate ID: " + item.getInmateID());
                } else {
                    holder.inmateID.setVisibility(View.GONE);
                }

                // Device-locale format: full month name, day and year, then a zero-padded 12-hour
                // time with an AM/PM marker. getDate() must not be null.
                holder.admitDate.setText("Date: " + new SimpleDateFormat("MMMM d, y 'at' hh:mm aaa", Locale.getDefault()).format(item.getDate().getTime()));
            }

            @Override
            protected boolean inFilter(OCVItem item, String s) {
                // Case-insensitive substring match on title or description, so the query "ab"
                // matches the title "Abc". Every item needs a non-null title and description.
                return item.getTitle().toLowerCase().contains(s.toLowerCase()) || item.getDescription().toLowerCase().contains(s.toLowerCase());
            }
        };

        EditText searchInmates = (EditText) findViewById(R.id.inmate_search);
        // Inmate ID is offered in the hint only for subtype "0", the same condition that enables
        // the notifications button.
        searchInmates.setHint((arguments.get("subtype") != null && arguments.get("subtype").equals("0")) ? "Search by Name or Inmate ID" : "Search by Name");
        searchInmates.addTextChangedListener(new QuickTextWatcher() {
            @Override
            public void onTextUpdated(String s) {
                ((BaseAdapter)inmates.getAdapter()).filter(s);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setLayoutID() {
        layoutID = R.layout.inmate_frag;
    }

    /**
     * Stores the activity on the fragment and wraps the OCVArgs in a Bundle under the key "args".
     */
    public static BaseFragment newInstance(CoordinatorActivity act, OCVArgs args) {
        BaseFragment fragment = new InmateSearchFragment();
        fragment.setCoordinatorAct(act);
        Bundle bundle = new Bundle();
        bundle.putSerializable("args", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    class InmateViewHolder extends BaseViewHolder {

        ImageView inmatePhoto;
        TextView inmateName, inmateID, admitDate;

        public InmateViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews() {
            inmatePhoto = (ImageView) findViewById(R.id.inmate_photo);
            inmateName = (TextView) findViewById(R.id.inmate_name);
            inmateID = (TextView) findViewById(R.id.inmate_id);
            admitDate = (TextView) findViewById(R.id.admit_date);
        }
    }
}
