/*
 * Passes debug messages straight to Android's Log.d under the given tag.
 */
package com.norvario.core.error;

import android.util.Log;

public class OCVLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
