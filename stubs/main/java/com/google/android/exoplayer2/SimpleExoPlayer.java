/* Stand-in for ExoPlayer 2, which no registry here serves: only the members this app calls. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain player that decodes nothing: after prepare it goes IDLE, BUFFERING, READY on the main
 * looper, keeps play-when-ready, window and position (the position runs while it plays), tells its
 * listeners each change, and never ends.
 */
public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long position;
    private long playingSince;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * The source and resetState are ignored, whereas ExoPlayer loads the source and can report
     * errors.
     */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            seekTo(0, 0L);
        }
        setState(STATE_IDLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_BUFFERING);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_READY);
                    }
                });
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            position = getCurrentPosition();
            playingSince = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            notifyListeners();
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        position = positionMs;
        playingSince = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        boolean running = playWhenReady && playbackState == STATE_READY;
        return running ? position + SystemClock.uptimeMillis() - playingSince : position;
    }

    /**
     * Equals the current position, where ExoPlayer reports how far media has loaded.
     */
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        position = getCurrentPosition();
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void setState(int state) {
        position = getCurrentPosition();
        playingSince = SystemClock.uptimeMillis();
        playbackState = state;
        notifyListeners();
    }

    /**
     * Only onPlayerStateChanged is called; ExoPlayer also calls the listener's other events, such
     * as onSeekProcessed after a seek.
     */
    private void notifyListeners() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
