/*
 * Looks up seven views of a PlayerActivity layout by id and stores each one, cast to its declared
 * type, in the matching field of the target.
 */
package watch.anime.online.latestanime;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;

public class PlayerActivity_ViewBinding<T extends PlayerActivity> implements Unbinder {
    protected T target;

    public PlayerActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field if the id is missing
        // from source or the view has another type, so a layout change that breaks a field fails
        // here at bind time.
        target.buttonsLay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.buttons_lay, "field 'buttonsLay'", LinearLayout.class);
        target.playerControl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.player_control, "field 'playerControl'", LinearLayout.class);
        target.txtSongName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_song_name, "field 'txtSongName'", TextView.class);
        target.txtSongDetail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_song_detail, "field 'txtSongDetail'", TextView.class);
        target.playScreenRelay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.play_screen_relay, "field 'playScreenRelay'", RelativeLayout.class);
        target.parentView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
        target.videoView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayerView.class);
    }

    @Override
    public void unbind() {
        // Only the reference to the target is dropped; the target's fields keep their views.
        this.target = null;
    }
}
