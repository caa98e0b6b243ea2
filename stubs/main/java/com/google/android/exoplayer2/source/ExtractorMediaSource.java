/* Stand-in for ExoPlayer 2, which no registry here serves: only the members this app calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** The media to play: only its address is kept, nothing is read or decoded. */
public class ExtractorMediaSource implements MediaSource {

    public final Uri uri;

    /**
     * Keeps only the uri, unlike ExoPlayer, which reads media through the factories.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
