/*
 * Lists the items stored in the local audio database as a two-column grid and, on a tap, fills the
 * shared PlayerState playlist and starts PlayerActivity. onCreate binds the views, attaches
 * SongAdapter to the songs list, opens the database and then copies every stored item into that
 * same list. SongAdapter is an inner class, so it reads and replaces activity fields directly:
 * downloadDb, progressFragment, interstitialAd, nameArray and titleArray. A tap either launches
 * playback at once or, on every third tap, first loads an interstitial ad and launches playback
 * when the ad fails to load or is closed. onDestroy closes the database.
 */
package watch.anime.online.latestanime;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import watch.anime.online.latestanime.data.AudioDatabase;
import watch.anime.online.latestanime.helper.PlayerState;
import watch.anime.online.latestanime.helper.PrefsHelper;

public class DownloadActivity extends AppCompatActivity {

    @BindView(R.id.rec_downlist)
    RecyclerView recDownlist;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    PrefsHelper sessionHelper;
    /**
     * Opened in onCreate and replaced on every row bind; onDestroy closes whichever instance is
     * current at that time.
     */
    AudioDatabase downloadDb;

    /**
     * The adapter keeps this same list object, so rows added here after setAdapter appear once
     * notifyDataSetChanged is called.
     */
    ArrayList<AudioItem> songs = new ArrayList<>();
    SongAdapter adapter;
    private InterstitialAd interstitialAd;
    boolean isPlaying;
    /**
     * Both arrays are rebuilt on each playback launch; each slot of either holds the audio URL of
     * the row at the same index, so the two hold the same values.
     */
    String[] nameArray;
    String[] titleArray;

    /**
     * Shown while the interstitial loads; dismissed when the ad opens or fails to load.
     */
    ProgressDialogFragment progressFragment;
    /**
     * Static, so the count is shared by all instances of this activity for as long as the process
     * lives. It starts at 1 and each tap adds one before the check, so taps take it to 2, 3, then
     * 4, which runs the ad path and resets it to 1.
     */
    public static int clickCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line before, so it is not null here.
        getSupportActionBar().setTitle("Offline Videos");

        progressFragment = new ProgressDialogFragment();
        interstitialAd = new InterstitialAd(DownloadActivity.this);
        // Only the ad unit is set here; the ad itself is requested on the tap that reaches the ad
        // threshold.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recDownlist.setLayoutManager(layoutManager);
        // Two columns, scrolling vertically; setHasFixedSize tells RecyclerView that changes to
        // the content do not change its own size.
        recDownlist.setHasFixedSize(true);
        // Logs 0, since the list is filled from the database only further down.
        Log.d("TAG", "Songs list size" + songs.size());
        // The adapter is attached while songs is still empty; it shares the list, so the later
        // addAll needs only the notify below.
        adapter = new SongAdapter(DownloadActivity.this, songs);
        recDownlist.setAdapter(adapter);

        downloadDb = new AudioDatabase(getBaseContext());
        // The database must be open before getAllItems is called below.
        downloadDb.open();
        getSharedPreferences("audiobook_prefs", MODE_PRIVATE);
        sessionHelper = new PrefsHelper(DownloadActivity.this);

        // The stored items are appended to a list that starts empty for each new activity
        // instance.
        songs.addAll(downloadDb.getAllItems());

