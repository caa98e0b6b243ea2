/* Stand-in for the support-library flexbox, which no registry here serves. */
package com.google.android.flexbox;

public final class JustifyContent {
    public static final int FLEX_START = 0;
    public static final int CENTER = 2;
}
