/*
 * A callback with no arguments; OCVSnackbarPackage runs one when its action is tapped.
 */
package com.norvario.core.transactions;

public interface Delegate {
    void execute();
}
