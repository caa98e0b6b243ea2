package watch.anime.online.latestanime;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import archive.ArchiveServer;
import watch.anime.online.latestanime.api.RetrofitClient;
import watch.anime.online.latestanime.helper.PlayerState;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in, a clean process state, and waiting for background work. */
final class TestSupport {

    /**
     * A check polled by waitFor until it holds.
     */
    interface Condition {
        boolean holds();
    }

    /** Starts the archive.org stand-in and resets the state that outlives an activity. */
    static ArchiveServer start() throws Exception {
        // Returns the one server already running if a previous test started it.
        ArchiveServer server = ArchiveServer.start();
        // These statics outlive activities, so one test's playback would otherwise show in the
        // next.
        PlayerState.currentUrl = PlayerState.currentPath = PlayerState.currentName = PlayerState.currentTitle = null;
        PlayerState.isLoading = PlayerState.isPlaying = PlayerState.isReady = PlayerState.isPaused = false;
        PlayerState.audioNames = PlayerState.playlist = null;
        PlayerState.currentIndex = -1;
        GeetaAudioListScreen.clickCount = SubAudioActivity.clickCount = DownloadActivity.clickCount = 1;
        MusicService.player = null;
        MusicService.mediaSession = null;
        return server;
    }

    /** Runs the main looper until the condition holds, while network and disk work go on. */
    static void waitFor(Condition condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s, before failing with "timed out".
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            // Sleeping lets background threads progress, and idling runs what they posted to the
            // main thread.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.holds());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
    }

    /** Lays the list out and returns the row view at this position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null if nothing started; an intent with no component, such as a chooser or a view, gives
        // its action.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Swaps the app's one Retrofit for another (null: the next getRetrofit builds anew). */
    static Object swapRetrofit(Object retrofit) throws Exception {
        // Reads the private static field by name, so renaming it breaks every swap.
        Field instance = RetrofitClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        instance.set(null, retrofit);
        return old;
    }
}
