/*
 * Runs the splash and start screens under Robolectric and checks what each user action leads to:
 * the activity or intent started, the dialog shown, the flag written to audiobook_prefs and the
 * static PlayerState left behind. Each test first resets static process state and grants storage
 * and wallpaper permissions through TestSupport. Started activities are recorded by the shadow,
 * never run, and TestSupport.nextStarted reduces each to a class name or, with no component, an
 * action. Timed and queued work runs only when a test idles the main looper, so each check sits
 * before or after such a call.
 */
package watch.anime.online.latestanime;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import watch.anime.online.latestanime.helper.PlayerState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * The file the start screen writes to, read directly to see the stored accepted flag.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Resets static player fields, click counters and MusicService members that outlive an
        // activity, so one test's playback state does not carry into the next.
        TestSupport.start();
        // With all three permissions granted the start screen requests none; the permission test
        // denies them again to see the requests.
        TestSupport.grantStorage();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void splashOpensStartAfterTwoSecondsAndLeavesTheBackStack() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // In virtual time, nothing is started after 1900 ms and 100 ms more starts StartActivity,
        // so the delay is above 1900 ms and at most 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(TestSupport.nextStarted(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(StartActivity.class.getName(), TestSupport.nextStarted(splash));
        // The splash finishes itself, so back from StartActivity does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void termsAreShownUntilAccepted() {
        Robolectric.buildActivity(StartActivity.class).setup();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.bt_accept).performClick();
        assertFalse(terms.isShowing());
        assertTrue(prefs.getBoolean("accepted", false));

        // Clears the recorded dialogs so only the second launch's are checked; none has the accept
        // button because the flag is already stored.
        ShadowDialog.reset();
        Robolectric.buildActivity(StartActivity.class).setup();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.bt_accept));
        }
    }

    @Test
    public void startButtonOpensTheListOnceTheAdFails() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.start.performClick();
        // Runs the pending fragment transaction so the progress fragment has its dialog before it
        // is checked.
        start.getSupportFragmentManager().executePendingTransactions();
        assertTrue(start.progressFragment.getDialog().isShowing());
        // Nothing starts while the progress dialog shows; the list screen opens only once queued
        // main-looper work runs, which also dismisses the dialog.
        assertNull(TestSupport.nextStarted(start));
        ShadowLooper.idleMainLooper();
        assertEquals(GeetaAudioListScreen.class.getName(), TestSupport.nextStarted(start));
        assertNull(start.progressFragment.getDialog());
    }

    @Test
    public void shareRateMoreAndBannerOpenTheirLinks() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.ShareApp.performClick();
        // Share goes through a chooser that wraps the send intent under EXTRA_INTENT; its text is
        // the app name followed by the store link.
        Intent share = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Anime Videos http://play.google.com/store/apps/details?id=watch.anime.online.latestanime",
                send.getStringExtra(Intent.EXTRA_TEXT));
        start.RateApp.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=watch.anime.online.latestanime",
                shadowOf(start).getNextStartedActivity().getDataString());
        start.more.performClick();
        // More and the banner image open URLs held in string resources, so these checks follow the
        // resource values.
        assertEquals(start.getString(R.string.moreapp), shadowOf(start).getNextStartedActivity().getDataString());
        start.imgAds.performClick();
        assertEquals(start.getString(R.string.banneradappid), shadowOf(start).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksAndExitResetsPlaybackAndClosesTheTask() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        // Non-default playback state, so the exit can be seen to reset it.
        PlayerState.currentIndex = 2;
        PlayerState.audioNames = new String[]{"a", "b", "c"};
        PlayerState.isPlaying = true;

        start.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Neutral only closes the dialog and the activity stays.
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        // Negative opens the app's store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://play.google.com/store/apps/details?id=watch.anime.online.latestanime",
                shadowOf(start).getNextStartedActivity().getDataString());

        start.onBackPressed();
        // Positive clears playback state to index -1, no names and not playing, then finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, PlayerState.currentIndex);
        assertNull(PlayerState.audioNames);
        assertFalse(PlayerState.isPlaying);
        assertTrue(start.isFinishing());
    }

    @Test
    public void startAsksForOneMissingPermissionAtATimeInOrder() {
        // With all three denied, each launch asks for just the first one missing, in the order
        // write, read, wallpaper; granting it moves the next launch on to the next permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.SET_WALLPAPER},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
        TestSupport.grantStorage();
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With everything granted no request is made at all.
        assertNull(shadowOf(start).getLastRequestedPermission());
    }
}