        // An empty result needs no redraw, as the adapter already reports zero items.
        if (songs.size() > 0) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        downloadDb.close();
        super.onDestroy();
    }

    /**
     * Decodes imgs/FileName from the app's assets. A missing asset raises IOException, which is
     * printed and leaves the result null; BitmapFactory also returns null when the stream cannot
     * be decoded, so callers treat null as no bundled image.
     */
    public Bitmap loadAssetImage(String FileName) {
        AssetManager mngr = getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;

        try {
            istr = mngr.open("imgs/" + FileName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Adapter over the activity's songs list, declared with the raw RecyclerView.Adapter type, so
     * onBindViewHolder casts the holder to SongView; the cast holds because createSongView is the
     * only source of holders.
     */
    class SongAdapter extends RecyclerView.Adapter {
        Context context;
        ArrayList<AudioItem> songList;
        boolean isDownloaded = false;

        public SongAdapter(Context context, ArrayList<AudioItem> songList) {
            this.context = context;
            this.songList = songList;
        }

        @Override
        public int getItemCount() {
            // Read live from the shared list, so it grows with the activity's songs.
            return songList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSongView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSong((SongView) holder, position);
        }

        public SongView createSongView(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached, since RecyclerView
            // attaches item views itself.
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.songs_list, parent, false);
            return new SongView(v);
        }

        public void bindSong(final SongView holder, final int position) {
            // position is the index at bind time; the click handlers below capture it and item as
            // final values.
            final AudioItem item = songList.get(position);
            // This replaces the activity-wide downloadDb field on every bind, closing the one it
            // replaces. The click handlers read the field later, so they use whichever instance
            // was opened last.
            downloadDb.close();
            downloadDb = new AudioDatabase(getBaseContext());
            // Opened at once, because hasRecords and isValidRecord below query this new instance.
            downloadDb.open();

            // The bundled thumbnail name is the subtitle with .mp4 swapped for .jpg, e.g. ep01.mp4
            // becomes ep01.jpg, looked up under imgs/.
            String img_name = item.getSubtitle().replace(".mp4", ".jpg");
            Log.e("TAG", "name: " + item.getSubtitle());

            // Fall back to the remote thumbnail when no bundled image exists
            if (loadAssetImage(img_name) == null) {
                com.bumptech.glide.Glide.with(context)
                        .load("https://" + item.getLink() + item.getDescription() + "/" + item.getDescription().substring(item.getDescription().lastIndexOf("/"))
                                + ".thumbs/" + item.getAudioUrl().replace(".mp4", "") + "_000001.jpg")
                        .into(holder.imgthumb);
            } else {
                holder.imgthumb.setImageBitmap(loadAssetImage(img_name));
            }


            // isDownloaded is a single adapter field, not a per-row value, so each row captures its
            // own copy in rowDownloaded for its click handler. With no records the value is left
            // unchanged.
            if (downloadDb.hasRecords()) {
                // The audio URL is compared without apostrophes and under PlayerState.currentName.
                // Both outcomes hide both buttons; they differ only in the value given to
                // isDownloaded.
                if (downloadDb.isValidRecord(item.getAudioUrl().replace("'", ""), PlayerState.currentName)) {
                    isDownloaded = true;
                    holder.btnDownload.setVisibility(View.GONE);
                    holder.btnDelete.setVisibility(View.GONE);
                } else {
                    isDownloaded = false;
                    holder.btnDelete.setVisibility(View.GONE);
                    holder.btnDownload.setVisibility(View.GONE);
                }
            }

            // When the database holds no records, the field keeps what the previously bound row
            // set, starting from false, and this row copies that value.
            final boolean rowDownloaded = isDownloaded;

            // The name is cut at the first ".ogv".
            String[] path = item.getAudioUrl().split("\\.ogv");
            // String concatenation turns a null title into the text null instead of failing.
            holder.txtDur.setText(""+item.getTitle());
            holder.txtSongName.setText(path[0].replace("_", " "));

            // A new listener replaces the previous one each time this holder is rebound, so a tap
            // always acts on the row currently shown.
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every third click shows an interstitial before starting playback
                    clickCount++;
                    if (clickCount >= 4) {
                        clickCount = 1;
                        progressFragment.show(DownloadActivity.this.getSupportFragmentManager(), "");
                        // A fresh ad request is made on each ad-path tap; playback is started only
                        // from the failure and close callbacks, never from onAdLoaded.
                        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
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
                                // When the ad fails, the dialog is dismissed and playback starts
                                // at once, by the same steps as a tap below the threshold.
                                progressFragment.dismiss();
                                // The guard skips the comparison before any playback has set an
                                // index. isReady becomes true only when the stored name at the old
                                // index equals the tapped row's audio URL, ignoring case, and
                                // false otherwise; audioNames must still be long enough for
                                // currentIndex.
                                if (PlayerState.currentIndex >= 0) {
                                    Log.e("TAG", "Same playing check. " + PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl()));
                                    Log.e("TAG", "Same playing check playing value..   " + PlayerState.audioNames[PlayerState.currentIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songList.get(position).getAudioUrl());

                                    if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl())) {
                                        PlayerState.isReady = true;
                                    }
                                    if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl())) {
                                        PlayerState.isReady = false;
                                    }
                                }

                                // Every entry of both arrays is the row's audio URL in list order,
                                // a null URL included.
                                nameArray = new String[songList.size()];
                                titleArray = new String[songList.size()];

                                for (int i = 0; i < songList.size(); i++) {
                                    nameArray[i] = songList.get(i).getAudioUrl();

                                    if (songList.get(i).getAudioUrl() == null) {
                                        titleArray[i] = songList.get(i).getAudioUrl();
                                    } else {
                                        titleArray[i] = songList.get(i).getAudioUrl();
                                    }
                                }

                                // PlayerState is updated only after the isReady check, so that
                                // check compares the tap against the previous playlist and index.
                                PlayerState.currentTitle = item.getAudioUrl();
                                PlayerState.audioNames = nameArray;
                                PlayerState.playlist = titleArray;
                                // currentIndex is the adapter position, which also indexes the
                                // namearray and titlearray extras.
                                PlayerState.currentIndex = position;

                                Intent intent = null;
                                if (rowDownloaded) {
                                    intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", PlayerState.currentTitle);
                                    intent.putExtra("downname", item.getAudioUrl());
                                    // getPath is looked up with the same apostrophe-free URL and
                                    // currentName that isValidRecord used during the bind.
                                    intent.putExtra("downpath", downloadDb.getPath(item.getAudioUrl().replace("'", ""), PlayerState.currentName));
                                    intent.putExtra("position", PlayerState.currentIndex);
                                    intent.putExtra("server", PlayerState.currentPath);
                                    intent.putExtra("direct", PlayerState.currentName);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("playing", isPlaying);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("fromnoti", false);

                                    Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length
                                            + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                                } else {

                                    intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", PlayerState.currentTitle);
                                    intent.putExtra("path", "https://" + PlayerState.currentPath + PlayerState.currentName + "/" + item.getAudioUrl());
                                    intent.putExtra("server", PlayerState.currentPath);
                                    intent.putExtra("direct", PlayerState.currentName);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("position", PlayerState.currentIndex);
                                    intent.putExtra("fromnoti", false);


                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                                    Log.e("TAG", "Passign data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length
                                            + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);

                                }
                                // context is the activity itself, given to the adapter in
                                // onCreate, so starting another activity from it needs no new-task
                                // flag.
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                // Opening the ad only removes the dialog; playback waits for
                                // onAdClosed.
                                progressFragment.dismiss();
                            }

                            @Override
                            public void onAdClosed() {
                                // After the user closes the ad, playback starts by the same steps
                                // as the failure path.
                                super.onAdClosed();
                                if (PlayerState.currentIndex >= 0) {
                                    Log.e("TAG", "Same playing check. " + PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl()));
                                    Log.e("TAG", "Same playing check playing value..   " + PlayerState.audioNames[PlayerState.currentIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songList.get(position).getAudioUrl());

                                    if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl())) {
                                        PlayerState.isReady = true;
                                    }
                                    if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl())) {
                                        PlayerState.isReady = false;
                                    }
                                }

                                nameArray = new String[songList.size()];
                                titleArray = new String[songList.size()];

                                for (int i = 0; i < songList.size(); i++) {
                                    nameArray[i] = songList.get(i).getAudioUrl();

                                    if (songList.get(i).getAudioUrl() == null) {
                                        titleArray[i] = songList.get(i).getAudioUrl();
                                    } else {
                                        titleArray[i] = songList.get(i).getAudioUrl();
                                    }
                                }

                                PlayerState.currentTitle = item.getAudioUrl();
                                PlayerState.audioNames = nameArray;
                                PlayerState.playlist = titleArray;
                                PlayerState.currentIndex = position;

                                Intent intent = null;
                                if (rowDownloaded) {
                                    intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", PlayerState.currentTitle);
                                    intent.putExtra("downname", item.getAudioUrl());
                                    intent.putExtra("downpath", downloadDb.getPath(item.getAudioUrl().replace("'", ""), PlayerState.currentName));
                                    intent.putExtra("position", PlayerState.currentIndex);
                                    intent.putExtra("server", PlayerState.currentPath);
                                    intent.putExtra("direct", PlayerState.currentName);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("playing", isPlaying);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("fromnoti", false);

                                    Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length
                                            + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                                } else {

                                    intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", PlayerState.currentTitle);
                                    intent.putExtra("path", "https://" + PlayerState.currentPath + PlayerState.currentName + "/" + item.getAudioUrl());
                                    intent.putExtra("server", PlayerState.currentPath);
                                    intent.putExtra("direct", PlayerState.currentName);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("position", PlayerState.currentIndex);
                                    intent.putExtra("fromnoti", false);


                                    Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                                    Log.e("TAG", "Passign data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length
                                            + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);

                                }
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // Taps below the threshold launch playback straight away without an ad.
                        if (PlayerState.currentIndex >= 0) {
                            Log.e("TAG", "Same playing check. " + PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl()));
                            Log.e("TAG", "Same playing check playing value..   " + PlayerState.audioNames[PlayerState.currentIndex]);
                            Log.e("TAG", "Same playing check clicked value..   " + songList.get(position).getAudioUrl());

                            if (PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl())) {
                                PlayerState.isReady = true;
                            }
                            if (!PlayerState.audioNames[PlayerState.currentIndex].equalsIgnoreCase(songList.get(position).getAudioUrl())) {
                                PlayerState.isReady = false;
                            }
                        }

                        nameArray = new String[songList.size()];
                        titleArray = new String[songList.size()];

                        for (int i = 0; i < songList.size(); i++) {
                            nameArray[i] = songList.get(i).getAudioUrl();

                            if (songList.get(i).getAudioUrl() == null) {
                                titleArray[i] = songList.get(i).getAudioUrl();
                            } else {
                                titleArray[i] = songList.get(i).getAudioUrl();
                            }
                        }

                        PlayerState.currentTitle = item.getAudioUrl();
                        PlayerState.audioNames = nameArray;
                        PlayerState.playlist = titleArray;
                        PlayerState.currentIndex = position;

                        Intent intent = null;
                        if (rowDownloaded) {
                            intent = new Intent(getApplicationContext(), PlayerActivity.class);
                            intent.putExtra("imgname", PlayerState.currentTitle);
                            intent.putExtra("downname", item.getAudioUrl());
                            intent.putExtra("downpath", downloadDb.getPath(item.getAudioUrl().replace("'", ""), PlayerState.currentName));
                            intent.putExtra("position", PlayerState.currentIndex);
                            intent.putExtra("server", PlayerState.currentPath);
                            intent.putExtra("direct", PlayerState.currentName);
                            intent.putExtra("namearray", nameArray);
                            intent.putExtra("playing", isPlaying);
                            intent.putExtra("titlearray", titleArray);
                            intent.putExtra("fromnoti", false);

                            Log.e("TAG", "Passign down data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length
                                    + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);
                            Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                        } else {

                            intent = new Intent(getApplicationContext(), PlayerActivity.class);
                            intent.putExtra("imgname", PlayerState.currentTitle);
                            intent.putExtra("path", "https://" + PlayerState.currentPath + PlayerState.currentName + "/" + item.getAudioUrl());
                            intent.putExtra("server", PlayerState.currentPath);
                            intent.putExtra("direct", PlayerState.currentName);
                            intent.putExtra("namearray", nameArray);
                            intent.putExtra("titlearray", titleArray);
                            intent.putExtra("position", PlayerState.currentIndex);
                            intent.putExtra("fromnoti", false);


                            Log.e("TAG", "Same playing passing check. " + PlayerState.isReady);
                            Log.e("TAG", "Passign data.... " + PlayerState.currentTitle + " ......... " + PlayerState.currentPath + " ......... " + PlayerState.currentName + " ......... " + PlayerState.audioNames.length
                                    + " ......... " + PlayerState.playlist.length + " ......... " + PlayerState.currentIndex);

                        }
                        context.startActivity(intent);
                    }
                }
            });

            // Both buttons end hidden on every row, whatever the database lookup found.
            holder.btnDelete.setVisibility(View.GONE);
            holder.btnDownload.setVisibility(View.GONE);
        }

        /**
         * Row holder whose fields are filled by DownloadActivity$SongAdapter$SongView_ViewBinding
         * when ButterKnife.bind runs in the constructor, so they are ready before bindSong uses
         * them.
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
            @BindView(R.id.lay)
            RelativeLayout lay;
            @BindView(R.id.btn_download)
            ImageView btnDownload;
            @BindView(R.id.btn_delete)
            ImageView btnDelete;
            @BindView(R.id.name_lay)
            RelativeLayout nameLay;
            @BindView(R.id.seprator1)
            View seprator1;

            public SongView(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
