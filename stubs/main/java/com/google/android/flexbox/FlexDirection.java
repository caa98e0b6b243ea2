/* Stand-in for the support-library flexbox, which no registry here serves. */
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;
}
