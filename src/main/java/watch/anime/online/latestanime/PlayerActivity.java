/*
 * Sets up the player screen for one item. onCreate reads the item name from the "titlearray" extra
 * at "position" and the detail from "imgname". It then stops any player still held in
 * MusicService's static field, builds a new SimpleExoPlayer for videoView and hands it to
 * MusicService to resume or to start. Last, it posts the playback notification.
 * PlayerState.isReady picks resuming or starting fresh, and the static progressDialog is created
 * before either call so MusicService finds this screen's dialog.
 */
package watch.anime.online.latestanime;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import watch.anime.online.latestanime.helper.PlayerState;

/**
 * Player screen: shows the chosen item's name and details, plays it through MusicService on a new
 * player shown in videoView, and posts the playback notification (id 0).
 */
public class PlayerActivity extends AppCompatActivity {

    /**
     * Shown by MusicService while the player buffers and dismissed once it is ready.
     */
    public static ProgressDialog progressDialog;
    @BindView(R.id.buttons_lay)
    LinearLayout buttonsLay;
    @BindView(R.id.player_control)
    LinearLayout playerControl;
    @BindView(R.id.txt_song_name)
    TextView txtSongName;
    @BindView(R.id.txt_song_detail)
    TextView txtSongDetail;
    @BindView(R.id.play_screen_relay)
    RelativeLayout playScreenRelay;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.video_view)
    PlayerView videoView;
    MusicService musicService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);
        // The static field is replaced on every onCreate, so it points at the newest player
        // screen's dialog; it cannot be cancelled, so back does not hide it while the player
        // buffers.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please Wait.....");
        progressDialog.setCancelable(false);

        Intent intent = getIntent();
        // The intent must carry a "titlearray" with an entry at "position", which is 0 when
        // absent; for example {"Episode 1", "Episode 2"} with position 1 gives "Episode 2".
        String name = intent.getStringArrayExtra("titlearray")[intent.getIntExtra("position", 0)];
        String detail = intent.getStringExtra("imgname");
        txtSongName.setText(name);
        txtSongDetail.setText(detail);

        // MusicService.player is static, so a player left by an earlier screen is seen by the
        // check below even through this new instance.
        musicService = new MusicService();
        if (MusicService.player != null) {
            // The earlier player stops here; pausing first keeps its place for reattachPlayback.
            musicService.pausePlayer();
            musicService.releasePlayer();
        }
        // Each screen builds its own player with the default track selector, and videoView shows
        // it before MusicService begins playback on it.
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        videoView.setPlayer(player);
        // With PlayerState.isReady set, reattachPlayback gets the time bar as well as the player
        // to continue the earlier item; otherwise startPlayback begins the item fresh.
        if (PlayerState.isReady) {
            musicService.reattachPlayback(this, player, findViewById(R.id.time_bar));
        } else {
            musicService.startPlayback(this, player);
        }
        showNotification(name, detail);
    }

    /**
     * Opens NotificationView on a tap; its actions broadcast play and pause to NotificationReceiver
     * and open MusicService with an extra, which it takes as the stop request.
     */
    private void showNotification(String title, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs an existing channel, and the id "playback" must match
        // the one given to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("playback", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(this, NotificationView.class);
        open.putExtra("title", title);
        open.putExtra("text", text);
        // setPackage keeps the play and pause broadcasts within this app's own receivers.
        Intent play = new Intent("com.example.player.PLAY").setPackage(getPackageName());
        Intent pause = new Intent("com.example.player.PAUSE").setPackage(getPackageName());
        Intent stop = new Intent(this, MusicService.class).putExtra("stop", true);
        // Each PendingIntent has its own request code, 0 to 3, so the four stay distinct;
        // FLAG_UPDATE_CURRENT on the open intent puts the current title and text into an earlier
        // matching one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "playback")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(android.R.drawable.ic_media_play, "Play", PendingIntent.getBroadcast(this, 1, play, 0))
                .addAction(android.R.drawable.ic_media_pause, "Pause", PendingIntent.getBroadcast(this, 2, pause, 0))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", PendingIntent.getActivity(this, 3, stop, 0));
        // A fixed id of 0 means each call replaces the notification posted by the previous player
        // screen instead of adding another.
        manager.notify(0, builder.build());
    }
}
