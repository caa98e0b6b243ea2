/*
 * Shows the title and text carried by the launching intent and removes the notification posted
 * with id 0. It also drives a MusicService created here from the shared PlayerState.isPaused flag,
 * both on creation and on every resume.
 */
package watch.anime.online.latestanime;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import watch.anime.online.latestanime.helper.PlayerState;

public class NotificationView extends AppCompatActivity {

    String title;
    String text;
    TextView titleView;
    TextView textView;
    MusicService musicService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        musicService= new MusicService();
        // The two checks are complements, so exactly one of pausePlayer or startPlayer runs.
        if (PlayerState.isPaused){
            musicService.pausePlayer();
        }
        if (!PlayerState.isPaused){
            musicService.startPlayer();
        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        Intent notificationIntent = getIntent();
        // An absent extra gives null, which the TextView shows as empty text.
        title = notificationIntent.getStringExtra("title");
        text = notificationIntent.getStringExtra("text");
        titleView= findViewById(R.id.title);
        textView= findViewById(R.id.text);
        titleView.setText(title);
        textView.setText(text);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume follows onCreate, the first launch calls the player method twice; later
        // resumes pick up any change made to the flag while this screen was away.
        if (PlayerState.isPaused){
            musicService.pausePlayer();
        }
        if (!PlayerState.isPaused){
            musicService.startPlayer();
        }
    }

}
