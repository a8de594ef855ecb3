package com.norvario.core.utility;

import com.norvario.core.transactions.Delegate;

/**
 * A snackbar's action: its text and what tapping it runs.
 */
public class OCVSnackbarPackage {
    public String text;
    public Delegate action;

    public OCVSnackbarPackage(String text, Delegate action) {
        this.text = text;
        this.action = action;
    }
}
