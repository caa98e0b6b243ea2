/*
 * Robolectric tests for GeetaAudioListScreen, the list of items for the chosen language, run
 * against an ArchiveServer that serves four items. They cover loading sorted by downloads and
 * caching the result under "mixlist", and restoring that cache when a server is stored. They also
 * check the messages for no network and failed calls, search, taps that open files or the player,
 * download and delete, the downloads button and changing language. State passes through the
 * "audiobook_prefs" preferences, PrefsHelper's list cache, AudioDatabase and the static
 * PlayerState and MusicService fields.
 */
package watch.anime.online.latestanime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import archive.ArchiveServer;
import watch.anime.online.latestanime.api.RetrofitClient;
import watch.anime.online.latestanime.data.AudioDatabase;
import watch.anime.online.latestanime.helper.PlayerState;
import watch.anime.online.latestanime.helper.PrefsHelper;
import watch.anime.online.latestanime.response.AudioInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    private ArchiveServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
        TestSupport.grantStorage();
        // This is the same preferences file the screens use, so values put here are what the
        // screen reads.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Builds the screen and waits until all four items from the server are in mixList.
     */
    private GeetaAudioListScreen loadedList() throws Exception {
        final GeetaAudioListScreen list = Robolectric.buildActivity(GeetaAudioListScreen.class).setup().get();
        TestSupport.waitFor(() -> list.mixList.size() == 4);
        return list;
    }

    private static String title(GeetaAudioListScreen list, int position) {
        return ((android.widget.TextView) TestSupport.row(list.recAudiolist, position).findViewById(R.id.txt_songName)).getText().toString();
    }

    @Test
    public void afterALanguageIsChosenTheListLoadsSortedByDownloadsAndIsCached() throws Exception {
        // The chosen language is stored under "name", as the language screen stores it.
        prefs.edit().putString("name", "animefansubs-english").apply();
        GeetaAudioListScreen list = loadedList();
        assertEquals(4, list.recAudiolist.getAdapter().getItemCount());
        // The most downloaded item comes first, and its download count, 8100, shows in the
        // duration column.
        assertEquals("Moon Garden Movie", title(list, 0));
        assertEquals("8100", ((android.widget.TextView) TestSupport.row(list.recAudiolist, 0).findViewById(R.id.txt_dur)).getText().toString());
        assertEquals("Forest Spirit Journey", title(list, 3));
        // The loaded list is also saved through PrefsHelper under "mixlist".
        assertEquals(4, new PrefsHelper(list).getList("mixlist").size());
    }

    @Test
    public void aStoredServerRestoresTheCachedListWithoutFetching() throws Exception {
        // A first load fills the cache, and its first entry is then removed. A list of three with
        // Sky Pirates Episodes first can therefore only have come from the cache.
        GeetaAudioListScreen first = loadedList();
        ArrayList<AudioInfo> cached = new PrefsHelper(first).getList("mixlist");
        cached.remove(0);
        new PrefsHelper(first).putList("mixlist", cached);
        // A stored "server" makes the screen restore the cached list, and the stored "title" fills
        // txtBookname.
        prefs.edit().putString("server", "localhost").putString("title", "Moon Garden Movie").apply();

        GeetaAudioListScreen list = Robolectric.buildActivity(GeetaAudioListScreen.class).setup().get();
        // The pause gives any background fetch time to deliver before the main looper runs, and
        // the count of three shows that nothing replaced the cache.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.recAudiolist.getAdapter().getItemCount());
        assertEquals("Sky Pirates Episodes", title(list, 0));
        assertEquals("Moon Garden Movie", list.txtBookname.getText().toString());
    }

    @Test
    public void withoutNetworkTheListSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils reports none, so the screen shows the no-connection
        // toast and loads no items.
        shadowOf(manager).setActiveNetworkInfo(null);
        GeetaAudioListScreen list = Robolectric.buildActivity(GeetaAudioListScreen.class).setup().get();
        assertEquals(list.getString(R.string.no_internet_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.mixList.size());
    }

    @Test
    public void aFailedCallSaysServerDown() throws Exception {
        // Clearing the stored Retrofit lets getRetrofit build one for the given base URL. The
        // returned instance, whose base URL is the archive server, is put back in finally so later
        // tests reach it.
        Object archive = TestSupport.swapRetrofit(null);
        // Port 1 on localhost refuses the connection, so the call fails and the toast begins with
        // " SERVER DOWN ", leading space included.
        RetrofitClient.getRetrofit("http://localhost:1/");
        try {
            Robolectric.buildActivity(GeetaAudioListScreen.class).setup();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" SERVER DOWN "));

            // an error reply, which has no body
            TestSupport.swapRetrofit(null);
            // The archive base URL with "missing/" appended gets an error reply whose body is
            // null, and the screen reports that as "Server Problem".
            RetrofitClient.getRetrofit(((retrofit2.Retrofit) archive).baseUrl() + "missing/");
            Robolectric.buildActivity(GeetaAudioListScreen.class).setup();
            TestSupport.waitFor(() -> "Server Problem".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.swapRetrofit(archive);
        }
    }

    @Test
    public void searchMatchesTitlesIgnoringCaseAndClearRestoresTheList() throws Exception {
        GeetaAudioListScreen list = loadedList();
        // An empty search box only shows a toast.
        list.btnsearch.performClick();
        assertEquals("Enter Search text", ShadowToast.getTextOfLatestToast());

        // Surrounding spaces are trimmed and case is ignored, so "  mOON garden " matches Moon
        // Garden Movie alone.
        list.etSearch.setText("  mOON garden ");
        list.btnsearch.performClick();
        assertEquals(1, list.recAudiolist.getAdapter().getItemCount());
        assertEquals("Moon Garden Movie", title(list, 0));

        list.etSearch.setText("EPISODES");
        // The keyboard's search action runs the same search, and "EPISODES" matches two titles.
        list.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, list.recAudiolist.getAdapter().getItemCount());

        list.etSearch.setText("nothing like this");
        list.btnsearch.performClick();
        // No match shows "Not Found" and leaves the list empty, and clear brings back all four.
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.recAudiolist.getAdapter().getItemCount());

        list.btClear.performClick();
        assertEquals(4, list.recAudiolist.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnItemOpensItsFilesOrThePlayerWithAnAdEveryThirdTap() throws Exception {
        GeetaAudioListScreen list = loadedList();
        // A multi-file item opens SubAudioActivity with its identifier in PlayerState.currentUrl.
        TestSupport.row(list.recAudiolist, 1).performClick();
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(SubAudioActivity.class.getName(), TestSupport.nextStarted(list));
        assertEquals("sky-pirates-episodes", PlayerState.currentUrl);

        // At 3 the tap takes the ad path and the counter goes back to 1. The single-file item then
        // opens the player on its stream, with its file name as the first entry of
        // PlayerState.audioNames.
        GeetaAudioListScreen.clickCount = 3;
        TestSupport.row(list.recAudiolist, 0).performClick();
        assertEquals(1, GeetaAudioListScreen.clickCount);
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://" + server.d1() + "/items/moon-garden-movie/moon_garden_720p.mp4", player.getStringExtra("path"));
        assertEquals("moon_garden_720p.mp4", PlayerState.audioNames[0]);

        // an item with no playable format opens nothing
        int toasts = ShadowToast.shownToastCount();
        // The toast count taken just before lets the wait end on any new toast, even one whose
        // text matches an earlier toast.
        TestSupport.row(list.recAudiolist, 3).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void downloadStoresTheFileAndRecordAndDeleteRemovesBoth() throws Exception {
        GeetaAudioListScreen list = loadedList();
        File folder = new File(Environment.getExternalStorageDirectory(), "AnimeVideos");
        // A plain file at the folder path makes the first download fail without storing a record.
        assertTrue(folder.createNewFile());
        TestSupport.row(list.recAudiolist, 0).findViewById(R.id.btn_download).performClick();
        TestSupport.waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        AudioDatabase db = new AudioDatabase(list);
        db.open();
        assertFalse(db.hasRecords());
        assertTrue(folder.delete());

        TestSupport.row(list.recAudiolist, 0).findViewById(R.id.btn_download).performClick();
        TestSupport.waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));

        // The file is saved under the item's title without an extension. The record keeps the
        // download count as title, the identifier as subtitle and the item path as description.
        File file = new File(Environment.getExternalStorageDirectory(), "AnimeVideos/Moon Garden Movie");
        assertEquals(ArchiveServer.FILE_SIZE, file.length());
        db.open();
        AudioItem record = db.getAllItems().get(0);
        assertEquals("8100", record.getTitle());
        assertEquals("moon-garden-movie", record.getSubtitle());
        assertEquals("/items/moon-garden-movie", record.getDescription());

        View delete = TestSupport.row(list.recAudiolist, 0).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        TestSupport.row(list.recAudiolist, 0).performClick();
        assertEquals(android.net.Uri.fromFile(file).toString(), shadowOf(list).getNextStartedActivity().getStringExtra("downpath"));
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        db.open();
        assertFalse(db.hasRecords());
        // After deletion, the row hides its delete button again.
        assertEquals(View.GONE, TestSupport.row(list.recAudiolist, 0).findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void downloadsButtonOpensDownloadsOnlyWhenThereAreSome() throws Exception {
        GeetaAudioListScreen list = loadedList();
        // With no records, the button only shows "No Downloads"; any record, even an empty
        // AudioItem, is enough to open DownloadActivity.
        list.imgfav.performClick();
        assertEquals("No Downloads", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        AudioDatabase db = new AudioDatabase(list);
        db.open();
        db.insertItem(new AudioItem());
        list.imgfav.performClick();
        assertEquals(DownloadActivity.class.getName(), TestSupport.nextStarted(list));
    }

    @Test
    public void changeLanguageClearsPreferencesAndPlaybackAndOpensTheLanguages() throws Exception {
        GeetaAudioListScreen list = loadedList();
        // A static player and a one-entry playlist are set so the test can see them cleared.
        MusicService.player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(list, null);
        PlayerState.currentIndex = 0;
        PlayerState.audioNames = new String[]{"ep01.mp4"};
        list.btnchangeLang.performClick();
        // Change language removes the cached list, releases and clears the static player, resets
        // the index to -1 and the names to null, and returns to MainActivity.
        assertFalse(prefs.contains("mixlist"));
        assertNull(MusicService.player);
        assertEquals(-1, PlayerState.currentIndex);
        assertNull(PlayerState.audioNames);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(list));
    }
}
