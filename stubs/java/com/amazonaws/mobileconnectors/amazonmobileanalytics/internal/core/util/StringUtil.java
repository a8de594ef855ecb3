// Stand-in for the analytics library's StringUtil, which no registry here serves: the one member
// HorizontalBlogView calls.
package com.amazonaws.mobileconnectors.amazonmobileanalytics.internal.core.util;

public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
