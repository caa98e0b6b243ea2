/*
 * Binds the views of one download-list row to the fields of its SongView holder. The constructor
 * looks up each required child by id inside the row view and stores it, cast to the field's type,
 * on the target. unbind sets those same fields back to null so the holder no longer refers to the
 * views.
 */
package watch.anime.online.latestanime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class DownloadActivity$SongAdapter$SongView_ViewBinding<T extends DownloadActivity.SongAdapter.SongView> implements Unbinder {
  protected T target;

  public DownloadActivity$SongAdapter$SongView_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from the row or the view found is not of the given class.
    target.imgthumb = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.imgthumb, "field 'imgthumb'", ImageView.class);
    target.txtSongName = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_songName, "field 'txtSongName'", TextView.class);
    target.txtDur = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_dur, "field 'txtDur'", TextView.class);
    target.txtLay = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_lay, "field 'txtLay'", LinearLayout.class);
    target.lay = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.lay, "field 'lay'", RelativeLayout.class);
    target.btnDownload = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.btn_download, "field 'btnDownload'", ImageView.class);
    target.btnDelete = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.nameLay = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.name_lay, "field 'nameLay'", RelativeLayout.class);
    // seprator1 is kept as a plain View, so only its presence is checked, not its type.
    target.seprator1 = butterknife.internal.Utils.findRequiredView(view, R.id.seprator1, "field 'seprator1'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target stops unbind with IllegalStateException before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgthumb = null;
    target.txtSongName = null;
    target.txtDur = null;
    target.txtLay = null;
    target.lay = null;
    target.btnDownload = null;
    target.btnDelete = null;
    target.nameLay = null;
    target.seprator1 = null;
  }
}
