/*
 * Plays one audio item at a time through ExoPlayer and mirrors it in a media session; the player,
 * session, state builder, saved window and position, and media uri are static, so every instance
 * shares them. startPlayback must run first: it builds the session, picks a downloaded path from
 * AudioDatabase or an https URL from PlayerState, then prepares, starts and listens to the player.
 * pausePlayer and startPlayer save the window and position that reattachPlayback later gives a new
 * player. PlayerState.isPaused is set true when playback starts or resumes and false on pause or
 * reset.
 */
package watch.anime.online.latestanime;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import watch.anime.online.latestanime.data.AudioDatabase;
import watch.anime.online.latestanime.helper.PlayerState;

public class MusicService extends AppCompatActivity implements TimeBar.OnScrubListener, Player.EventListener
{
    /**
     * Shared by every instance and by MediaSessionCallback; set by startPlayback or
     * reattachPlayback and nulled by releasePlayer.
     */
    public static SimpleExoPlayer player;
    public static int notificationId = 333;
    AudioDatabase downloadDb;
    /**
     * Created by startPlayback and released on the extras path of onCreate; MediaReceiver and
     * reattachPlayback use it directly, so they need startPlayback to have run first.
     */
    public static MediaSessionCompat mediaSession;
    public static PlaybackStateCompat.Builder playbackStateBuilder;
    public static long bufferedPosition;
    /**
     * Saved by pausePlayer and startPlayer and used as seek targets by startPlayback and
     * reattachPlayback; both start at the static default 0.
     */
    static long resumePosition;
    static int resumeWindow;
    Context context;
    ProgressDialogFragment progressFragment;
    /**
     * Resolved by startPlayback and reused unchanged by reattachPlayback.
     */
    static Uri mediaUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musicservice);
        context=this;
        progressFragment = new ProgressDialogFragment();

        // Opening with any extras is taken as a stop request: the player and the media session are
        // released, all PlayerState is reset, and the task is finished.
        if (getIntent().getExtras() != null)
        {
            Log.e("NOTI", "Cancel called");
            // currentIndex -1 is the reset value for nothing selected, so the player is released
            // only when an item was chosen.
            if (PlayerState.currentIndex >= 0) {
                releasePlayer();
            }
            PlayerState.audioNames = null;
            PlayerState.currentName = null;
            PlayerState.currentPath = null;
            PlayerState.currentIndex = -1;
            PlayerState.currentTitle = null;
            PlayerState.playlist = null;
            PlayerState.isPlaying = false;
            PlayerState.isPaused = false;
            PlayerState.isReady = false;
            if (mediaSession != null) {
                mediaSession.release();
                mediaSession = null;
            }
            finishAffinity();
        }
    }


    /**
     * Back asks before leaving; Exit runs the confirm handler ExitConfirmListener.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("Exit", new ExitConfirmListener(this));
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Stops and releases the static player, then nulls it so a second call does nothing.
     */
    public void releasePlayer()
    {
        if (player != null)
        {
            player.stop();
            player.release();
            player = null;
            Log.e("ACTIVITY", "befor canceling");
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        Log.e("ACTIVITY", "on attached in music service");
        super.onAttachedToWindow();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        Log.d("ACTIVITY", "create view of musicService");
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy()
    {
        Log.d("ACTIVITY", "Destroy of musicService");

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow()
    {
        Log.d("ACTIVITY", "Detached of musicService");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onPause()
    {
        Log.e("ACTIVITY", "on pause in music service");

        super.onPause();
    }

    @Override
    protected void onStop()
    {
        Log.e("ACTIVITY", "on stop in music service");
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint()
    {
        Log.e("ACTIVITY", "on userleave in music service");
        super.onUserLeaveHint();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason)
    {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
    {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        // READY with playWhenReady is playing and READY without it is paused; BUFFERING shows the
        // dialog whatever playWhenReady is. IDLE and ENDED leave the builder's last state, which
        // is still published at the end.
        if (playbackState == Player.STATE_READY && playWhenReady) {
            // The current position with speed 1f lets session clients work out progress from this
            // update.
            playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), 1f);
            // The playing and buffering branches use PlayerActivity.progressDialog, so it must
            // exist before playback starts.
            if (PlayerActivity.progressDialog.isShowing()) {
                PlayerActivity.progressDialog.dismiss();
            }
            PlayerState.isPaused = true;
            Log.e("STATE", "IN STATE PLAYING");
            Log.d("onPlayerStateChanged:", "PLAYING");
        } else if (playbackState == Player.STATE_BUFFERING) {
            PlayerActivity.progressDialog.show();
        } else if (playbackState == Player.STATE_READY) {
            Log.e("STATE", "IN STATE PAUSE");
            playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition(), 1f);
            PlayerState.isPaused = false;
            Log.d("onPlayerStateChanged:", "PAUSED");
        }

        // mediaSession and playbackStateBuilder are already set here, because the listener is only
        // added at the end of startPlayback and reattachPlayback.
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    @Override
    public void onRepeatModeChanged(int i)
    {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b)
    {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
    {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error)
    {

    }

    @Override
    public void onSeekProcessed()
    {

    }

    @Override
    public void onLoadingChanged(boolean b)
    {

    }

    @Override
    public void onPositionDiscontinuity(int i)
    {

    }

    /**
     * Session transport controls; onPlay, onPause and onSkipToPrevious set playWhenReady true,
     * set it false, and seek to 0.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback
    {
        @Override
        public void onPlay()
        {
            PlayerState.isPaused = true;
            Log.e("STATE", "IN SESSION PLAYING");
            player.setPlayWhenReady(true);
        }

        @Override
        public void onPause()
        {
            Log.e("STATE", "IN SESSION PAUSE");
            PlayerState.isPaused = false;
            player.setPlayWhenReady(false);
        }

        @Override
        public void onSkipToPrevious()
        {
            // Previous restarts the current item from 0 rather than moving to another item.
            player.seekTo(0L);
        }
    }

    /**
     * Stores the position and window before player.getPlaybackState(), so startPlayback and
     * reattachPlayback can resume from the same place.
     */
    public void pausePlayer()
    {
        Log.e("STATE", "IN METHOD PAUSE PLAYER");
        PlayerState.isPaused = false;
        // playWhenReady false pauses without dropping the loaded media, so startPlayer or the
        // session can resume at the same point.
        player.setPlayWhenReady(false);
        bufferedPosition = player.getBufferedPosition();
        resumePosition = player.getCurrentPosition();
        resumeWindow = player.getCurrentWindowIndex();
        player.getPlaybackState();
    }

    /**
     * Resumes the existing player and records its position and window like pausePlayer, but leaves
     * bufferedPosition unchanged.
     */
    public void startPlayer()
    {
        Log.e("STATE", "IN METHOD START PLAYER");
        PlayerState.isPaused = true;
        player.setPlayWhenReady(true);
        resumePosition = player.getCurrentPosition();
        resumeWindow = player.getCurrentWindowIndex();
        player.getPlaybackState();
    }

    /**
     * Replaces the media session (the earlier one is released) for media buttons and transport
     * controls, chooses the source,
     * and starts playback. It needs PlayerState.audioNames to be non-null and, when it has more
     * than one entry, currentIndex to be a valid index into it.
     */
    public void startPlayback(Context con, SimpleExoPlayer exoplayer) {
        this.context = con;
        this.player = exoplayer;
        // The old session is released before the field is overwritten, so it is not left active.
        if (mediaSession != null) {
            mediaSession.release();
        }
        mediaSession = new MediaSessionCompat(con, getClass().getSimpleName());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMediaButtonReceiver(null);
        // Advertised actions are pause, play, previous and play/pause; MediaSessionCallback
        // handles onPlay, onPause and onSkipToPrevious.
        playbackStateBuilder = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        mediaSession.setCallback(new MusicService.MediaSessionCallback());
        mediaSession.setActive(true);
        PlayerState.isPaused = true;
        PlayerState.isPlaying = true;
        // Paused and moved to the saved window and position before the new source is prepared.
        this.player.setPlayWhenReady(false);
        this.player.seekTo(resumeWindow, resumePosition);

        // The database is opened only for the lookup below and closed before the source is built.
        downloadDb = new AudioDatabase(this.context);
        downloadDb.open();
        // With two or more names the file is audioNames[currentIndex]; with one or none it is
        // currentTitle.
        if (PlayerState.audioNames.length>1)
        {
            Log.e("PATH", "arraylength > 1" + PlayerState.audioNames.length);
            // hasRecords is checked first, so isValidRecord and getPath are queried only when
            // records exist; a valid record makes the stored local path the uri.
            if (downloadDb.hasRecords()) {
                Log.e("PATH", "music service arguents passes in valid record and get path... name" + PlayerState.audioNames[PlayerState.currentIndex] + ".." + "dir.." + PlayerState.currentName);
                Log.e("PATH", "music service is exist in database?? " + downloadDb.isValidRecord(PlayerState.audioNames[PlayerState.currentIndex], PlayerState.currentName));
                if (downloadDb.isValidRecord(PlayerState.audioNames[PlayerState.currentIndex], PlayerState.currentName)) {
                    Log.e("PATH", "music service get path... name " + downloadDb.getPath(PlayerState.audioNames[PlayerState.currentIndex], PlayerState.currentName));
                    mediaUri = Uri.parse(downloadDb.getPath(PlayerState.audioNames[PlayerState.currentIndex], PlayerState.currentName));
                    Log.e("PATH", " downloaded music service uri of file path" + mediaUri);
                } else {
                    mediaUri = Uri.parse("https://" + PlayerState.currentPath + "/" + PlayerState.currentName + "/" + PlayerState.audioNames[PlayerState.currentIndex]);
                    Log.e("PATH", " music service uri of file path" + mediaUri);
                }
            } else {
                mediaUri = Uri.parse("https://" + PlayerState.currentPath + "/" + PlayerState.currentName + "/" + PlayerState.audioNames[PlayerState.currentIndex]);
                Log.e("PATH", " music service uri of file path" + mediaUri);
            }
        }
        else
        {
            Log.e("PATH", "arraylength > 0" + PlayerState.audioNames.length);
            if (downloadDb.hasRecords()) {
                Log.e("PATH", "music service arguents passes in valid record and get path... name" + PlayerState.currentTitle + ".." + "dir.." + PlayerState.currentName);
                Log.e("PATH", "music service is exist in database?? " + downloadDb.isValidRecord(PlayerState.currentTitle, PlayerState.currentName));
                if (downloadDb.isValidRecord(PlayerState.currentTitle, PlayerState.currentName)) {
                    Log.e("PATH", "music service get path... name " + downloadDb.getPath(PlayerState.currentTitle, PlayerState.currentName));
                    mediaUri = Uri.parse(downloadDb.getPath(PlayerState.currentTitle, PlayerState.currentName));
                    Log.e("PATH", " downloaded music service uri of file path" + mediaUri);
                } else {
                    mediaUri = Uri.parse("https://" + PlayerState.currentPath + "/" + PlayerState.currentName + "/" + PlayerState.currentTitle);
                    Log.e("PATH", " music service uri of file path" + mediaUri);
                }
            } else {
                mediaUri = Uri.parse("https://" + PlayerState.currentPath + "/" + PlayerState.currentName + "/" + PlayerState.currentTitle);
                Log.e("PATH", " music service uri of file path" + mediaUri);
            }
        }
        downloadDb.close();
        Log.e("PATH", " music service uri of file path" + mediaUri);
        // buildMediaSource reads the context field, which was set from con at the top of this
        // method.
        MediaSource mediaSource = buildMediaSource(mediaUri);

        // resetPosition true starts the new source at its default position.
        this.player.prepare(mediaSource, true, false);
        this.player.setPlayWhenReady(true);
        // Registered after prepare, so onPlayerStateChanged runs with the session and state
        // builder already in place.
        this.player.addListener(this);
    }

    /**
     * Builds an extractor media source for the given uri.
     */
    private MediaSource buildMediaSource(Uri uri)
    {

        // DefaultDataSourceFactory with user agent "ua" reads both the local file paths from the
        // database and the https uris built in startPlayback; the two nulls leave out an event
        // handler and a listener.
        return new ExtractorMediaSource(uri,new DefaultDataSourceFactory(context, "ua"),
                new DefaultExtractorsFactory(), null, null);

    }

    /**
     * Gives a new player the uri, window and position left by startPlayback and pausePlayer,
     * keeping the existing session and state builder, which must already exist.
     */
    public void reattachPlayback(Context context, SimpleExoPlayer exoplayer, DefaultTimeBar timebar)
    {
        this.player = exoplayer;
        this.context = context;
        mediaSession.setCallback(new MusicService.MediaSessionCallback());
        mediaSession.setActive(true);
        PlayerState.isPaused = true;
        this.player.seekTo(resumeWindow, resumePosition);
        // The time bar shows the saved position right away, before the player reports any
        // progress.
        timebar.setPosition(resumePosition);
        this.player.getPlaybackState();
        MediaSource mediaSource = buildMediaSource(mediaUri);
        // resetPosition false keeps the seek above, so playback resumes at resumePosition in
        // resumeWindow.
        this.player.prepare(mediaSource, false, false);
        this.player.setPlayWhenReady(true);
        this.player.addListener(this);
        // Republishes the last built state, since the new player may not have reported a state
        // change yet.
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long playbackPositionMs) {
        // Moves the bar to follow the drag position.
        timeBar.setPosition(playbackPositionMs);


    }

    @Override
    public void onScrubStart(TimeBar timeBar, long positionMs) {

    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {

    }

    /**
     * Forwards media button intents to the media session.
     */
    public static class MediaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each media button intent goes to the current static session, whose callback is
            // MediaSessionCallback.
            MediaButtonReceiver.handleIntent(mediaSession, intent);
        }
    }

    /**
     * Positive button of the exit dialog; it holds the activity so it can clear its preferences,
     * release the player and finish.
     */
    static class ExitConfirmListener implements DialogInterface.OnClickListener {

        MusicService service;
        ExitConfirmListener(MusicService musicService) {
            service=musicService;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // Clears every key in "audiobook_prefs", the file MainActivity checks for "accepted",
            // before PlayerState is reset.
            service.getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE).edit().clear().apply();
            // Same PlayerState reset as the extras path in onCreate.
            if (PlayerState.currentIndex >= 0)
            {
                service.releasePlayer();
            }
            PlayerState.audioNames = null;
            PlayerState.currentName = null;
            PlayerState.currentPath = null;
            PlayerState.currentIndex = -1;
            PlayerState.currentTitle = null;
            PlayerState.playlist = null;
            PlayerState.isPlaying = false;
            PlayerState.isPaused = false;
            PlayerState.isReady = false;
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity.
            service.finishAffinity();
        }
    }
}
