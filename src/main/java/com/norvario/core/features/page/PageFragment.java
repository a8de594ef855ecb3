/*
 * Shows the post in "item": its title, its first image through Glide, its date and its
 * description. The date pattern depends on the optional "showTime" argument.
 */
package com.norvario.core.features.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvario.core.R;
import com.norvario.core.base.BaseFragment;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.base.OCVFragment;
import com.norvario.core.models.OCVItem;
import com.norvario.core.utility.OCVArgs;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One post: its title, first image, date (with the time when "showTime" is true) and description.
 */
public class PageFragment extends OCVFragment {

    @Override
    public void onViewInflated() {
        OCVItem item = (OCVItem) arguments.get("item");
        ((TextView) findViewById(R.id.page_title)).setText(item.getTitle());
        // With no image URLs the image view is left untouched and shows whatever the layout gives
        // it.
        if (item.getImageUrls().size() > 0) {
            Glide.with(mAct).load(item.getImageUrls().get(0)).into((ImageView) findViewById(R.id.page_image));
        }
        // A missing key counts as false. With showTime true the pattern is "MMMM d, y 'at' hh:mm
        // aaa", so a post at 09:30 ends "at 09:30 AM"; otherwise only "MMMM d, y" is used.
        boolean showTime = arguments.get("showTime") != null && (boolean) arguments.get("showTime");
        ((TextView) findViewById(R.id.page_date)).setText(new SimpleDateFormat(showTime ? "MMMM d, y 'at' hh:mm aaa" : "MMMM d, y", Locale.getDefault()).format(item.getDate()));
        ((TextView) findViewById(R.id.page_description)).setText(item.getDescription());
    }

    @Override
    public void setLayoutID() {
        layoutID = R.layout.page_frag;
    }

    /**
     * The args go into the Bundle under "args" for OCVFragment to read.
     */
    public static BaseFragment newInstance(CoordinatorActivity mAct, OCVArgs args) {
        BaseFragment fragment = new PageFragment();
        fragment.setCoordinatorAct(mAct);
        Bundle arguments = new Bundle();
        arguments.putSerializable("args", args);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
