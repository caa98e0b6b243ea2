/*
 * Robolectric tests for playback. They cover PlayerActivity started as SubAudioActivity would
 * start it, and MusicService as holder of the static player and media session and as the stop and
 * exit screen. They also cover the notification and NotificationView, the play and pause
 * broadcasts, and ProgressDialogFragment. play() fills the static PlayerState fields before the
 * activity is built, since the stream URI is made from them, and tests idle the main looper so the
 * player can reach the ready state. Results are read from MusicService's static player, mediaUri
 * and mediaSession, from PlayerState and from the notification manager's shadow.
 */
package watch.anime.online.latestanime;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import archive.ArchiveServer;
import watch.anime.online.latestanime.helper.NotificationReceiver;
import watch.anime.online.latestanime.helper.PlayerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen, MusicService, the notification and its receivers. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * d1() gives the host the expected stream URIs are built from.
     */
    private ArchiveServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Opens the player on the second episode, as SubAudioActivity does. */
    private PlayerActivity play() {
        // currentPath, currentName and the chosen file name make up the stream URI, and
        // currentIndex 1 selects ep02.mp4 from audioNames.
        PlayerState.currentPath = server.d1();
        PlayerState.currentName = "/items/sky-pirates-episodes";
        PlayerState.audioNames = new String[]{"ep01.mp4", "ep02.mp4"};
        PlayerState.currentIndex = 1;
        Intent intent = new Intent(context, PlayerActivity.class)
                .putExtra("imgname", "sky-pirates-episodes")
                .putExtra("titlearray", new String[]{"Episode 1", "Episode 2"})
                .putExtra("position", 1);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * Reads the playback state of the static media session through its controller.
     */
    private static int sessionState() {
        return MusicService.mediaSession.getController().getPlaybackState().getState();
    }

    @Test
    public void playerPlaysTheChosenFileThroughMusicService() {
        PlayerActivity player = play();
        assertEquals("Episode 2", player.txtSongName.getText().toString());
        assertEquals("sky-pirates-episodes", player.txtSongDetail.getText().toString());
        // The screen's player is the same object MusicService holds in its static field.
        assertEquals(MusicService.player, player.videoView.getPlayer());
        // In the expected URI, currentName, which already begins with a slash, follows the host
        // after one more slash.
        assertEquals("https://" + server.d1() + "//items/sky-pirates-episodes/ep02.mp4", MusicService.mediaUri.toString());

        // The progress dialog is up until the main looper runs; once the player reaches
        // STATE_READY, the dialog is dismissed and the session reports playing.
        assertTrue(ShadowDialog.getShownDialogs().contains(PlayerActivity.progressDialog));
        ShadowLooper.idleMainLooper();
        assertEquals(Player.STATE_READY, MusicService.player.getPlaybackState());
        assertFalse(PlayerActivity.progressDialog.isShowing());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
        // While playing, PlayerState.isPaused and isPlaying are both expected true; onPause later
        // sets isPaused false.
        assertTrue(PlayerState.isPaused);
        assertTrue(PlayerState.isPlaying);
    }

    @Test
    public void theSameItemAgainResumesWhereItWas() {
        play();
        // Five seconds of playback, then isReady set, make the second play() take
        // reattachPlayback, and the position should stay at 5000 ms or more.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        PlayerState.isReady = true;
        play();
        ShadowLooper.idleMainLooper();
        assertTrue(MusicService.player.getCurrentPosition() >= 5000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
    }

    @Test
    public void thePlayerPostsTheNotificationWithItsActions() {
        play();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 0, with its actions expected in the order play,
        // pause, stop.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Episode 2", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationView.class.getName(), open.getComponent().getClassName());
        assertEquals("Episode 2", open.getStringExtra("title"));
        assertEquals("com.example.player.PLAY", shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());
        assertEquals("com.example.player.PAUSE", shadowOf(notification.actions[1].actionIntent).getSavedIntent().getAction());
        // The stop action opens MusicService with an extra instead of sending a broadcast.
        Intent stop = shadowOf(notification.actions[2].actionIntent).getSavedIntent();
        assertEquals(MusicService.class.getName(), stop.getComponent().getClassName());
        assertNotNull(stop.getExtras());
    }

    @Test
    public void sessionControlsPauseAndPlayThePlayer() throws Exception {
        play();
        ShadowLooper.idleMainLooper();
        // The framework delivers transport controls from the system's session service, which this
        // host lacks: the callback that startPlayback sets is driven directly.
        Constructor<?> make = Class.forName(MusicService.class.getName() + "$MediaSessionCallback").getDeclaredConstructor(MusicService.class);
        make.setAccessible(true);
        // A new MusicService is enough as the enclosing instance, since the effects are checked on
        // the static player and session.
        MediaSessionCompat.Callback controls = (MediaSessionCompat.Callback) make.newInstance(new MusicService());
        controls.onPause();
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerState.isPaused);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState());
        controls.onPlay();
        ShadowLooper.idleMainLooper();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
        // After three more seconds of playback, skip to previous should put the position back
        // under one second.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        controls.onSkipToPrevious();
        ShadowLooper.idleMainLooper();
        assertTrue(MusicService.player.getCurrentPosition() < 1000);
    }

    @Test
    public void theStopRequestReleasesThePlayerAndResetsPlayback() {
        play();
        // Built as an activity with "stop" set to true, MusicService releases the player, resets
        // PlayerState and finishes.
        MusicService service = Robolectric.buildActivity(MusicService.class,
                new Intent(context, MusicService.class).putExtra("stop", true)).setup().get();
        assertNull(MusicService.player);
        assertEquals(-1, PlayerState.currentIndex);
        assertNull(PlayerState.audioNames);
        assertFalse(PlayerState.isPlaying);
        assertTrue(service.isFinishing());
    }

    @Test
    public void backOnMusicServiceAsksAndExitResetsEverything() {
        play();
        // "accepted" is set first so the test can see exit remove it.
        context.getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).apply();
        MusicService service = Robolectric.buildActivity(MusicService.class).setup().get();
        // Back asks before leaving; confirming removes "accepted", releases the player, resets the
        // index to -1 and finishes.
        service.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(context.getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE).contains("accepted"));
        assertNull(MusicService.player);
        assertEquals(-1, PlayerState.currentIndex);
        assertTrue(service.isFinishing());
    }

    @Test
    public void notificationViewShowsTheNotificationAndKeepsThePlayerInStep() {
        play();
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(context, NotificationView.class).putExtra("title", "Episode 2").putExtra("text", "sky-pirates-episodes");
        // NotificationView shows the title and text extras, leaves playback running and removes
        // notification 0.
        NotificationView view = Robolectric.buildActivity(NotificationView.class, intent).setup().get();
        assertEquals("Episode 2", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("sky-pirates-episodes", ((TextView) view.findViewById(R.id.text)).getText().toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
        assertTrue(PlayerState.isPaused);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(0));
    }

    @Test
    public void playAndPauseBroadcastsShowTheirToasts() {
        // The PLAY broadcast goes through the system to the app's receiver, while PAUSE is handed
        // straight to a NotificationReceiver instance.
        context.sendBroadcast(new Intent("com.example.player.PLAY").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals("START CALLED", ShadowToast.getTextOfLatestToast());
        new NotificationReceiver().onReceive(context, new Intent("com.example.player.PAUSE"));
        assertEquals("STOP CALLED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressDialogFragmentCannotBeCancelled() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        // executePendingTransactions makes the show take effect now, so the dialog exists to be
        // checked.
        fragment.show(start.getSupportFragmentManager(), "");
        start.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.getDialog().isShowing());
        // The dialog cannot be cancelled, so back leaves it showing.
        assertFalse(shadowOf(fragment.getDialog()).isCancelable());
        fragment.getDialog().onBackPressed();
        assertTrue(fragment.getDialog().isShowing());
    }
}
