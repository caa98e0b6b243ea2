/*
 * Shows the video files of one archive item in a two-column grid and lets the user play, download
 * or delete each one. onCreate binds the views, attaches an adapter over selectedSongs and calls
 * loadSongs, which requests the item's metadata. The reply fills songList, saves server, directory
 * and metadata in preferences, and filters songList into selectedSongs for display. Row taps start
 * PlayerActivity, on some taps only after an interstitial ad. Downloads go through DownloadTask
 * into a folder on external storage and are recorded in AudioDatabase, and deleteSong removes both
 * the file and its record. The static fileName, songName and songDuration carry the chosen row
 * from the click handlers to the task and the delete dialog, while PlayerState holds the shared
 * path, directory, playlist and index.
 */
package watch.anime.online.latestanime;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import watch.anime.online.latestanime.api.ServiceFactory;
import watch.anime.online.latestanime.data.AudioDatabase;
import watch.anime.online.latestanime.helper.NetworkUtils;
import watch.anime.online.latestanime.helper.PlayerState;
import watch.anime.online.latestanime.helper.PrefsHelper;
import watch.anime.online.latestanime.response.ArchiveItem;
import watch.anime.online.latestanime.response.AudioFile;
import watch.anime.online.latestanime.response.Metadata;

public class SubAudioActivity extends AppCompatActivity {


    /**
     * Counts row taps across all rows and, because it is static, across activity instances in the
     * same process; the play handler resets it to 1 each time it reaches 4.
     */
    public static int clickCount = 1;
    /**
     * Metadata of the last successful response; its title, date and creator are copied into
     * preferences when it arrives.
     */
    public static Metadata metadata;
    /**
     * Set by DownloadTask to the uri of the file being written, before the copy starts, so it also
     * names a file whose copy failed.
     */
    public static Uri downloadUri;
    /**
     * Full URL of the last download started, built by the download button handler.
     */
    public static String downloadUrl;

