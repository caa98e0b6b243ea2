/*
 * Shows the splash layout full screen with the screen kept on, then after 2000 ms finishes itself
 * and starts StartActivity.
 */
package watch.anime.online.latestanime;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class SplashScreen extends AppCompatActivity {

    Intent nextIntent;
    /**
     * Created with the activity on the main thread, so the delayed runnable also runs there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Immersive, fullscreen and hide-navigation together hide both the status and navigation
        // bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // The prefs are read only to log whether the name key exists; nothing here depends on the
        // answer.
        SharedPreferences prefs = getSharedPreferences("audiobook_prefs", MODE_PRIVATE);
        Log.e("TAG", "Name exist in shared pref" + prefs.contains("name"));
        nextIntent = new Intent(this, StartActivity.class);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling finish before startActivity still launches the next screen, since finish
                // only schedules this one to close.
                SplashScreen.this.finish();
                startActivity(nextIntent);
            }
        }, 2000);
    }

    /**
     * Leaving within the two seconds cancels the pending start of StartActivity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
