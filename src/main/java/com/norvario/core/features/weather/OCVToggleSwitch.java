package com.norvario.core.features.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.norvario.core.base.CoordinatorActivity;

/**
 * A ToggleSwitch whose checked position shows in the app's colour.
 */
public class OCVToggleSwitch extends ToggleSwitch {

    public OCVToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheckedBackgroundColor(CoordinatorActivity.appColor);
    }
}
