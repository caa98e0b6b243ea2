/*
 * Robolectric tests that drive the item files screen, the offline downloads screen and the
 * language screen against an ArchiveServer that TestSupport starts before each test. The screens
 * read their input from static PlayerState fields and static click counters, so each test sets
 * those before building an activity. It then waits on toasts or idles the main looper for
 * background work to land. Results are checked through row views, started-activity intents, files
 * on external storage and AudioDatabase records.
 */
package watch.anime.online.latestanime;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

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
import java.util.concurrent.TimeUnit;

import archive.ArchiveServer;
import watch.anime.online.latestanime.data.AudioDatabase;
import watch.anime.online.latestanime.helper.PlayerState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One item's files, the downloads screen and the language screen. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    /**
     * Its d1() host is the base of every stream URL the tests expect.
     */
    private ArchiveServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
        // Downloads write to external storage, so the permission is granted before any screen is
        // built.
        TestSupport.grantStorage();
    }

    /**
     * Points SubAudioActivity at an item through PlayerState.currentUrl, builds it and returns
     * once the latest toast is "Enjoy App", which the tests take as the listing having loaded.
     */
    private SubAudioActivity files(String identifier) throws Exception {
        PlayerState.currentUrl = identifier;
        final SubAudioActivity files = Robolectric.buildActivity(SubAudioActivity.class).setup().get();
        TestSupport.waitFor(() -> "Enjoy App".equals(ShadowToast.getTextOfLatestToast()));
        return files;
    }

    /**
     * Reads the text of a TextView found by id inside a row; the cast fails if the id names
     * another kind of view.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void filesKeepOneEntryPerEpisodeAcrossFormats() throws Exception {
        SubAudioActivity files = files("sky-pirates-episodes");
        assertEquals("Videos From sky-pirates-episodes", files.etSearch.getText().toString());
        // sky-pirates-episodes has files in more than one format, but the list keeps one entry per
        // episode: ep01.mp4 and ep02.mp4.
        assertEquals(2, files.selectedSongs.size());
        assertEquals("ep01.mp4", files.selectedSongs.get(0).getName());
        assertEquals("ep02.mp4", files.selectedSongs.get(1).getName());
        // Durations show as hours, minutes and seconds with two digits each.
        assertEquals("00:23:45", text(TestSupport.row(files.recSubaudiolist, 0), R.id.txt_dur));

        // Calling the helper again builds a new screen for another item; robot-academy-episodes
        // keeps three episodes.
        files = files("robot-academy-episodes");
        assertEquals(3, files.selectedSongs.size());
        assertEquals("00:23:40", text(TestSupport.row(files.recSubaudiolist, 0), R.id.txt_dur));

        // a single kept file shows without any other layout pass
        files = files("moon-garden-movie");
        // Advancing the main looper by one second runs the work posted for the list before its
        // children are counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, files.recSubaudiolist.getChildCount());
        assertEquals("moon garden 720p.mp4", text(files.recSubaudiolist.getChildAt(0), R.id.txt_songName));
    }

    @Test
    public void tappingAFileOpensThePlayerOnItsStreamWithAnAdEveryThirdTap() throws Exception {
        SubAudioActivity files = files("sky-pirates-episodes");
        // Tapping the second row starts the player on the stream URL built from the server host,
        // the item path and the file name, and stores index 1 and all file names in PlayerState.
        TestSupport.row(files.recSubaudiolist, 1).performClick();
        Intent player = shadowOf(files).getNextStartedActivity();
        assertEquals("https://" + server.d1() + "/items/sky-pirates-episodes/ep02.mp4", player.getStringExtra("path"));
        assertEquals(1, PlayerState.currentIndex);
        assertArrayEquals(new String[]{"ep01.mp4", "ep02.mp4"}, PlayerState.audioNames);

        // Setting the static counter to 3 makes the next tap take the ad path, and the player
        // still opens once the main looper has run.
        SubAudioActivity.clickCount = 3;
        TestSupport.row(files.recSubaudiolist, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PlayerActivity.class.getName(), TestSupport.nextStarted(files));
        assertEquals(0, PlayerState.currentIndex);
    }

    @Test
    public void downloadSavesTheFileAndDeleteRemovesFileAndRecord() throws Exception {
        SubAudioActivity files = files("sky-pirates-episodes");
        File folder = new File(Environment.getExternalStorageDirectory(), "Kpop Music Videos");
        // A plain file created at the download folder's path keeps the folder from being made, so
        // the download fails and no record is stored.
        assertTrue(folder.createNewFile());
        TestSupport.row(files.recSubaudiolist, 0).findViewById(R.id.btn_download).performClick();
        TestSupport.waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        AudioDatabase db = new AudioDatabase(files);
        db.open();
        assertFalse(db.hasRecords());
        // Removing that file lets the second attempt create the folder and finish.
        assertTrue(folder.delete());

        TestSupport.row(files.recSubaudiolist, 0).findViewById(R.id.btn_download).performClick();
        TestSupport.waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStorageDirectory(), "Kpop Music Videos/ep01.mp4");
        // The saved file has the full size the server sends.
        assertEquals(ArchiveServer.FILE_SIZE, file.length());

        View row = TestSupport.row(files.recSubaudiolist, 0);
        // Once a file is saved, its row shows a delete button, and a tap plays the local copy,
        // passed as a file Uri in "downpath".
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete).getVisibility());
        row.performClick();
        Intent player = shadowOf(files).getNextStartedActivity();
        assertEquals(android.net.Uri.fromFile(file).toString(), player.getStringExtra("downpath"));

        row.findViewById(R.id.btn_delete).performClick();
        // Deleting asks for confirmation, and the positive button removes both the file and its
        // database record.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        db.open();
        assertFalse(db.hasRecords());
    }

    @Test
    public void downloadsScreenListsTheRecordsAndPlaysTheLocalFile() throws Exception {
        // Records are written straight into the database the screen reads. The title field holds
        // the value the row shows in its duration column, and imageUrl holds the local file Uri
        // that a tap passes on as "downpath".
        AudioDatabase db = new AudioDatabase(RuntimeEnvironment.getApplication());
        db.open();
        AudioItem item = new AudioItem();
        item.setAudioUrl("ep01.mp4");
        item.setTitle("1425.5");
        item.setSubtitle("ep01.mp4");
        item.setLink(server.d1());
        item.setDescription("/items/sky-pirates-episodes");
        item.setImageUrl("file:///sdcard/Kpop%20Music%20Videos/ep01.mp4");
        db.insertItem(item);
        // The same AudioItem is changed and inserted again to add a second record for another
        // item.
        item.setAudioUrl("moon_garden_720p.mp4");
        item.setDescription("/items/moon-garden-movie");
        db.insertItem(item);
        // currentName matches the first record's description.
        PlayerState.currentName = "/items/sky-pirates-episodes";

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals("Offline Videos", downloads.getSupportActionBar().getTitle());
        View row = TestSupport.row(downloads.recDownlist, 0);
        assertEquals("ep01.mp4", text(row, R.id.txt_songName));
        assertEquals("1425.5", text(row, R.id.txt_dur));
        row.performClick();
        Intent player = shadowOf(downloads).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("file:///sdcard/Kpop%20Music%20Videos/ep01.mp4", player.getStringExtra("downpath"));
    }

    @Test
    public void languagesAreListedAndATapStoresTheChoiceAndOpensTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four languages are offered, with English first.
        assertEquals(4, main.recLanguages.getAdapter().getItemCount());
        View english = TestSupport.row(main.recLanguages, 0);
        assertEquals("English", text(english, R.id.btn_lang));
        english.performClick();
        // The tap shows a progress dialog at once, and it closes after the main looper runs. By
        // then the choice is stored under "name" in "audiobook_prefs" and in
        // PlayerState.currentTitle.
        assertTrue(main.progressDialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(main.progressDialog.isShowing());
        SharedPreferences prefs = main.getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE);
        assertEquals("animefansubs-english", prefs.getString("name", ""));
        assertEquals("animefansubs-english", PlayerState.currentTitle);
        assertEquals(GeetaAudioListScreen.class.getName(), TestSupport.nextStarted(main));
    }

    @Test
    public void languageMenuSharesOpensMoreAndStays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Share starts a chooser, and more opens a store page by URL. Change language only shows a
        // toast, since this screen is already the language screen.
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).clickMenuItem(R.id.action_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Publisher", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_changelang);
        assertEquals("You are here to change language", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageScreenAsksForEveryMissingPermissionAtOnce() {
        // With two permissions denied, a single request is expected to list all three,
        // SET_WALLPAPER_HINTS included, though this test did not deny it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER,
                Manifest.permission.SET_WALLPAPER_HINTS}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
