/* Stand-in for ExoPlayer 2, which no registry here serves: only the members this app calls. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view that keeps the position it is given. */
public class DefaultTimeBar extends View implements TimeBar {

    private long position;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored only, and nothing is redrawn, unlike ExoPlayer.
     */
    @Override
    public void setPosition(long position) {
        this.position = position;
    }
}
