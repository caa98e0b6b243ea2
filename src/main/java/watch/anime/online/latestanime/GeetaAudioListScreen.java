/*
 * Shows a two-column grid of video items from a remote search, and lets the user search it, play
 * an item, and download or delete a single file. When no saved server exists, the list comes from
 * fetchArchiveMixList and is saved through PrefsHelper; otherwise the header and list are restored
 * from saved values. A row click either opens PlayerActivity on a downloaded copy or calls
 * fetchMetadataAndPlay, which picks the item's video files and opens a player or SubAudioActivity.
 * The download button runs fetchMetadataAndDownload and DownloadTask, which write a file under
 * AnimeVideos and record it in AudioDatabase. Much state is shared through static fields here and
 * in PlayerState, so the row buttons set fileName, songName and duration before the tasks that
 * read them.
 */
package watch.anime.online.latestanime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Response;

import com.google.android.exoplayer2.ui.PlayerView;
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

import watch.anime.online.latestanime.response.AudioFile;
import watch.anime.online.latestanime.response.AudioInfo;
import watch.anime.online.latestanime.response.ArchiveItem;
import watch.anime.online.latestanime.response.Metadata;
import watch.anime.online.latestanime.response.SearchWrapper;
import watch.anime.online.latestanime.data.AudioDatabase;
import watch.anime.online.latestanime.api.ServiceFactory;
import watch.anime.online.latestanime.helper.PlayerState;
import watch.anime.online.latestanime.helper.NetworkUtils;
import watch.anime.online.latestanime.helper.PrefsHelper;

public class GeetaAudioListScreen extends AppCompatActivity {


