/*
 * Fills eight fields of a SubAudioActivity with views found by id, including a RecyclerView, a
 * banner AdView, an EditText, image buttons and a CardView, each cast to its declared type.
 */
package watch.anime.online.latestanime;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;

public class SubAudioActivity_ViewBinding<T extends SubAudioActivity> implements Unbinder {
    protected T target;

    public SubAudioActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type makes findRequiredViewAsType throw with the
        // quoted field name in its message, so the layout and these fields must change together.
        target.recSubaudiolist = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rec_subaudiolist, "field 'recSubaudiolist'", RecyclerView.class);
        target.adView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.btnsearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnsearch, "field 'btnsearch'", ImageButton.class);
        target.etSearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.btClear = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'btClear'", ImageButton.class);
        target.imgfav = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgfav, "field 'imgfav'", ImageButton.class);
        target.downlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downlay, "field 'downlay'", RelativeLayout.class);
        target.searchBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", CardView.class);
    }

    @Override
    public void unbind() {
        // Only the target reference is cleared, so the views stay reachable from the activity's
        // fields.
        this.target = null;
    }
}
