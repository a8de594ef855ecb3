/*
 * Adapts TextWatcher so a subclass implements only onTextUpdated, which gets the full current text
 * on every change; the before and after callbacks do nothing.
 */
package com.norvario.core.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands on only the new text.
 */
public abstract class QuickTextWatcher implements TextWatcher {

    public abstract void onTextUpdated(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextUpdated(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
