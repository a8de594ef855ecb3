// Stand-in for the toggle switch library, which no registry here serves: a row of labelled
// positions (labels from android:entries). setCheckedPosition does not call the listener; a tap
// on another position does.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleSwitch extends LinearLayout {

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }

    public int checkedPosition = -1;
    int checkedBackgroundColor = Color.DKGRAY;
    OnChangeListener onChangeListener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        for (int i = 0; entries != null && i < entries.length; i++) {
            final int position = i;
            TextView label = new TextView(context);
            label.setText(entries[i]);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, 24, 0, 24);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != checkedPosition) {
                        setCheckedPosition(position);
                        if (onChangeListener != null) {
                            onChangeListener.onToggleSwitchChanged(position);
                        }
                    }
                }
            });
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setBackgroundColor(i == position ? checkedBackgroundColor : Color.LTGRAY);
            label.setTextColor(i == position ? Color.WHITE : Color.BLACK);
        }
    }

    public void setCheckedBackgroundColor(int color) {
        checkedBackgroundColor = color;
        setCheckedPosition(checkedPosition);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
}