    /**
     * Name of the row last chosen for download or deletion, with apostrophes removed. DownloadTask
     * saves under this name and the delete dialog passes it to deleteSong, so each handler sets it
     * before starting either one.
     */
    static String fileName;
    /**
     * Length text and file name of the chosen row, stored in the download record when the task
     * completes.
     */
    static String songDuration;
    static String songName;
    /**
     * Bound by ButterKnife in onCreate; the annotated fields are null until then.
     */
    @BindView(R.id.rec_subaudiolist)
    RecyclerView recSubaudiolist;
    SongAdapter adapter;
    /**
     * All files of the last response; only the subset in selectedSongs is displayed.
     */
    ArrayList<AudioFile> songList;
    ArrayList<Metadata> infoList;
    boolean playing;
    /**
     * Blocking, non-cancelable dialog shown while metadata loads; both callbacks of the request
     * dismiss it.
     */
    ProgressDialog loadingDialog;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btnsearch)
    ImageButton btnsearch;
    @BindView(R.id.bt_clear)
    ImageButton btClear;
    @BindView(R.id.imgfav)
    ImageButton imgfav;
    SharedPreferences prefs;
    /**
     * Shown while an interstitial ad loads, and dismissed when the ad opens or fails.
     */
    ProgressDialogFragment progressFragment;
    String[] titleArray;
    String[] nameArray;
    /**
     * Database handle that is reassigned by each row bind, by the downloads button and by download
     * completion; deleteSong and the play handlers use whichever instance it holds when they run.
     */
    AudioDatabase downloadDb;
    ProgressDialog downloadDialog;
    AudioItem downloadItem;
    /**
     * The adapter keeps a reference to this same list, so it is only cleared and filled in place;
     * assigning a new list here would leave the grid showing the old one.
     */
    ArrayList<AudioFile> selectedSongs = new ArrayList<>();
    @BindView(R.id.downlay)
    RelativeLayout downlay;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.search_bar)
    CardView searchBar;
    PrefsHelper prefsHelper;
    private InterstitialAd interstitialAd;
    /**
     * Scratch counters for the format filter. matchCount counts selected entries whose stem occurs
     * in the current file name, and selectedCount tracks the size of selectedSongs during the
     * pass.
     */
    public static int matchCount;
    public static int selectedCount;


    /**
     * Requests metadata/<ID> through the shared service and handles the reply asynchronously.
     * Retrofit delivers both callbacks on the main thread, so they may touch views and the adapter
     * directly. The loading dialog is shown before the request and dismissed by whichever callback
     * runs.
     */
    private void fetchMetadata(String ID) {

        if (songList != null) {
            songList.clear();
            loadingDialog.show();
        }

        loadingDialog.show();

        Log.d("OkHttp", "Call API Ads DATA........." + ID);
        ServiceFactory.getService().getMetadata("metadata/" + ID).enqueue(new Callback<ArchiveItem>() {
            @Override
            public void onResponse(Call<ArchiveItem> call, Response<ArchiveItem> response) {

                loadingDialog.dismiss();
                Log.e("OkHttp", "Response.....get created" + response.toString());
                // A response without a body, such as one with a non-success status, leads to the
                // network toast and leaves the list as it was.
                if (response.body() != null) {
                    // Server path and directory are kept in PlayerState for building thumbnail,
                    // stream and download URLs, and are copied into preferences below under the
                    // keys server and direct.
                    PlayerState.currentPath = response.body().getDirOne();
                    PlayerState.currentName = response.body().getDirectory();
                    songList = new ArrayList<>();
                    infoList = new ArrayList<>();

                    if (songList.size() > 0) {
                        songList.clear();
                    }
                    // The full file list replaces the old one; the filter below decides what is
                    // shown.
                    songList.addAll(response.body().getFiles());
                    metadata = response.body().getMetadata();
                    prefsHelper = new PrefsHelper(SubAudioActivity.this);
                    prefsHelper.putString("server", PlayerState.currentPath);
                    prefsHelper.putString("direct", PlayerState.currentName);
                    prefsHelper.putString("title", metadata.getTitle());
                    prefsHelper.putString("date", metadata.getDate());
                    prefsHelper.putString("creator", metadata.getCreator());
                    Log.d("OkHttp", "Data successful..." + response.body().getCreated());

                    // selectedSongs is emptied in place before it is refilled, so rows of an
                    // earlier item disappear.
                    if (selectedSongs.size() > 0) {
                        selectedSongs.clear();
                    }
                    // With no files nothing is shown, and with exactly one file that file is shown
                    // whatever its format. With two or more, only h.264, MPEG4 and 512Kb MPEG4
                    // entries can be chosen, and files in any other format are skipped.
                    if (songList.size() > 0) {
                        if (songList.size() > 1) {
                            Log.d("OkHttp", "format of sound index 1" + songList.get(1).getFormat());
                            // keep one video file per name, taken from the h.264 / MPEG4 / 512Kb MPEG4 entries
                            for (int i = 0; i < songList.size(); i++) {

                                // matchCount restarts for each file, and selectedCount is
                                // resynchronised with the list so the inner loop covers every
                                // entry chosen so far.
                                matchCount = 0;
                                selectedCount = selectedSongs.size();

                                // Worked example with the files a.mp4 (h.264), a.ogv (Ogg) and
                                // a_512kb.mp4 (512Kb MPEG4). a.mp4 is added because the list is
                                // empty, a.ogv fails the format tests, and a_512kb.mp4 contains
                                // the stem a of a.mp4, so it is skipped, leaving one row. The
                                // first qualifying entry in response order wins.
                                if (songList.get(i).getFormat().equalsIgnoreCase("h.264")) {
                                    if (selectedCount > 0) {
                                        Log.e("SUB", "Size" + selectedCount);
                                        // Each entry selected so far is compared with the current
                                        // file name; the loop only counts matches and never stops
                                        // early.
                                        for (int j = 0; j < selectedCount; j++) {
                                            Log.e("SUB", "Data Checked Files" + songList.get(i).getName() + " Songs " + selectedSongs.get(j).getOriginal());

                                            // When an entry carries an original file name, that
                                            // name's stem is used; otherwise the entry's own name
                                            // is used. The test is a substring test, so a short
                                            // stem such as a also matches banana.mp4.
                                            if (selectedSongs.get(j).getOriginal() != null) {
                                                // The stem is everything before the last dot. For
                                                // example, "clip01.mp4" yields the stem "clip01",
                                                // so "clip01.ogv" matches it and "clip02.ogv" not.
                                                // A name with no dot, or a dot at position 0, gives
                                                // a negative end index and throws.
                                                if (songList.get(i).getName().contains(selectedSongs.get(j).getOriginal().substring(0, selectedSongs.get(j).getOriginal().lastIndexOf(".")))) {


                                                    matchCount++;

                                                } else {

                                                }
                                            } else {
                                                // Entries without an original name are compared by
                                                // their own name, using the same stem.
                                                if (songList.get(i).getName().contains(selectedSongs.get(j).getName().substring(0, selectedSongs.get(j).getName().lastIndexOf(".")))) {


                                                    matchCount++;

                                                } else {

                                                }
                                            }

                                        }

                                        // Any match means a file with this stem is already shown,
                                        // so this one is dropped; only a file that matches no
                                        // selected stem is added.
                                        if (matchCount > 0) {

                                        } else {
                                            selectedSongs.add(songList.get(i));
                                            selectedCount++;
                                            Log.e("SUB", "Data Added" + songList.get(i).getName() + " add " + matchCount + " size" + selectedCount);
                                        }

                                    } else {
                                        // The first qualifying file is added without comparison,
                                        // as there is nothing yet to compare it against.
                                        selectedSongs.add(songList.get(i));
                                        selectedCount++;
                                        Log.e("SUB", "Data Added" + songList.get(i).getName() + " Size " + selectedCount);
                                    }
                                } else {
                                    // The MPEG4 branch repeats the h.264 comparison step for step,
                                    // so a change to the matching rule has to be made in all three
                                    // format branches.
                                    if (songList.get(i).getFormat().equalsIgnoreCase("MPEG4")) {
                                        if (selectedCount > 0) {
                                            Log.e("SUB", "Size" + selectedCount);
                                            for (int j = 0; j < selectedCount; j++) {
                                                Log.e("SUB", "Data Checked Files" + songList.get(i).getName() + " Songs " + selectedSongs.get(j).getOriginal());

                                                if (selectedSongs.get(j).getOriginal() != null) {
                                                    if (songList.get(i).getName().contains(selectedSongs.get(j).getOriginal().substring(0, selectedSongs.get(j).getOriginal().lastIndexOf(".")))) {


                                                        matchCount++;

                                                    } else {

                                                    }
                                                } else {
                                                    if (songList.get(i).getName().contains(selectedSongs.get(j).getName().substring(0, selectedSongs.get(j).getName().lastIndexOf(".")))) {


                                                        matchCount++;

                                                    } else {

                                                    }
                                                }

                                            }

                                            if (matchCount > 0) {

                                            } else {
                                                selectedSongs.add(songList.get(i));
                                                selectedCount++;
                                                Log.e("SUB", "Data Added" + songList.get(i).getName() + " add " + matchCount + " size" + selectedCount);
                                            }

                                        } else {
                                            selectedSongs.add(songList.get(i));
                                            selectedCount++;
                                            Log.e("SUB", "Data Added" + songList.get(i).getName() + " size " + selectedCount);
                                        }
                                    } else {
                                        // This is the last accepted format, and its comparisons
                                        // are the same as in the two branches above.
                                        if (songList.get(i).getFormat().equalsIgnoreCase("512Kb MPEG4")) {
                                            if (selectedCount > 0) {
                                                Log.e("SUB", "Size" + selectedCount);
                                                for (int j = 0; j < selectedCount; j++) {
                                                    Log.e("SUB", "Data Checked Files" + songList.get(i).getName() + " Songs " + selectedSongs.get(j).getOriginal());

                                                    if (selectedSongs.get(j).getOriginal() != null) {
                                                        if (songList.get(i).getName().contains(selectedSongs.get(j).getOriginal().substring(0, selectedSongs.get(j).getOriginal().lastIndexOf(".")))) {


                                                            matchCount++;

                                                        } else {

                                                        }
                                                    } else {
                                                        if (songList.get(i).getName().contains(selectedSongs.get(j).getName().substring(0, selectedSongs.get(j).getName().lastIndexOf(".")))) {


                                                            matchCount++;

                                                        } else {

                                                        }
                                                    }

                                                }

                                                if (matchCount > 0) {

                                                } else {
                                                    selectedSongs.add(songList.get(i));
                                                    selectedCount++;
                                                    Log.e("SUB", "Data Added" + songList.get(i).getName() + " add " + matchCount + " size" + selectedCount);
                                                }

                                            } else {
                                                selectedSongs.add(songList.get(i));
                                                selectedCount++;
                                                Log.e("SUB", "Data Added" + songList.get(i).getName() + " size " + selectedCount);
                                            }
                                        } else {

                                        }
                                    }
                                }

                            }
                        } else {
                            // The single file is added without checking its format or name.
                            selectedSongs.add(songList.get(0));
                        }
                    }
                    // The adapter is refreshed for any result, a single row or none included.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(SubAudioActivity.this, "Enjoy App", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(SubAudioActivity.this, "network problem", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ArchiveItem> call, Throwable t) {
                // On failure the list is left as it was and the exception text is shown to the
                // user.
                loadingDialog.dismiss();
                Log.d("TAG", " SERVER DOWN " + t.toString());
                Toast.makeText(SubAudioActivity.this, " SERVER DOWN " + t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each call starts a new DownloadTask with the URL as its only argument; tasks started with
     * execute run one at a time on AsyncTask's shared serial executor.
     */
    private void startDownload(String name) {
        new DownloadTask().execute(name);
    }

    /**
     * The item id comes from PlayerState.currentUrl, which must be set before this activity
     * starts. Without a network connection only a toast is shown, and the grid stays empty.
     */
    private void loadSongs() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchMetadata(PlayerState.currentUrl);
        } else {

            Toast.makeText(this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order matters here. The views must be bound before use, and the adapter must be attached
     * before loadSongs, so that the request's callback refreshes a grid that already shows
     * selectedSongs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_audio);
        ButterKnife.bind(this);

        progressFragment = new ProgressDialogFragment();
        // The interstitial only receives its unit id here; an ad is requested later, on the tap
        // that triggers it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        loadingDialog = new ProgressDialog(SubAudioActivity.this);
        loadingDialog.setMessage("please Wait.....");
        loadingDialog.setCancelable(false);
        prefs = getSharedPreferences("audiobook_prefs", MODE_PRIVATE);
        prefsHelper = new PrefsHelper(this);

        // Two-column vertical grid.
        GridLayoutManager manager = new GridLayoutManager(SubAudioActivity.this, 2);
        // Two columns. setHasFixedSize tells the RecyclerView that changes in the list do not
        // change its own size.
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recSubaudiolist.setLayoutManager(manager);
        recSubaudiolist.setHasFixedSize(true);
        Log.d("TAG", "Songs list size" + selectedSongs.size());


        // The adapter wraps selectedSongs itself, so the list is empty until the metadata response
        // fills it.
        adapter = new SongAdapter(SubAudioActivity.this, selectedSongs);
        recSubaudiolist.setAdapter(adapter);
        // The search field serves as a header that shows the item id.
        etSearch.setText("Videos From " + PlayerState.currentUrl);
        imgfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh database connection is opened on each tap and closed after the check,
                // whichever branch runs; the downloads screen opens only when at least one record
                // exists.
                downloadDb = new AudioDatabase(getBaseContext());

                downloadDb.open();
                if (downloadDb.hasRecords()) {
                    Intent dow = new Intent(SubAudioActivity.this, DownloadActivity.class);
                    startActivity(dow);
                } else {
                    Toast.makeText(SubAudioActivity.this, "No Downloads", Toast.LENGTH_SHORT).show();

                }
                downloadDb.close();
            }
        });
        loadSongs();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                downloadDialog = new ProgressDialog(SubAudioActivity.this);
                downloadDialog.setMessage("Downloading file..");
                downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                downloadDialog.setCancelable(false);
                downloadDialog.show();
                return downloadDialog;
            default:
                return null;
        }
    }


    /**
     * Downloads the URL passed as the first argument into an external-storage folder, reporting
     * percentage progress. It saves under the static fileName, which the click handler sets just
     * before starting the task, and gives the saved file's uri, or null when the download failed.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                // This first connection is used only to read the content length; the bytes come
                // from a second request that openStream makes below.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar; it is -1
                // when the server sends no length, and no percentage is shown then
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                InputStream input = new BufferedInputStream(url.openStream());
                // Target folder at the root of external storage. If it cannot be created, only a
                // log line is written, and opening the output file then fails into the null
                // result.
                File webfile = new File(Environment.getExternalStorageDirectory().toString(), "Kpop Music Videos");
                if (!webfile.exists()) {
                    if (!webfile.mkdirs()) {
                        Log.e("TAG", "not created folder");
                    }
                }
                File file = new File(webfile, fileName);
                // fileName comes from the server's file list, so its canonical path must stay
                // inside the folder. A name such as ../x.mp4 resolves outside it and ends the
                // download with no file written.
                if (!isInsideFolder(webfile, file)) {
                    input.close();
                    throw new IOException("File name outside download folder: " + fileName);
                }
                // An earlier copy with the same name is replaced.
                if (file.exists()) {
                    file.delete();
                }
                OutputStream output = new FileOutputStream(file);

                downloadUri = Uri.fromFile(file);
                Log.e("PATH", "back ground DOWN PATH...... " + downloadUri);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        // The percentage uses long arithmetic, so total*100 does not overflow for
                        // large files. Example: 512000 of 1024000 bytes gives 51200000 / 1024000 =
                        // 50.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // On success the result is the file uri as text, which onDownloadComplete stores
                // as the record's path.
                return downloadUri.toString();
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute. It closes the progress dialog first, so
         * the dialog also goes away on failure, and then writes one record.
         */
        protected void onDownloadComplete(String paths) {
            dismissDialog(0);
            // A failed download is only reported; nothing is recorded for it.
            if (paths == null) {
                Toast.makeText(SubAudioActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("PATH", "Post DOWN PATH...... " + paths);

            // The record maps its fields as follows: audio url holds the saved file name, link the
            // server path, description the directory, image url the file uri, subtitle the file
            // name with apostrophes, and title the length text.
            downloadDb = new AudioDatabase(getBaseContext());
            downloadDb.open();
            downloadItem = new AudioItem();
            downloadItem.setAudioUrl(fileName);
            downloadItem.setLink(PlayerState.currentPath);
            downloadItem.setDescription(PlayerState.currentName);
            downloadItem.setImageUrl(paths);
            downloadItem.setSubtitle(songName);
            downloadItem.setTitle(songDuration);
            downloadDb.insertItem(downloadItem);
            downloadDb.close();
            Toast.makeText(SubAudioActivity.this, "Download Complete", Toast.LENGTH_SHORT).show();
            // Refreshing rebinds the rows, so the downloaded row now finds its record and shows
            // the delete button.
            adapter.notifyDataSetChanged();
        }

        protected void onDownloadProgress(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // The progress string is parsed back to an int; the horizontal dialog's default
            // maximum is 100, which matches the percentage.
            downloadDialog.setProgress(Integer.parseInt(progress[0]));

        }

        // When all async task done
        protected void onPostExecute(String result) {
            // onPostExecute and onProgressUpdate are the AsyncTask hooks the framework calls on
            // the main thread; they only forward to the methods above.
            onDownloadComplete(result);
        }

        // When Async task is still in progress
        protected void onProgressUpdate(String... progress) {
            onDownloadProgress(progress);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the managed dialog with id 0 on the main thread before the background work
            // starts.
            showDialog(0);
        }
    }


    /**
     * Grid adapter over the activity's selectedSongs list. Binding a row opens the activity's
     * database, decides from it whether the row is downloaded, fills the texts and thumbnail, sets
     * the play, delete and download handlers, and then closes the database.
     */
    class SongAdapter extends RecyclerView.Adapter<SubAudioActivity.SongAdapter.SongView> {

        Context context;
        ArrayList<AudioFile> songs;
        /**
         * One flag shared by all rows and rewritten on every bind; the handlers read the per-row
         * copy rowDownloaded instead.
         */
        boolean isDownloaded = false;

        public SongAdapter(Context context, ArrayList<AudioFile> songs) {
            this.context = context;
            this.songs = songs;
        }

        @Override
        public SubAudioActivity.SongAdapter.SongView onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSongView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SubAudioActivity.SongAdapter.SongView holder, int position) {
            bindSong(holder, position);
        }


        @Override
        public int getItemCount() {
            // The row count follows the shared list, so changes to selectedSongs appear after
            // notifyDataSetChanged.
            return songs.size();
        }

        public SongView createSongView(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot set to false, because the RecyclerView attaches the row
            // itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.songs_list, parent, false);
            return new SongView(itemView);
        }

        public void bindSong(final SubAudioActivity.SongAdapter.SongView songView, final int position) {
            // bind the data to the views
            final AudioFile audio = songs.get(position);
            // Each bind assigns a new connection to the activity-wide downloadDb field, and that
            // connection is closed again at the end of this method.
            downloadDb = new AudioDatabase(getBaseContext());
            downloadDb.open();

            String img = audio.getName().replace(".mp4", ".jpg");

            String thumb = "https://" + PlayerState.currentPath + PlayerState.currentName + "/" + PlayerState.currentUrl + ".thumbs/" + audio.getName().replace(".mp4", "") + "_000001.jpg";
            Glide.with(context)
                    .load(thumb)
                    .into(songView.imgthumb);
            if (downloadDb.hasRecords()) {
                // Apostrophes are removed from the name because downloads are recorded under the
                // name without them. A matching record in the current directory shows the delete
                // button; otherwise the download button is shown.
                if (downloadDb.isValidRecord(audio.getName().replace("'", ""), PlayerState.currentName)) {
                    songView.btnDelete.setVisibility(View.VISIBLE);
                    songView.btnDownload.setVisibility(View.GONE);
                    isDownloaded = true;

                } else {
                    songView.btnDelete.setVisibility(View.GONE);
                    songView.btnDownload.setVisibility(View.VISIBLE);
                    isDownloaded = false;
                }
            } else {

                songView.btnDelete.setVisibility(View.GONE);
                songView.btnDownload.setVisibility(View.VISIBLE);
                isDownloaded = false;
            }
            // Copied into a final local because isDownloaded changes as other rows bind; the click
            // handlers run later and need this row's value.
            final boolean rowDownloaded = isDownloaded;
            // arr[0] is the part of the name before the first .ogv, or the whole name when it has
            // none.
            final String[] arr = audio.getName().split("\\.ogv");

            // A length containing a colon is shown as it comes; otherwise it is read as seconds.
            // Example 3725.5: hours 3725.5/3600 gives 1, minutes (3725.5 % 3600)/60 = 125.5/60
            // gives 2, seconds 3725.5 % 60 = 5.5 gives 5, shown as 01:02:05. Text that is neither
            // throws NumberFormatException.
            if (audio.getLength().contains(":")) {
                songView.txtDur.setText(audio.getLength());
            } else {
                int hours = (int) (Double.valueOf(audio.getLength()) / 3600);
                long minutes = (long) ((Double.valueOf(audio.getLength()) % 3600) / 60);
                int seconds = (int) (Double.valueOf(audio.getLength()) % 60);
                String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                songView.txtDur.setText(time);
            }


            // A title has M_V removed. Without a title, the name before .ogv is shown with
            // underscores turned into spaces, so my_clip.ogv becomes my clip.
            if (audio.getTitle() != null) {
                songView.txtSongName.setText(audio.getTitle().replace("M_V", ""));
            } else {
                songView.txtSongName.setText(arr[0].replace("_", " "));
            }

            // set the click listener for the video view
            songView.lay.setOnClickListener(new View.OnClickListener() {
                // Plays the tapped row. The three paths below (after the ad fails to load, after
                // the ad closes, and with no ad) do the same work: set isReady, rebuild the
                // playlist arrays, store them in PlayerState and start PlayerActivity.
                @Override
                public void onClick(View v) {



                    // clickCount goes from 1 to 2 to 3 on the first taps. The next tap reaches 4,
                    // resets it to 1 and takes the ad path, so the counter spans all rows.
                    clickCount++;
                    // every third click shows an interstitial before opening the player
                    if (clickCount >= 4) {
                        clickCount = 1;
                        // The progress fragment covers the wait for the ad; onAdOpened and
                        // onAdFailedToLoad dismiss it.
                        progressFragment.show(getSupportFragmentManager(), "");
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        // The player starts from onAdFailedToLoad or onAdClosed, so when an ad is
                        // shown the player opens only after the ad is closed.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                progressFragment.dismiss();

                                // isReady is true when the tapped file has the same name, ignoring
                                // case, as the entry at currentIndex of the previous playlist.
                                // This must run before the arrays are replaced below, since it
                                // reads the old names and index.
                                if (PlayerState.currentIndex >= 0) {
                                    Log.e("TAG", "Same playing check. " + PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName()));
                                    Log.e("TAG", "Same playing check playing value..   " + PlayerState.audioNames[PlayerState.currentIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());

                                    if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName())) {
                                        PlayerState.isReady = true;
                                    }
                                    if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName())) {
                                        PlayerState.isReady = false;
                                    }
                                }
                                Intent intent;


                                // Parallel arrays over every row of the grid: the file names, and
                                // titles that fall back to the file name when a row has no title.
                                nameArray = new String[songs.size()];
                                titleArray = new String[songs.size()];
                                for (int z = 0; z < songs.size(); z++) {
                                    String name = songs.get(z).getName();
                                    nameArray[z] = name;
                                    if (songs.get(z).getTitle() == null) {
                                        titleArray[z] = songs.get(z).getName();
                                    } else {
                                        String title = songs.get(z).getTitle();
                                        titleArray[z] = title;
                                    }

                                }

                                PlayerState.audioNames = nameArray;
                                PlayerState.playlist = titleArray;
                                // The tapped row's position becomes the playlist index passed to
                                // the player.
                                PlayerState.currentIndex = position;

                                // A downloaded row sends the local path from the database under
                                // downpath, plus the playing flag. Otherwise the player gets a
                                // streaming URL under path, built from the server path, the
                                // directory and the file name.
                                if (rowDownloaded) {
                                    intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", PlayerState.currentTitle);
                                    intent.putExtra("downname", audio.getTitle());
                                    intent.putExtra("downpath", downloadDb.getPath(audio.getName().replace("'", ""), PlayerState.currentName));
                                    intent.putExtra("position", PlayerState.currentIndex);
                                    intent.putExtra("server", PlayerState.currentPath);
                                    intent.putExtra("direct", PlayerState.currentName);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("playing", playing);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("fromnoti", false);
                                    Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                                } else {
                                    intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", PlayerState.currentTitle);
                                    intent.putExtra("path", "https://" + PlayerState.currentPath + PlayerState.currentName + "/" + audio.getName());
                                    intent.putExtra("server", PlayerState.currentPath);
                                    intent.putExtra("direct", PlayerState.currentName);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("position", PlayerState.currentIndex);
                                    intent.putExtra("fromnoti", false);
                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                                    Log.e("TAG", "Passign data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                                }

                                // context is the activity that created the adapter.
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                progressFragment.dismiss();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                if (PlayerState.currentIndex >= 0) {
                                    Log.e("TAG", "Same playing check. " + PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName()));
                                    Log.e("TAG", "Same playing check playing value..   " + PlayerState.audioNames[PlayerState.currentIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());

                                    if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName())) {
                                        PlayerState.isReady = true;
                                    }
                                    if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName())) {
                                        PlayerState.isReady = false;
                                    }
                                }


                                Intent intent;


                                nameArray = new String[songs.size()];
                                titleArray = new String[songs.size()];
                                for (int z = 0; z < songs.size(); z++) {
                                    String name = songs.get(z).getName();
                                    nameArray[z] = name;
                                    if (songs.get(z).getTitle() == null) {
                                        titleArray[z] = songs.get(z).getName();
                                    } else {
                                        String title = songs.get(z).getTitle();
                                        titleArray[z] = title;
                                    }

                                }

                                PlayerState.audioNames = nameArray;
                                PlayerState.playlist = titleArray;
                                PlayerState.currentIndex = position;

                                if (rowDownloaded) {
                                    intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", PlayerState.currentTitle);
                                    intent.putExtra("downname", audio.getTitle());
                                    intent.putExtra("downpath", downloadDb.getPath(audio.getName().replace("'", ""), PlayerState.currentName));
                                    intent.putExtra("position", PlayerState.currentIndex);
                                    intent.putExtra("server", PlayerState.currentPath);
                                    intent.putExtra("direct", PlayerState.currentName);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("playing", playing);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("fromnoti", false);
                                    Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                                } else {
                                    intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", PlayerState.currentTitle);
                                    intent.putExtra("path", "https://" + PlayerState.currentPath + PlayerState.currentName + "/" + audio.getName());
                                    intent.putExtra("server", PlayerState.currentPath);
                                    intent.putExtra("direct", PlayerState.currentName);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("position", PlayerState.currentIndex);
                                    intent.putExtra("fromnoti", false);
                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                                    Log.e("TAG", "Passign data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                                }
                                context.startActivity(intent);
                            }

                        });
                    } else {
                        // No ad on this tap, so the same steps run at once.
                        if (PlayerState.currentIndex >= 0) {
                            Log.e("TAG", "Same playing check. " + PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName()));
                            Log.e("TAG", "Same playing check playing value..   " + PlayerState.audioNames[PlayerState.currentIndex]);
                            Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());

                            if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName())) {
                                PlayerState.isReady = true;
                            }
                            if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getName())) {
                                PlayerState.isReady = false;
                            }
                        }


                        Intent intent;


                        nameArray = new String[songs.size()];
                        titleArray = new String[songs.size()];
                        for (int z = 0; z < songs.size(); z++) {
                            String name = songs.get(z).getName();
                            nameArray[z] = name;
                            if (songs.get(z).getTitle() == null) {
                                titleArray[z] = songs.get(z).getName();
                            } else {
                                String title = songs.get(z).getTitle();
                                titleArray[z] = title;
                            }

                        }

                        PlayerState.audioNames = nameArray;
                        PlayerState.playlist = titleArray;
                        PlayerState.currentIndex = position;
                        if (rowDownloaded) {
                            intent = new Intent(getApplicationContext(), PlayerActivity.class);
                            intent.putExtra("imgname", PlayerState.currentTitle);
                            intent.putExtra("downname", audio.getTitle());
                            intent.putExtra("downpath", downloadDb.getPath(audio.getName().replace("'", ""), PlayerState.currentName));
                            intent.putExtra("position", PlayerState.currentIndex);
                            intent.putExtra("server", PlayerState.currentPath);
                            intent.putExtra("direct", PlayerState.currentName);
                            intent.putExtra("namearray", nameArray);
                            intent.putExtra("playing", playing);
                            intent.putExtra("titlearray", titleArray);
                            intent.putExtra("fromnoti", false);
                            Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                            Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                        } else {
                            intent = new Intent(getApplicationContext(), PlayerActivity.class);
                            intent.putExtra("imgname", PlayerState.currentTitle);
                            intent.putExtra("path", "https://" + PlayerState.currentPath + PlayerState.currentName + "/" + audio.getName());
                            intent.putExtra("server", PlayerState.currentPath);
                            intent.putExtra("direct", PlayerState.currentName);
                            intent.putExtra("namearray", nameArray);
                            intent.putExtra("titlearray", titleArray);
                            intent.putExtra("position", PlayerState.currentIndex);
                            intent.putExtra("fromnoti", false);
                            Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                            Log.e("TAG", "Passign data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                        }
                        context.startActivity(intent);


                    }

                }
            });

            // Remembers the row in the static fields and asks for confirmation. The refresh here
            // runs before the user answers, and deleteSong refreshes again after removal.
            songView.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    songDuration = audio.getLength();
                    songName = audio.getName();
                    // Apostrophes are removed from the file name, as the database lookup
                    // elsewhere removes them.
                    if (audio.getName().contains("'")) {
                        fileName = audio.getName().replace("'", "");
                    } else {
                        fileName = audio.getName();
                    }
                    showDeleteDialog();
                    notifyDataSetChanged();
                }
            });


            // Downloads need storage permissions. When any is missing, checkPermissions requests
            // it and the tap starts nothing, so the user taps again after granting.
            songView.btnDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.e("TAG", " download btn clicked");
                    if (checkPermissions()) {

                        if (audio.getName().contains("'")) {
                            fileName = audio.getName().replace("'", "");
                        } else {
                            fileName = audio.getName();
                        }
                        songDuration = audio.getLength();
                        songName = audio.getName();
                        downloadUrl = "https://" + PlayerState.currentPath + "/" + PlayerState.currentName + "/" + audio.getName();
                        Log.e("TAG", "path download " + downloadUrl + " length" + audio.getLength() + " name " + songName);
                        startDownload(downloadUrl);
                    } else {
                        checkPermissions();
                    }


                }


            });

            downloadDb.close();

        }

        /**
         * Row holder whose view fields are filled by ButterKnife.bind in the constructor, through
         * the generated binding class.
         */
        class SongView extends RecyclerView.ViewHolder {
            @BindView(R.id.imgthumb)
            ImageView imgthumb;
            @BindView(R.id.txt_songName)
            TextView txtSongName;
            @BindView(R.id.txt_dur)
            TextView txtDur;
            @BindView(R.id.txt_lay)
            LinearLayout txtLay;
            @BindView(R.id.btn_download)
            ImageView btnDownload;
            @BindView(R.id.btn_delete)
            ImageView btnDelete;
            @BindView(R.id.name_lay)
            RelativeLayout nameLay;
            @BindView(R.id.lay)
            RelativeLayout lay;
            @BindView(R.id.seprator1)
            View seprator1;


            public SongView(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Confirms deletion of the row named by the static fileName within the current directory.
     * fileName is read when Yes is pressed, so it names whichever row was last chosen at that
     * moment; No and back only close the dialog.
     */
    private void showDeleteDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubAudioActivity.this);
        alertDialog.setMessage("Do you want to delete this song???");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        deleteSong(fileName, PlayerState.currentName);
                    }
                });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Returns true only when write storage, read storage and set wallpaper are all granted.
     * Otherwise it requests just the first missing one, in that order, with request code 123, and
     * returns false. Example: with write granted and read missing, it asks for read only, and
     * wallpaper is checked on a later call.
     */
    private boolean checkPermissions() {

        int permissionCheckReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheckWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permissionCheckWallPaper = ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCheckWriteStorage != PackageManager.PERMISSION_GRANTED) {

            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);


        } else if (permissionCheckReadStorage != PackageManager.PERMISSION_GRANTED) {

            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);


        } else if (permissionCheckWallPaper != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SET_WALLPAPER);

        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 123);
            return false;
        }
        return true;
    }

    /**
     * Deletes the local copy "Kpop Music Videos/<fname>", trying the plain file, then its
     * canonical file, then the app-private file of the same name. The database record is removed
     * only once the file is gone.
     */
    public void deleteSong(String fname, String direc) {

        String path = downloadDb.getPath(fname, direc);

        Uri uri = Uri.parse(path);
        File webfile = new File(Environment.getExternalStorageDirectory().toString(), "Kpop Music Videos");

        // The folder is created if absent, using the same location DownloadTask writes to.
        if (!webfile.exists()) {
            webfile.mkdirs();
        }
        // The file is looked up where the download task saved it.
        File file = new File(webfile, fname);
        // A name that resolves outside the folder ends the method with nothing deleted, no record
        // removed and no refresh.
        if (!isInsideFolder(webfile, file)) {
            return;
        }
        // Deletion is tried in up to three ways, each only if the file still exists: the path as
        // given, its canonical path, and a file of the same name in the app's private files
        // directory.
        file.delete();
        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                getApplicationContext().deleteFile(file.getName());
            }
        }
        // The record is removed only when the file no longer exists, so a file that could not be
        // deleted keeps its row marked as downloaded.
        if (!file.exists()) {
            downloadDb.deleteRecord(fname, direc);
        }
        // Rebinding the rows switches the deleted row back to the download button.
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The trailing separator keeps
     * a sibling such as /sd/Videos2/x from passing for the folder /sd/Videos. Returns false when a
     * path cannot be resolved.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }


}
