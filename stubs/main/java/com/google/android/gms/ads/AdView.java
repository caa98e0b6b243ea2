/* Stand-in for Google Mobile Ads, which no registry here serves: no ad is ever shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner that shows nothing. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing, unlike the real banner.
     */
    public void loadAd(AdRequest request) {
    }
}
