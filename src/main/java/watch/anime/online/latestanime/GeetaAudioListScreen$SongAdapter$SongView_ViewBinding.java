/*
 * Binds a song row's view fields from its inflated layout and clears them again. The constructor
 * finds each view by id in source and stores it in the matching field of target, and unbind sets
 * those fields and the kept target to null. ButterKnife.bind(this, itemView) in SongView creates
 * this class by its name.
 */
package watch.anime.online.latestanime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class GeetaAudioListScreen$SongAdapter$SongView_ViewBinding<T extends GeetaAudioListScreen.SongAdapter.SongView> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws IllegalStateException, naming the field, when an id is missing
     * from source or its view has another type, so a layout mismatch fails when the row is
     * created.
     */
    public GeetaAudioListScreen$SongAdapter$SongView_ViewBinding(T target, View source) {
        this.target = target;


        target.imgthumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgthumb, "field 'imgthumb'", ImageView.class);
        target.txtSongName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_songName, "field 'txtSongName'", TextView.class);

        target.txtDur = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_dur, "field 'txtDur'", TextView.class);

        target.txtLay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_lay, "field 'txtLay'", LinearLayout.class);

        target.btnDownload = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", ImageView.class);

        target.btnDelete = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);

        target.nameLay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name_lay, "field 'nameLay'", RelativeLayout.class);

        target.lay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", RelativeLayout.class);

        target.seprator1 = butterknife.internal.Utils.findRequiredView(source, R.id.seprator1, "field 'seprator1'");


    }

    /**
     * A second unbind call throws, because target is already null by then.
     */
    @Override
    public void unbind() {
        T target = this.target;


        target.imgthumb = null;

        target.txtSongName = null;

        target.txtDur = null;

        target.txtLay = null;

        target.btnDownload = null;

        target.btnDelete = null;

        target.nameLay = null;

        target.lay = null;

        target.seprator1 = null;


        this.target = null;

    }

}
