/*
 * Shows a short toast when it receives the play or pause action string. It only reports which
 * action arrived and changes no player state. Any other action, including a null one, matches
 * neither branch, because the constant sits on the left of equals.
 */
package watch.anime.online.latestanime.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String ACTION_PLAY = "com.example.player.PLAY";
    private static final String ACTION_PAUSE = "com.example.player.PAUSE";
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if(ACTION_PLAY.equals(action)){
            Toast.makeText(context,"START CALLED",Toast.LENGTH_SHORT).show();
        }else if(ACTION_PAUSE.equals(action)){
            Toast.makeText(context,"STOP CALLED",Toast.LENGTH_SHORT).show();
        }
    }
}
