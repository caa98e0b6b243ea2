/* Stand-in for ExoPlayer 2, which no registry here serves: only the members this app calls. */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
