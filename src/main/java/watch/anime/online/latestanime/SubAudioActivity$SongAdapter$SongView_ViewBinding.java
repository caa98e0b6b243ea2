/*
 * Connects one grid row to its SongView holder. The constructor looks up each listed view id in
 * the row's root view, casts the view to the field's type and stores it in the holder, so the
 * holder's fields can be used once construction returns. A missing id, or a view of another type,
 * makes the lookup fail with an error that names the field. unbind only drops the held reference,
 * and the holder keeps its view fields.
 */
package watch.anime.online.latestanime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubAudioActivity$SongAdapter$SongView_ViewBinding<T extends SubAudioActivity.SongAdapter.SongView>
        implements Unbinder {
    protected T target;

    public SubAudioActivity$SongAdapter$SongView_ViewBinding(T target, View source) {
        this.target = target;

        target.imgthumb = Utils.findRequiredViewAsType(source, R.id.imgthumb, "field 'imgthumb'", ImageView.class);
        target.txtSongName = Utils.findRequiredViewAsType(source, R.id.txt_songName, "field 'txtSongName'", TextView.class);
        target.txtDur = Utils.findRequiredViewAsType(source, R.id.txt_dur, "field 'txtDur'", TextView.class);
        target.txtLay = Utils.findRequiredViewAsType(source, R.id.txt_lay, "field 'txtLay'", LinearLayout.class);
        target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ImageView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        target.nameLay = Utils.findRequiredViewAsType(source, R.id.name_lay, "field 'nameLay'", RelativeLayout.class);
        target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", RelativeLayout.class);
        // seprator1 is taken as a plain View, so no cast is checked for it.
        target.seprator1 = Utils.findRequiredView(source, R.id.seprator1, "field 'seprator1'");
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
