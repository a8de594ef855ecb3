package com.norvario.core.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view that inflates its own layout in initView(). The (context) constructor calls initView();
 * (context, false) and the AttributeSet constructors leave it to the subclass.
 */
public abstract class BaseView extends FrameLayout {
    public CoordinatorActivity mAct;

    public BaseView(Context context) {
        this(context, true);
    }

    public BaseView(Context context, boolean init) {
        super(context);
        mAct = (CoordinatorActivity) context;
        if (init) {
            initView();
        }
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAct = (CoordinatorActivity) context;
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAct = (CoordinatorActivity) context;
    }

    protected void initView() {
        inflate();
    }

    protected abstract void inflate();
}