    // Counts item clicks; every third click shows an interstitial first
    public static int clickCount = 1;

    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.imgfav)
    ImageButton imgfav;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in onCreate with only its unit id set. Each ad-showing row click loads it again and
     * replaces its listener.
     */
    private InterstitialAd interstitialAd;
    /**
     * Scratch value for the file filter in fetchMetadataAndPlay. It holds the size of
     * selectedFiles when a file's check starts, so the inner loop compares only files kept before
     * that one.
     */
    public static int songCount;
    /**
     * Counts kept files whose base name occurs in the current file's name. It is reset for each
     * file, and any value above zero drops the file.
     */
    public static int matchCount;

    MusicService musicService;
    @BindView(R.id.rec_audiolist)
    RecyclerView recAudiolist;

    /**
     * File uri of the last download. It is set before any bytes are written, and it is returned as
     * the task result only when the copy finishes.
     */
    public static Uri downloadUri;
    /**
     * Full URL used by the last single-file download.
     */
    public static String downloadPath;
    /**
     * Name the file is saved or deleted under inside AnimeVideos. It comes from the row title with
     * apostrophes removed, is set by the row buttons, and is read later by DownloadTask,
     * onDownloadComplete and confirmDelete.
     */
    static String fileName;
    /**
     * Files chosen from the latest metadata reply. Both metadata callbacks clear and refill this
     * same list.
     */
    ArrayList<AudioFile> selectedFiles = new ArrayList<>();
    /**
     * Assigned by onCreateDialog(0) and moved by updateProgress as bytes arrive.
     */
    ProgressDialog downloadDialog;
    /**
     * Reassigned by bindSong, the downloads button and onDownloadComplete. deleteDownload reads
     * whichever instance was set last.
     */
    AudioDatabase downloadDb;
    AudioItem downloadItem;
    /**
     * Backing list of any adapter made by a search. filterSongs clears and refills this same
     * instance, so notifyDataSetChanged shows the new rows.
     */
    ArrayList<AudioInfo> searchResults=new ArrayList<>();
    boolean searching=false;
    String searchQuery;

    /**
     * Replaced by the search and clear handlers. Any later notifyDataSetChanged reaches whichever
     * adapter is current, backed by mixList or searchResults.
     */
    SongAdapter songAdapter;
    @BindView(R.id.mediacontroller)
    PlayerView mediacontroller;
    SharedPreferences prefs;
    /**
     * Backing list of the main adapter, filled from the search reply or from the saved "mixlist".
     * It is only cleared and refilled in place, never reassigned, so the adapter built on it keeps
     * seeing its contents.
     */
    ArrayList<AudioInfo> mixList = new ArrayList<>();
    @BindView(R.id.bookimg)
    ImageView bookimg;
    @BindView(R.id.txt_bookname)
    TextView txtBookname;
    @BindView(R.id.txt_createdate)
    TextView txtCreatedate;
    @BindView(R.id.txt_creatername)
    TextView txtCreatername;
    @BindView(R.id.btnchange_lang)
    Button btnchangeLang;
    @BindView(R.id.desciption_lay)
    LinearLayout desciptionLay;

    boolean playing;
    /**
     * Created in onCreate before the first fetch. The list and metadata fetches show it, and their
     * callbacks dismiss it on both success and failure.
     */
    public static ProgressDialog loadingDialog;
    @BindView(R.id.downlay)
    RelativeLayout downlay;

    /**
     * Null until the first metadata reply arrives. Each reply replaces it with a new list holding
     * all of the item's files.
     */
    ArrayList<AudioFile> archiveFiles;
    ArrayList<Metadata> audioInfos;
    /**
     * Metadata of the last fetched item. Its title, date and creator fill the header and are saved
     * for the next start.
     */
    public static Metadata audioInfo;
    String currentName;
    /**
     * Reassigned in onCreate and in each metadata reply. fetchArchiveMixList, the clear button and
     * filterSongs use it, so it must be set before any of them runs.
     */
    PrefsHelper prefsHelper;
    String[] titleArray;
    String[] nameArray;
    @BindView(R.id.search_bar)
    CardView searchBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.bt_clear)
    ImageButton btClear;
    @BindView(R.id.btnsearch)
    ImageButton btnsearch;


    /**
     * Shown while an interstitial loads, and dismissed when the ad opens or fails.
     */
    ProgressDialogFragment progressFragment;
    /**
     * Requests "metadata/<url>" for one item identifier, then filters its files on the main thread
     * and starts playback. The reply's directory fields go into PlayerState and prefs, and the
     * header is updated before any file is chosen. Worked example: from a.mp4 (h.264), a.ogv and
     * a_512kb.mp4 (512Kb MPEG4), only a.mp4 is kept. a.ogv has no listed format, and a_512kb.mp4
     * contains the kept base name "a". With one kept file, PlayerActivity opens at index 0.
     */
    private void fetchMetadataAndPlay(String url){

        if(archiveFiles!=null){
            archiveFiles.clear();
            loadingDialog.show();
        }
        loadingDialog.show();
        Log.d("OkHttp", "Call API Ads DATA........."+currentName);
        retrofit2.Call<ArchiveItem> result = ServiceFactory.getService().getMetadata("metadata/"+url);
        result.enqueue(new retrofit2.Callback<ArchiveItem>() {
            @Override
            public void onResponse(retrofit2.Call<ArchiveItem> call, Response<ArchiveItem> response) {
                loadingDialog.dismiss();
                // The previous item's files are dropped at the start of each reply, so they never
                // mix with this item's files.
                if (selectedFiles.size()>0){
                    selectedFiles.clear();
                }
                Log.e("OkHttp", "Response.....get created" + response.toString());
                if (response.body() != null) {
                    // getDirOne is stored as the server and getDirectory as the directory. Both
                    // build stream and download URLs, and onCreate restores them from prefs.
                    PlayerState.currentPath = response.body().getDirOne();
                    PlayerState.currentName = response.body().getDirectory();
                    archiveFiles = new ArrayList<>();
                    audioInfos = new ArrayList<>();
                    if (archiveFiles.size() > 0) {
                        archiveFiles.clear();
                    }

                    archiveFiles.addAll(response.body().getFiles());
                    audioInfo = response.body().getMetadata();



                    // The values are saved under server, direct, title, date and creator. onCreate
                    // reads these keys back to restore the header without a network call.
                    prefsHelper = new PrefsHelper(GeetaAudioListScreen.this);
                    prefsHelper.putString("server", PlayerState.currentPath);
                    prefsHelper.putString("direct", PlayerState.currentName);
                    prefsHelper.putString("title", audioInfo.getTitle());
                    prefsHelper.putString("date", audioInfo.getDate());
                    prefsHelper.putString("creator", audioInfo.getCreator());

                    txtBookname.setText(audioInfo.getTitle());
                    txtCreatedate.setText(audioInfo.getDate());
                    txtCreatername.setText(audioInfo.getCreator());


                    Log.e("OkHttp", "Data successful..." + response.body().getCreated());

                    // A reply with a single file keeps that file whatever its format. The filter
                    // below runs only for two or more files.
                    if (archiveFiles.size() > 0) {
                        if (archiveFiles.size() > 1) {

                            String format = archiveFiles.get(1).getFormat();
                            Log.e("OkHttp", "format of sound index 1" + format + "Songs size" + selectedFiles.size());


                            // Keep one file per base name for each supported video format
                            for (int i = 0; i < archiveFiles.size(); i++) {

                                String songName = archiveFiles.get(i).getName();

                                matchCount = 0;
                                songCount = selectedFiles.size();
                                // Only these three format strings, compared ignoring case, can be
                                // kept. A file in any other format is skipped without being
                                // compared.
                                if (archiveFiles.get(i).getFormat().equalsIgnoreCase("h.264")) {
                                    if (songCount > 0) {
                                        Log.e("OkHttp", "Size" + songCount);

                                        for (int j=0;j<songCount;j++){
                                            Log.e("TAG", "Data Checked Files" + archiveFiles.get(i).getName() + " Songs " + selectedFiles.get(j).getOriginal());

                                            // A kept file that has an original is matched by the
                                            // original's base name, so a derived copy and its
                                            // source share one base. A kept file without an
                                            // original is matched by its own name.
                                            if (selectedFiles.get(j).getOriginal()!=null) {

                                                // The name prefix is everything before the final
                                                // dot. For "ep01.mp4" the prefix is "ep01", so
                                                // "ep01.ogv" counts as a match and "ep02.ogv" does
                                                // not. A name with no dot makes lastIndexOf return
                                                // -1, and substring throws.
                                                if (archiveFiles.get(i).getName().contains(selectedFiles.get(j).getOriginal().substring(0, selectedFiles.get(j).getOriginal().lastIndexOf(".")))) {

                                                    matchCount++;
                                                }
                                            }else {

                                                if (archiveFiles.get(i).getName().contains(selectedFiles.get(j).getName().substring(0, selectedFiles.get(j).getName().lastIndexOf(".")))) {

                                                    matchCount++;
                                                }

                                            }
                                        }
                                        // The empty branch drops the file, because a file with the
                                        // same base name is already kept.
                                        if (matchCount > 0) {

                                        } else {

                                            selectedFiles.add(archiveFiles.get(i));
                                            songCount = songCount + 1;
                                            Log.e("TAG", "Data Added" + archiveFiles.get(i).getName() + " data " + selectedFiles.get(0).getName() + " add " + matchCount + " size" + songCount);

                                        }
                                    } else {
                                        selectedFiles.add(archiveFiles.get(i));
                                        songCount = songCount + 1;

                                        Log.e("TAG", "Data Added" + archiveFiles.get(i).getName() + " data " + selectedFiles.get(0).getName() + " add " + matchCount + " size" + songCount);
                                    }

                                } else if (archiveFiles.get(i).getFormat().equalsIgnoreCase("MPEG4")) {
                                    if (songCount > 0) {
                                        Log.e("OkHttp", "Size" + songCount);
                                        matchCount = 0;
                                        for (int j=0;j<songCount;j++){
                                            Log.e("TAG", "Data Checked Files" + archiveFiles.get(i).getName() + " Songs " + selectedFiles.get(j).getOriginal());

                                            if (selectedFiles.get(j).getOriginal()!=null) {

                                                if (archiveFiles.get(i).getName().contains(selectedFiles.get(j).getOriginal().substring(0, selectedFiles.get(j).getOriginal().lastIndexOf(".")))) {

                                                    matchCount++;
                                                }
                                            }else {

                                                if (archiveFiles.get(i).getName().contains(selectedFiles.get(j).getName().substring(0, selectedFiles.get(j).getName().lastIndexOf(".")))) {

                                                    matchCount++;
                                                }

                                            }
                                        }
                                        if (matchCount > 0) {

                                        } else {
                                            selectedFiles.add(archiveFiles.get(i));
                                            songCount = songCount + 1;
                                            Log.e("TAG", "Data Added" + archiveFiles.get(i).getName() + "data" + selectedFiles.get(0).getOriginal() + " add " + matchCount + " size" + songCount);


                                        }
                                    } else {
                                        selectedFiles.add(archiveFiles.get(i));
                                        songCount = songCount + 1;

                                        Log.e("TAG", "Data Added" + archiveFiles.get(i).getName() + "data" + selectedFiles.get(0).getName() + " add " + matchCount + " size" + songCount);
                                    }
                                } else if (archiveFiles.get(i).getFormat().equalsIgnoreCase("512Kb MPEG4")) {
                                    if (songCount > 0) {
                                        Log.e("OkHttp", "Size" + songCount + "Songs " + selectedFiles.size());

                                        matchCount = 0;
                                        for (int j=0;j<songCount;j++){
                                            Log.e("TAG", "Data Checked Files" + archiveFiles.get(i).getName() + " Songs " + selectedFiles.get(j).getOriginal());

                                            if (selectedFiles.get(j).getOriginal()!=null) {

                                                if (archiveFiles.get(i).getName().contains(selectedFiles.get(j).getOriginal().substring(0, selectedFiles.get(j).getOriginal().lastIndexOf(".")))) {

                                                    matchCount++;
                                                }
                                            }else {

                                                if (archiveFiles.get(i).getName().contains(selectedFiles.get(j).getName().substring(0, selectedFiles.get(j).getName().lastIndexOf(".")))) {

                                                    matchCount++;
                                                }

                                            }
                                        }
                                        if (matchCount > 0) {

                                        } else {
                                            selectedFiles.add(archiveFiles.get(i));
                                            songCount = songCount + 1;
                                            Log.e("TAG", "Data Added" + archiveFiles.get(i).getName() + "songs " + selectedFiles.get(0).getName() + " add " + matchCount + " size" + songCount);

                                        }
                                    } else {
                                        selectedFiles.add(archiveFiles.get(i));
                                        songCount = songCount + 1;
                                        Log.e("TAG", "Data Added" + archiveFiles.get(i).getName() + " size " + songCount);
                                    }
                                }
                            }
                        } else {
                            selectedFiles.add(archiveFiles.get(0));
                        }
                    }

                    // The branch depends only on the count. A single kept file plays directly, and
                    // an empty list opens nothing.
                    if (selectedFiles.size()>1) {

                        Log.e("TAG", "Final Songs Size"+selectedFiles.size());
                        // With several kept files, the item identifier is stored in
                        // PlayerState.currentUrl and SubAudioActivity opens. The kept list itself
                        // is not put in the intent.
                        PlayerState.currentUrl=url;
                        Intent swipeIntent = new Intent(GeetaAudioListScreen.this, SubAudioActivity.class);
                        startActivity(swipeIntent);
                    }else if (selectedFiles.size()>0) {
                        Log.e("TAG", "Songs Size"+selectedFiles.size());
                        // Names locate files for the stream URL, and titles are for display. A
                        // file with no title shows its name instead.
                        nameArray = new String[selectedFiles.size()];
                        titleArray = new String[selectedFiles.size()];

                        for (int i = 0; i < selectedFiles.size(); i++) {
                            nameArray[i] = selectedFiles.get(i).getName();
                            if (selectedFiles.get(i).getTitle()==null){
                                titleArray[i] = selectedFiles.get(i).getName();
                            }else {
                                titleArray[i] = selectedFiles.get(i).getTitle();
                            }
                        }
                        // PlayerState is set to a one-entry playlist at index 0 before the player
                        // starts, so later row clicks compare against this item.
                        PlayerState.currentTitle = selectedFiles.get(0).getName();
                        PlayerState.audioNames=nameArray;
                        PlayerState.playlist=titleArray;
                        PlayerState.currentIndex = 0;
                        Intent bookIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                        bookIntent.putExtra("imgname", PlayerState.currentTitle);
                        bookIntent.putExtra("path", "https://" + PlayerState.currentPath + "" + PlayerState.currentName + "/" + selectedFiles.get(0).getName());
                        bookIntent.putExtra("server", PlayerState.currentPath);
                        bookIntent.putExtra("direct", PlayerState.currentName);
                        bookIntent.putExtra("namearray", nameArray);
                        bookIntent.putExtra("titlearray", titleArray);
                        bookIntent.putExtra("position", PlayerState.currentIndex);
                        bookIntent.putExtra("fromnoti", false);

                        Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                        Log.e("TAG", "Passign data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length+ " ......... " + PlayerState.currentIndex);
                        startActivity(bookIntent);
                    }
                    // Shown after any reply with a body, even when no file was kept and nothing
                    // opened.
                    Toast.makeText(GeetaAudioListScreen.this, "Enjoy App", Toast.LENGTH_LONG).show();
                } else {
                    // A reply without a body, such as an HTTP error status, is reported as a
                    // network problem.
                    Toast.makeText(GeetaAudioListScreen.this, "network problem", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArchiveItem> call, Throwable t) {
                // Transport failure: the dialog is closed and the exception text is shown to the
                // user.
                loadingDialog.dismiss();
                Log.d("TAG", " SERVER DOWN " + t.toString());
                Toast.makeText(GeetaAudioListScreen.this, " SERVER DOWN " + t.toString(), Toast.LENGTH_LONG).show();
            }
        });


    }
    /**
     * Same metadata fetch as fetchMetadataAndPlay, but it keeps only "h.264" files, with no name
     * de-duplication. It starts a download only when exactly one file is left.
     */
    private void fetchMetadataAndDownload(String url) {



        if (archiveFiles != null) {
            archiveFiles.clear();
            loadingDialog.show();
        }
        loadingDialog.show();
        Log.d("OkHttp", "Call API Ads DATA........." + currentName);
        retrofit2.Call<ArchiveItem> result = ServiceFactory.getService().getMetadata("metadata/" + url);
        result.enqueue(new retrofit2.Callback<ArchiveItem>() {
            @Override
            public void onResponse(retrofit2.Call<ArchiveItem> call, Response<ArchiveItem> response) {
                loadingDialog.dismiss();
                Log.e("OkHttp", "Response.....get created" + response.toString());

                if (response.body() != null) {


                    PlayerState.currentPath = response.body().getDirOne();
                    PlayerState.currentName = response.body().getDirectory();
                    archiveFiles = new ArrayList<>();
                    audioInfos = new ArrayList<>();
                    if (archiveFiles.size() > 0) {
                        archiveFiles.clear();
                    }

                    archiveFiles.addAll(response.body().getFiles());
                    audioInfo = response.body().getMetadata();


                    prefsHelper = new PrefsHelper(GeetaAudioListScreen.this);
                    prefsHelper.putString("server", PlayerState.currentPath);
                    prefsHelper.putString("direct", PlayerState.currentName);
                    prefsHelper.putString("title", audioInfo.getTitle());
                    prefsHelper.putString("date", audioInfo.getDate());
                    prefsHelper.putString("creator", audioInfo.getCreator());

                    txtBookname.setText(audioInfo.getTitle());
                    txtCreatedate.setText(audioInfo.getDate());
                    txtCreatername.setText(audioInfo.getCreator());

                    Log.d("OkHttp", "Data successful..." + response.body().getCreated());

                    // Cleared only when the reply has a body. A reply with no files then leaves
                    // the list empty and reaches the playlist toast below.
                    if (selectedFiles.size() > 0) {
                        selectedFiles.clear();
                    }

                    if (archiveFiles.size() > 0) {
                        if (archiveFiles.size() > 1) {

                            String format = archiveFiles.get(1).getFormat();
                            Log.d("OkHttp", "get downlitem data");
                            Log.d("OkHttp", "format of sound index 1" + format);


                            for (int i = 0; i < archiveFiles.size(); i++) {
                                // Every h.264 file is kept, with no name check. Two h.264 files
                                // make the count two, so no download starts.
                                if (archiveFiles.get(i).getFormat().equalsIgnoreCase("h.264")) {



                                        selectedFiles.add(archiveFiles.get(i));

                                        Log.d("OkHttp", "Data Added" + archiveFiles.get(i).getName());

                                }

                            }
                        } else {
                            selectedFiles.add(archiveFiles.get(0));
                        }
                    }

                    // Only a single selected file is downloaded. Zero or several selected files
                    // only show the toast.
                    if (selectedFiles.size() == 1) {

                        // If a permission is missing, a request is made and this download is
                        // dropped. The user has to press download again after granting it.
                        if(checkStoragePermissions()) {

                            downloadPath = "https://" + PlayerState.currentPath + "/" + PlayerState.currentName + "/" + selectedFiles.get(0).getName();

                            Log.e("TAG", "path download " + downloadPath + " length" + duration + " name " + songName);
                            startDownload(downloadPath);
                        }else {
                            checkStoragePermissions();
                        }



                    } else {
                        Toast.makeText(GeetaAudioListScreen.this, "Download from inside playlist", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(GeetaAudioListScreen.this, "network problem", Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(retrofit2.Call<ArchiveItem> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG", " SERVER DOWN " + t.toString());
                Toast.makeText(GeetaAudioListScreen.this, " SERVER DOWN " + t.toString(), Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }


    @Override
    public void onDetachedFromWindow() {
        Log.e("ACTIVITY","On DETACHED is called GeetaAudiolist");
        super.onDetachedFromWindow();
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can be executed only once.
     */
    private void startDownload(String url) {
         new DownloadTask().execute(new String[]{url});
    }

    /**
     * Without a network only a toast is shown, and the grid keeps whatever it already holds.
     */
    private void loadArchiveIfOnline() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchArchiveMixList();

        } else {

            Toast.makeText(this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Fetches the most-downloaded items for a fixed query and refills mixList with them. The query
     * asks for downloads, headerImage, identifier and title, sorted by downloads descending, 292
     * rows of page one, as JSON.
     */
    private void fetchArchiveMixList() {

        // Cleared in place rather than replaced, because the main adapter holds this list.
        if (mixList.size() > 0) {

            mixList.clear();
        }
        loadingDialog.show();
        Log.d("OkHttp", "Call API Ads DATA........."+currentName);
        PlayerState.baseUrl="https://archive.org/";
        retrofit2.Call<SearchWrapper> result = ServiceFactory.getService().searchItems("advancedsearch.php?q=animefansubs+AND+mediatype%3A%28movies%29&fl%5B%5D=downloads&fl%5B%5D=headerImage&fl%5B%5D=identifier&fl%5B%5D=title&sort%5B%5D=downloads+desc&sort%5B%5D=&sort%5B%5D=&rows=292&page=1&output=json");

        result.enqueue(new retrofit2.Callback<SearchWrapper>() {
            @Override
            public void onResponse(retrofit2.Call<SearchWrapper> call, Response<SearchWrapper> response) {
                loadingDialog.dismiss();
                Log.e("OkHttp", "Response.....get created" + response.toString());
                // An error reply has no body; it gets the "Server Problem" toast.
                if (response.body() != null && response.body().getResponse() != null) {

                    // The old saved list is removed first. If the reply holds no docs, nothing is
                    // saved in its place.
                    if (prefs.contains("mixlist")){

                        prefs.edit().remove("mixlist").apply();
                    }

                    mixList.addAll(response.body().getResponse().getDocs());


                    if (mixList.size() > 0) {
                        // Saved so that onCreate, the clear button and filterSongs can read the
                        // list without a fetch.
                        prefsHelper.putList("mixlist",mixList);

                        songAdapter.notifyDataSetChanged();
                    }
                } else {

                    Toast.makeText(GeetaAudioListScreen.this, "Server Problem", Toast.LENGTH_LONG).show();

                }


            }

            @Override
            public void onFailure(retrofit2.Call<SearchWrapper> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG", " SERVER DOWN " + t.toString());
                Toast.makeText(GeetaAudioListScreen.this, " SERVER DOWN " + t.toString(), Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Binds views, sets up ads, search, downloads and language controls, then either fetches the
     * list or restores it from prefs. loadingDialog, songAdapter and prefsHelper are all assigned
     * before loadArchiveIfOnline, whose callbacks use all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geeta_audio_list_screen);
        // Must run before any bound field is used. setSupportActionBar on the next line already
        // reads toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // The banner loads once here. The interstitial below only gets its unit id, and row clicks
        // make its requests.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));


        // Blank text only shows a toast. Other text swaps in an adapter on searchResults and
        // filters. The search button below runs the same steps.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.e("TAG","clickedime search");
                    if (etSearch.getText().toString().trim().equalsIgnoreCase("")){
                        searching=true;
                        Toast.makeText(GeetaAudioListScreen.this,"Enter Search text",Toast.LENGTH_LONG).show();
                        etSearch.setFocusable(true);
                    }else {
                        // The adapter is swapped before filterSongs fills searchResults, so
                        // filterSongs' notifyDataSetChanged reaches the new grid.
                        songAdapter=new SongAdapter(GeetaAudioListScreen.this,searchResults);
                        recAudiolist.setAdapter(songAdapter);
                        searching=true;
                        searchQuery=etSearch.getText().toString().trim();
                        filterSongs();
                    }

                    // Returning true consumes the search action. Other editor actions return false
                    // and get their default handling.
                    return true;
                }
                return false;
            }
        });
        btClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                etSearch.setHint("Search for a movie");

                searching=false;
                // The in-memory list is reused when it has rows. Otherwise it is refilled from the
                // saved mixlist before a new adapter is set.
                if (mixList.size()>0){
                    songAdapter=new SongAdapter(GeetaAudioListScreen.this,mixList);
                }else {
                    mixList.addAll(prefsHelper.getList("mixlist"));
                    songAdapter=new SongAdapter(GeetaAudioListScreen.this,mixList);
                }
                recAudiolist.setAdapter(songAdapter);

                if (mixList.size() > 0) {

                    songAdapter.notifyDataSetChanged();
                }
            }
        });

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("TAG","search key "+etSearch.getText().toString().trim());
                if (etSearch.getText().toString().trim().equalsIgnoreCase("")){
                    searching=true;
                    Toast.makeText(GeetaAudioListScreen.this,"Enter Search text",Toast.LENGTH_LONG).show();
                    etSearch.setFocusable(true);
                }else {
                    songAdapter=new SongAdapter(GeetaAudioListScreen.this,searchResults);
                    recAudiolist.setAdapter(songAdapter);
                    searching=true;
                    searchQuery=etSearch.getText().toString().trim();
                    filterSongs();
                }


            }
        });
        imgfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new database connection is opened per click and closed after checking whether
                // any download is recorded.
                downloadDb =new AudioDatabase(getBaseContext());
                downloadDb.open();
                if (downloadDb.hasRecords()){
                    Intent fav=new Intent(GeetaAudioListScreen.this,DownloadActivity.class);
                    startActivity(fav);
                }else {
                    Toast.makeText(GeetaAudioListScreen.this,"No Downloads",Toast.LENGTH_SHORT).show();
                }
                downloadDb.close();
            }
        });


        Bundle bundle = this.getIntent().getExtras();
        // Used only by the language button to release the player.
        musicService =new MusicService();
        // Not cancelable, so the user waits until a fetch callback dismisses it.
        loadingDialog=new ProgressDialog(this);
        loadingDialog.setMessage("please Wait.....");
        loadingDialog.setCancelable(false);
        progressFragment=new ProgressDialogFragment();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recAudiolist.setLayoutManager(layoutManager);
        recAudiolist.setHasFixedSize(true);

        Log.d("TAG","Songs list size"+selectedFiles.size());
        // The adapter starts on mixList while it is still empty. Later fills of that list appear
        // after notifyDataSetChanged.
        songAdapter = new SongAdapter(GeetaAudioListScreen.this, mixList);
        recAudiolist.setAdapter(songAdapter);

        // These are the same "audiobook_prefs" that the language button clears.
        prefs=this.getSharedPreferences("audiobook_prefs",MODE_PRIVATE);


        prefsHelper = new PrefsHelper(GeetaAudioListScreen.this);
        PlayerState.baseUrl="https://archive.org/";

        PlayerState.currentTitle=prefsHelper.getString("name");
        currentName = prefsHelper.getString("name");



        Log.e("TAG", "name in shared preference" + prefsHelper.getString("name"));

        Log.e("TAG", "Data in shared" + prefsHelper.getString("server") + " name " + currentName);



        // The network fetch happens whenever no saved server exists, so there is nothing to
        // restore.
        if (prefs.contains("server")) {
        } else {

            loadArchiveIfOnline();


            Log.e("TAG", "url... https://archive.org/services/img/" + prefsHelper.getString("name"));

        }
        Log.e("TAG", "Shared prefernce is edited" + prefsHelper.getString("server").equalsIgnoreCase("") + "name is null" + currentName.equalsIgnoreCase(""));


        // Restores when either key is present. The server, directory and header come from the
        // saved metadata, and the grid from the saved mixlist.
        if (prefs.contains("server") || prefs.contains("songs")) {
            Log.e("TAG", "name in shared preference data server" + prefsHelper.getString("name"));
            Log.e("TAG", "Shared prefernce is edited data server " + prefsHelper.getString("server") + " direct " + prefsHelper.getString("direct") + " title " + prefsHelper.getString("title") + " date " + prefsHelper.getString("date") + " creator " + prefsHelper.getString("creator"));
            Log.e("TAG", "url... https://archive.org/services/img/" + prefsHelper.getString("name"));


            // bindSong checks downloads against PlayerState.currentName, so restoring the
            // directory lets saved downloads show their delete buttons.
            PlayerState.currentPath = prefsHelper.getString("server");
            PlayerState.currentName = prefsHelper.getString("direct");

            txtBookname.setText(prefsHelper.getString("title"));
            txtCreatedate.setText(prefsHelper.getString("date"));
            txtCreatername.setText(prefsHelper.getString("creator"));

            mixList.addAll((prefsHelper.getList("mixlist")));


            if (mixList.size() > 0) {

                songAdapter.notifyDataSetChanged();
            }
        }

        Log.e("TAG", "Constants is playing " + PlayerState.isPaused);

        // Clears the saved prefs, releases the player when an item is current, and resets
        // PlayerState before opening MainActivity. currentIndex becomes -1, which row clicks read
        // as no current item.
        btnchangeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSharedPreferences("audiobook_prefs", MODE_PRIVATE).edit().clear().apply();

                if (PlayerState.currentIndex >= 0) {
                    musicService.releasePlayer();
                }
                PlayerState.audioNames = null;
                PlayerState.currentName = null;
                PlayerState.currentPath = null;
                PlayerState.currentIndex = -1;
                PlayerState.currentTitle =null;
                PlayerState.playlist=null;
                PlayerState.isPlaying=false;
                PlayerState.isPaused=false;
                PlayerState.isReady=false;
                PlayerState.isLoading=true;
                Intent chooseIntent=new Intent(GeetaAudioListScreen.this, MainActivity.class);
                startActivity(chooseIntent);

            }
        });


    }

    /**
     * Returns true only when write, read and set-wallpaper are all granted. Otherwise it requests
     * just the first missing one, in that order, with request code 123, and returns false at once
     * without waiting for the answer. Example: with write granted and read denied, only read is
     * requested, and a later call moves on to the wallpaper permission.
     */
    private boolean checkStoragePermissions() {
        int readperm= android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writeperm= android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int wallperm= android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.SET_WALLPAPER");

        List<String> permission=new ArrayList<>();

        if (writeperm !=PackageManager.PERMISSION_GRANTED){
            permission.add("android.permission.WRITE_EXTERNAL_STORAGE");

        }else if (readperm !=PackageManager.PERMISSION_GRANTED){
            permission.add("android.permission.READ_EXTERNAL_STORAGE");

        }else if (wallperm !=PackageManager.PERMISSION_GRANTED){
            permission.add("android.permission.SET_WALLPAPER");

        }


        if (permission.isEmpty()){
            return true;
        }else {

            ActivityCompat.requestPermissions(this, permission.toArray(new String[permission.size()]), 123);
        }

        return false;
    }


    static String duration;
    static String songName;

    /**
     * Reads assets/imgs/<name>.jpg. A missing asset ends in the IOException branch and returns
     * null, and decodeStream also returns null for data it cannot decode. bindSong passes the
     * result to setImageBitmap, so a null shows no image.
     */
    public Bitmap loadAssetImage(String name) {

        AssetManager assets = getAssets();
        Bitmap bitmap = null;

        try {
            InputStream open = assets.open("imgs/"+name+".jpg");
            bitmap = BitmapFactory.decodeStream(open);
            open.close();

        } catch (IOException e) {
            e.printStackTrace();
        }


        return bitmap;
    }

    /**
     * Only id 0 builds a dialog: the horizontal progress bar opened by showDialog(0) in
     * DownloadTask and closed by dismissDialog(0). Other ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case 0:
                downloadDialog = new ProgressDialog(this);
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
     * Raw AsyncTask. onPreExecute shows dialog 0 on the main thread and doInBackground runs
     * downloadFile off it. Progress strings go to updateProgress and the result string to
     * onDownloadComplete, both back on the main thread.
     */
    class DownloadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(0);

        }

        /**
         * Streams the URL into AnimeVideos/<fileName> on external storage, replacing any existing
         * file with that name. Returns the saved file's uri, or null when the download failed.
         */
        protected String downloadFile(String... f_url) {

            try {

                URL url = new URL(f_url[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                // This is -1 when the server sends no length; no percentage is shown then.
                int lenghtOfFile = connection.getContentLength();


                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);


                // The first connection only supplies the length. The bytes are read through a
                // second stream opened from the same URL.
                InputStream input = new BufferedInputStream(url.openStream());



                File path1 = new File(Environment.getExternalStorageDirectory().toString(), "AnimeVideos");

                // If the folder cannot be made, only a log line is written. The FileOutputStream
                // below then fails and the task returns null.
                if (!path1.exists()) {
                    if (!path1.mkdirs()) {
                        Log.e("TAG", "not created folder");

                    }
                }

                File file1 = new File(path1, fileName);
                // Example: a fileName of "../x" resolves outside AnimeVideos. The IOException
                // thrown here is caught below, and the task returns null.
                if (!isInsideFolder(path1, file1)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                if (file1.exists()) {
                    file1.delete();
                }

                OutputStream output = new FileOutputStream(file1);
                // Set before any byte is written, so it names the file even if the copy stops
                // midway. Only a finished copy returns it.
                downloadUri = Uri.fromFile(file1);

                Log.e("PATH", "back ground DOWN PATH...... "  + downloadUri);

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // Percent done from bytes read: with a length of 2048, a first read of
                        // 1024 bytes gives 1024*100/2048 = 50. total is a long, so the product
                        // does not overflow for large files.
                        publishProgress(new String[]{"" + (int) ((total * 100) / lenghtOfFile)});
                    }
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
                return downloadUri.toString();

            } catch (Exception e) {
            }
            // Any exception, from building the URL to the last write, ends here. The task then
            // returns null, which onDownloadComplete reports as a failure.
            return null;
        }

        protected void updateProgress(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // The string passed to publishProgress is parsed back to the percentage shown on the
            // bar.
            downloadDialog.setProgress(Integer.parseInt(progress[0]));
        }




        /**
         * Records a finished download; a failed one (null result) is only reported.
         */
        protected void onDownloadComplete(String result) {
            // Closed first, on success and failure alike.
            GeetaAudioListScreen.this.dismissDialog(0);
            if (result == null) {
                Toast.makeText(GeetaAudioListScreen.this, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("PATH", "Post DOWN PATH...... "  + result);


            // The record stores fileName as audio url, the server as link, the directory as
            // description, the saved file uri as image url, the identifier as subtitle and the
            // download count as title. These come from statics set by the download button.
            downloadDb =new AudioDatabase(GeetaAudioListScreen.this.getBaseContext());
            downloadDb.open();
            downloadItem = new AudioItem();
            downloadItem.setAudioUrl(fileName);
            downloadItem.setLink(PlayerState.currentPath);
            downloadItem.setDescription(PlayerState.currentName);
            downloadItem.setImageUrl(result);
            downloadItem.setSubtitle(songName);
            downloadItem.setTitle(duration);
            downloadDb.insertItem(downloadItem);
            downloadDb.close();
            Toast.makeText(GeetaAudioListScreen.this, "Download Complete", Toast.LENGTH_SHORT).show();
            // Refreshes the grid so each row checks the database again and can swap its download
            // button for delete.
            songAdapter.notifyDataSetChanged();

        }


        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because startDownload passes a String[], and a raw varargs call uses
            // that array itself as objects.
            return downloadFile((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.onDownloadComplete((String)result);
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            // publishProgress was given a String[], so the same cast holds for progress.
            this.updateProgress((String[]) progress);
        }
    }
    /**
     * Deletes AnimeVideos/<delname>, where DownloadTask wrote it, then falls back to the canonical path and then
     * to app-private storage. The database record is removed only if the file is actually gone.
     */
    public void deleteDownload(String delname,String path) {

        Uri.parse(downloadDb.getPath(delname,path));


        File path1 = new File(Environment.getExternalStorageDirectory().toString(), "AnimeVideos");
        if (!path1.exists()) {
            path1.mkdirs();
        }
        File file1 = new File(path1, delname);
        // A name that resolves outside the folder deletes nothing and keeps the record. The grid
        // is still refreshed.
        if (!isInsideFolder(path1, file1)) {
            songAdapter.notifyDataSetChanged();
            return;
        }

        file1.delete();

        // Each fallback runs only while the file is still there after the previous step.
        if (file1.exists()) {
            try {
                file1.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file1.exists()) {
                getApplicationContext().deleteFile(file1.getName());
            }

        }

        // Example: a file that was never on disk counts as gone, so its record is removed too.
        if (!file1.exists()){
            downloadDb.deleteRecord(delname,path);

        }
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * is appended so that a sibling such as AnimeVideos2/x does not count as inside AnimeVideos.
     * An IOException gives false.
     */
    private boolean isInsideFolder(File base, File file) {
        try {
            return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Searches the saved mixlist, not the in-memory one, for titles that contain searchQuery
     * ignoring case. StringUtils.containsIgnoreCase returns false for a null title. Matches refill
     * searchResults in place for the search adapter. Example: the query "one" matches "Episode
     * One" and "Someone" but not "Pilot".
     */
    public void filterSongs() {
        ArrayList<AudioInfo> songs = new ArrayList<>();
        songs.addAll(prefsHelper.getList("mixlist"));

        if (searchResults.size()>0){
            searchResults.clear();
        }
        for (int i = 0; i <songs.size() ; i++) {

            if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(songs.get(i).getTitle(),searchQuery)){

                searchResults.add(songs.get(i));
            }

        }
        if (searchResults.size()>0){

            songAdapter.notifyDataSetChanged();
        }else {
            // With no match only a toast is shown. searchResults has already been cleared by then.
            Toast.makeText(GeetaAudioListScreen.this,"Not Found",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the list it was given by reference. Callers change that list and then call
     * notifyDataSetChanged.
     */
    class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongView> {

        ArrayList<AudioInfo> songs;
        Context context;
        /**
         * Shared by all rows. bindSong copies it into rowDownloaded right after setting it,
         * because later binds overwrite it before any click runs.
         */
        boolean isDownloaded=false;



        public SongAdapter(Context context, ArrayList<AudioInfo> songs) {
            this.context=context;
            this.songs = songs;

        }

        @Override
        public SongView onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSongView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SongView holder, int position) {
            bindSong(holder,position);
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public SongView createSongView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.songs_list, parent, false);
            return new SongView(view);

        }

        /**
         * Binds one row: the thumbnail from the identifier's asset, the download state from the
         * database, the title, the download count and three click handlers. A new database
         * connection is opened per bind and closed at the end.
         */
        public void bindSong(final SongView holder, final int position) {
            final AudioInfo info = songs.get(position);

            downloadDb =new AudioDatabase(GeetaAudioListScreen.this.getBaseContext());
            downloadDb.open();

            String image= info.getIdentifier();

            Log.e("TAG","Get bimp from aset name"+image);

            holder.imgthumb.setImageBitmap(loadAssetImage(image));
            holder.imgthumb.setScaleType(ImageView.ScaleType.FIT_XY);

            if (downloadDb.hasRecords()){
                // A row counts as downloaded when the database has a record for its title without
                // apostrophes under the current directory. The buttons use the same name rule for
                // fileName.
                if (downloadDb.isValidRecord(info.getTitle().replace("'",""),PlayerState.currentName)){
                    isDownloaded=true;
                    holder.btnDownload.setVisibility(View.GONE);
                    holder.btnDelete.setVisibility(View.VISIBLE);
                }else {
                    isDownloaded=false;
                    holder.btnDelete.setVisibility(View.GONE);
                    holder.btnDownload.setVisibility(View.VISIBLE);
                }

            }else {
                isDownloaded=false;
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnDownload.setVisibility(View.VISIBLE);
            }
            final boolean rowDownloaded=isDownloaded;
            String[] seprated=info.getTitle().split(".ogv");

            // This text view shows the item's download count.
            holder.txtDur.setText(""+info.getDownloads());

            if (info.getTitle()!=null) {
                holder.txtSongName.setText(info.getTitle().replace("M_V",""));
            }else {
                holder.txtSongName.setText(seprated[0].replace("_", " "));
            }
            holder.lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                       clickCount++;

                    // On the ad path the same play steps run from onAdFailedToLoad or onAdClosed,
                    // so the item still opens whether or not the ad shows.
                    if (clickCount>=4) {
                        clickCount=1;
                        progressFragment.show(GeetaAudioListScreen.this.getSupportFragmentManager(),"");
                        interstitialAd.loadAd(new AdRequest.Builder().build());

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
                                // Skipped when currentIndex is -1, which leaves isReady as it was.
                                if (PlayerState.currentIndex>=0) {
                                    Log.e("TAG", "Same playing check. " + PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle()));
                                    Log.e("TAG", "Same playing check playing value..   " + PlayerState.audioNames[PlayerState.currentIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getTitle());
                                    if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle())) {
                                        PlayerState.isReady = true;
                                    }
                                    if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle())) {
                                        PlayerState.isReady = false;
                                    }
                                }
                                nameArray = new String[songs.size()];
                                titleArray = new String[songs.size()];
                                for (int i = 0; i < songs.size(); i++) {
                                    nameArray[i] = songs.get(i).getTitle();
                                    if (songs.get(i).getTitle() == null) {
                                        titleArray[i] = songs.get(i).getTitle();
                                    }else{
                                        titleArray[i] = songs.get(i).getTitle();
                                    }
                                }
                                PlayerState.audioNames=nameArray;
                                PlayerState.playlist=titleArray;

                                PlayerState.currentIndex = position;
                                if (rowDownloaded) {
                                    Intent bookIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    bookIntent.putExtra("imgname", PlayerState.currentTitle);
                                    bookIntent.putExtra("downname", info.getTitle());
                                    bookIntent.putExtra("downpath", downloadDb.getPath(info.getTitle().replace("'", ""), PlayerState.currentName));
                                    bookIntent.putExtra("position", PlayerState.currentIndex);
                                    bookIntent.putExtra("server", PlayerState.currentPath);
                                    bookIntent.putExtra("direct", PlayerState.currentName);
                                    bookIntent.putExtra("namearray", nameArray);
                                    bookIntent.putExtra("playing", playing);
                                    bookIntent.putExtra("titlearray", titleArray);
                                    bookIntent.putExtra("fromnoti", false);

                                    Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);

                                    context.startActivity(bookIntent);
                                } else {
                                    fetchMetadataAndPlay(info.getIdentifier());


                                }
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                progressFragment.dismiss();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                if (PlayerState.currentIndex>=0){
                                    Log.e("TAG","Same playing check. "+PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle()));
                                    Log.e("TAG","Same playing check playing value..   "+PlayerState.audioNames[PlayerState.currentIndex]);
                                    Log.e("TAG","Same playing check clicked value..   "+songs.get(position).getTitle());
                                    if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle())){
                                        PlayerState.isReady =true;
                                    }
                                    if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle())){
                                        PlayerState.isReady =false;
                                    }


                                }
                                nameArray = new String[songs.size()];
                                titleArray = new String[songs.size()];
                                for (int i = 0; i < songs.size(); i++) {
                                    nameArray[i] = songs.get(i).getTitle();
                                    if (songs.get(i).getTitle() == null) {
                                        titleArray[i] = songs.get(i).getTitle();
                                    }else{
                                        titleArray[i] = songs.get(i).getTitle();
                                    }
                                }
                                PlayerState.audioNames=nameArray;
                                PlayerState.playlist=titleArray;

                                PlayerState.currentIndex = position;
                                if (rowDownloaded) {
                                    Intent bookIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    bookIntent.putExtra("imgname", PlayerState.currentTitle);
                                    bookIntent.putExtra("downname", info.getTitle());
                                    bookIntent.putExtra("downpath", downloadDb.getPath(info.getTitle().replace("'", ""), PlayerState.currentName));
                                    bookIntent.putExtra("position", PlayerState.currentIndex);
                                    bookIntent.putExtra("server", PlayerState.currentPath);
                                    bookIntent.putExtra("direct", PlayerState.currentName);
                                    bookIntent.putExtra("namearray", nameArray);
                                    bookIntent.putExtra("playing", playing);
                                    bookIntent.putExtra("titlearray", titleArray);
                                    bookIntent.putExtra("fromnoti", false);

                                    Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);

                                    context.startActivity(bookIntent);
                                } else {
                                    fetchMetadataAndPlay(info.getIdentifier());


                                }                            }
                        });
                    }else {
                        // When an item is current, isReady becomes true if the clicked title
                        // equals the title at currentIndex, and false otherwise. After a reset,
                        // currentIndex is -1 and this check is skipped.
                        if (PlayerState.currentIndex>=0){
                            Log.e("TAG","Same playing check. "+PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle()));
                            Log.e("TAG","Same playing check playing value..   "+PlayerState.audioNames[PlayerState.currentIndex]);
                            Log.e("TAG","Same playing check clicked value..   "+songs.get(position).getTitle());
                            if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle())){
                                PlayerState.isReady =true;
                            }
                            if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songs.get(position).getTitle())){
                                PlayerState.isReady =false;
                            }


                        }
                        // The player's playlist is every row's title in list order, so position
                        // indexes it directly. Both arrays hold the same titles.
                        nameArray = new String[songs.size()];
                        titleArray = new String[songs.size()];
                        for (int i = 0; i < songs.size(); i++) {
                            nameArray[i] = songs.get(i).getTitle();
                            if (songs.get(i).getTitle() == null) {
                                titleArray[i] = songs.get(i).getTitle();
                            }else{
                                titleArray[i] = songs.get(i).getTitle();
                            }
                        }
                        PlayerState.audioNames=nameArray;
                        PlayerState.playlist=titleArray;

                        PlayerState.currentIndex = position;
                        // A downloaded row plays from the path saved in the database. Any other
                        // row fetches the item's metadata first.
                        if (rowDownloaded) {
                            Intent bookIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                            bookIntent.putExtra("imgname", PlayerState.currentTitle);
                            bookIntent.putExtra("downname", info.getTitle());
                            // The lookup uses the title without apostrophes, matching how bindSong
                            // found the record.
                            bookIntent.putExtra("downpath", downloadDb.getPath(info.getTitle().replace("'", ""), PlayerState.currentName));
                            bookIntent.putExtra("position", PlayerState.currentIndex);
                            bookIntent.putExtra("server", PlayerState.currentPath);
                            bookIntent.putExtra("direct", PlayerState.currentName);
                            bookIntent.putExtra("namearray", nameArray);
                            bookIntent.putExtra("playing", playing);
                            bookIntent.putExtra("titlearray", titleArray);
                            bookIntent.putExtra("fromnoti", false);

                            Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                            Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);

                            context.startActivity(bookIntent);
                        } else {
                            fetchMetadataAndPlay(info.getIdentifier());


                        }
                    }





                }
            });

            holder. btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The statics are set for the dialog and deleteDownload. The delete itself
                    // runs only when Yes is pressed.
                    duration= String.valueOf(info.getDownloads());
                    songName=info.getIdentifier();

                    if (info.getTitle().contains("'")){

                        // Apostrophes are stripped from the file name, as the database lookup
                        // strips them.
                        fileName= info.getTitle().replace("'","");
                    }else {
                        fileName= info.getTitle();
                    }
                    confirmDelete();
                    // This refresh runs as the dialog opens. deleteDownload refreshes again after
                    // it deletes.
                    SongAdapter.this.notifyDataSetChanged();



                }
            });
            holder. btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No fetch is made until all three storage permissions are granted. A click
                    // while one is missing only triggers a request.
                    if(checkStoragePermissions()) {

                        if (info.getTitle().contains("'")){

                            fileName= info.getTitle().replace("'","");
                        }else {
                            fileName= info.getTitle();
                        }
                        songName=info.getIdentifier();
                        duration= String.valueOf(info.getDownloads());
                        // The statics are set before the fetch because DownloadTask and
                        // onDownloadComplete read fileName, songName and duration only after the
                        // reply arrives.
                        fetchMetadataAndDownload(info.getIdentifier());
                    }else {
                        checkStoragePermissions();
                    }


                }
            });
            // Closed once the row is bound. The click handlers above run later.
            downloadDb.close();


        }

        /**
         * ButterKnife.bind fills these fields through the SongView binding, and a missing id
         * throws when the row is created.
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
     * Yes deletes using fileName and the directory as they are at the moment it is pressed. No
     * only closes the dialog.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to delete this song???")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        deleteDownload(fileName,PlayerState.currentName);

                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onUserLeaveHint() {
        Log.e("ACTIVITY","On USER LEAVE is called GeetaAudiolist");
        super.onUserLeaveHint();
    }

    /**
     * super is not called, so this screen is not finished. Back opens StartActivity on top of it.
     */
    @Override
    public void onBackPressed() {
        Intent i=new Intent(this,StartActivity.class);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        Log.e("ACTIVITY","On Pause is called GeetaAudiolist");
        super.onPause();

    }
    @Override
    protected void onDestroy() {
        Log.e("ACTIVITY","On Destroy is called GeetaAudiolist");
        super.onDestroy();
    }


    /**
     * Only writes log lines when the activity is already destroyed. Playback state is not changed
     * here.
     */
    @Override
    protected void onStop() {
        if (isDestroyed()){
            Log.e("TAG","On stop is called Geetaaudiolist");
            Log.e("TAG","On stop is called position value "+PlayerState.currentIndex);

            if (PlayerState.currentIndex>=0){
                Log.e("TAG","On stop is called music condition true ");

            }
            Log.e("TAG","On stop is called music condition false ");



        }
        super.onStop();
    }

}
