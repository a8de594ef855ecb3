/*
 * Shows one inmate from the "inmate" argument. Glide loads the first image URL into the photo, or
 * the profile drawable is used when there is no URL. Then come the name, the ID, the date with the
 * time of day, and the description. When the item has no inmate ID, the ID line is left empty.
 */
package com.norvario.core.features.inmate_search;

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
 * One inmate of the search: photo (or the profile placeholder), name, ID, admit date and description.
 */
public class InmateDetailFragment extends OCVFragment {

    @Override
    public void onViewInflated() {
        // The "inmate" argument is required, because OCVArgs returns null for a missing key.
        OCVItem inmate = (OCVItem) arguments.get("inmate");
        ImageView photo = (ImageView) findViewById(R.id.detail_photo);
        // BlogParser always supplies a vector, empty when the post had no "images", so only the
        // size needs checking.
        if (inmate.getImageUrls().size() > 0) {
            Glide.with(mAct).load(inmate.getImageUrls().get(0)).into(photo);
        } else {
            photo.setImageResource(R.drawable.profile);
        }
        ((TextView) findViewById(R.id.detail_name)).setText(inmate.getTitle());
        ((TextView) findViewById(R.id.detail_id)).setText(inmate.getInmateID() != null ? "Inmate ID: " + inmate.getInmateID() : "");
        ((TextView) findViewById(R.id.detail_date)).setText("Date: " + new SimpleDateFormat("MMMM d, y 'at' hh:mm aaa", Locale.getDefault()).format(inmate.getDate()));
        ((TextView) findViewById(R.id.detail_description)).setText(inmate.getDescription());
    }

    @Override
    public void setLayoutID() {
        layoutID = R.layout.inmate_detail;
    }

    /**
     * The same wrapping as the other screens: args under "args" in the Bundle, and the activity
     * set directly.
     */
    public static BaseFragment newInstance(CoordinatorActivity mAct, OCVArgs args) {
        BaseFragment fragment = new InmateDetailFragment();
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
