/*
 * Checks, on Robolectric, three helpers the screens use: the download store, which keys a row by
 * file name and folder; PrefsHelper, which keeps a list of AudioInfo and reads absent keys as
 * empty values; and ProgressCalculator. Each test builds its helper on the Robolectric application
 * context and asserts only through public calls.
 */
package watch.anime.online.latestanime;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import watch.anime.online.latestanime.data.AudioDatabase;
import watch.anime.online.latestanime.helper.PrefsHelper;
import watch.anime.online.latestanime.helper.ProgressCalculator;
import watch.anime.online.latestanime.response.AudioInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stores and sums the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadRecordsAreFoundByNameAndFolderAndDeleted() {
        AudioDatabase db = new AudioDatabase(context);
        db.open();
        // The first assertion needs the store to hold no rows before anything is inserted in this
        // test.
        assertFalse(db.hasRecords());
        // The setters carry unlike values, so each lookup below shows which field it reads: the
        // name is ep01.mp4 (both audioUrl and subtitle), the folder is the description and the
        // returned path is the imageUrl.
        AudioItem item = new AudioItem();
        item.setAudioUrl("ep01.mp4");
        item.setTitle("1425.5");
        item.setSubtitle("ep01.mp4");
        item.setLink("ia800.example");
        item.setDescription("/items/sky");
        item.setImageUrl("file:///sdcard/ep01.mp4");
        db.insertItem(item);

        assertTrue(db.hasRecords());
        // Folder comparison ignores case here: /ITEMS/sky finds the row stored as /items/sky,
        // while another folder or another name finds nothing.
        assertTrue(db.isValidRecord("ep01.mp4", "/ITEMS/sky"));
        assertFalse(db.isValidRecord("ep01.mp4", "/items/other"));
        assertFalse(db.isValidRecord("ep02.mp4", "/items/sky"));
        assertEquals("file:///sdcard/ep01.mp4", db.getPath("ep01.mp4", "/items/sky"));
        // A wrong folder gives null, not an empty string.
        assertNull(db.getPath("ep01.mp4", "/items/other"));
        AudioItem stored = db.getAllItems().get(0);
        assertEquals("1425.5", stored.getTitle());
        assertEquals("ia800.example", stored.getLink());

        // Deleting needs both name and folder to match, so the wrong folder leaves the row in
        // place.
        db.deleteRecord("ep01.mp4", "/items/other");
        assertTrue(db.hasRecords());
        db.deleteRecord("ep01.mp4", "/items/sky");
        assertFalse(db.hasRecords());
    }

    @Test
    public void preferencesKeepTheListAndReadMissingKeysAsEmpty() {
        PrefsHelper prefs = new PrefsHelper(context);
        // Absent keys read as null for a list, "" for a string and false for a boolean.
        assertNull(prefs.getList("mixlist"));
        assertEquals("", prefs.getString("server"));
        assertFalse(prefs.getBoolean("accepted"));

        ArrayList<AudioInfo> list = new Gson().fromJson(
                "[{\"title\":\"Moon Garden Movie\",\"identifier\":\"moon\",\"downloads\":8100},{\"title\":\"Sky\",\"identifier\":\"sky\"}]",
                new com.google.gson.reflect.TypeToken<ArrayList<AudioInfo>>() {}.getType());
        prefs.putList("mixlist", list);
        ArrayList<AudioInfo> back = prefs.getList("mixlist");
        assertEquals(2, back.size());
        assertEquals("moon", back.get(0).getIdentifier());
        assertEquals(Integer.valueOf(8100), back.get(0).getDownloads());
        // The second entry has no downloads in its JSON, so the Integer stays null after the round
        // trip instead of becoming 0.
        assertNull(back.get(1).getDownloads());
    }

    @Test
    public void progressIsInHundredthsOfAPercent() {
        ProgressCalculator calculator = new ProgressCalculator();
        // 30 of 120 is 25 percent, returned as 2500; 120 of 120 gives 10000.
        assertEquals(2500, calculator.computePercent(30, 120));
        assertEquals(10000, calculator.computePercent(120, 120));
    }
}
