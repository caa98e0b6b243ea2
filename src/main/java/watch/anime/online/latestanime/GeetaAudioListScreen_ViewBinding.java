/*
 * Connects sixteen views of an audio list screen to fields of the target, among them a
 * RecyclerView, text fields, buttons, an ExoPlayer PlayerView and an ad banner. The constructor
 * must run with the inflated layout as source before the target reads those fields. unbind must be
 * called at most once, after which every bound field is null.
 */
package watch.anime.online.latestanime;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;

public class GeetaAudioListScreen_ViewBinding<T extends GeetaAudioListScreen> implements Unbinder {
    /**
     * Holds the bound screen until unbind; null means the bindings were cleared.
     */
    protected T target;

    /**
     * Lookups run in field order, and the first missing id or wrong view type throws, naming that
     * field in the quoted string, so later fields stay unset.
     */
    public GeetaAudioListScreen_ViewBinding(T target, View source) {
        this.target = target;
        target.recAudiolist = Utils.findRequiredViewAsType(source, R.id.rec_audiolist, "field 'recAudiolist'", RecyclerView.class);
        target.bookimg = Utils.findRequiredViewAsType(source, R.id.bookimg, "field 'bookimg'", ImageView.class);
        target.txtBookname = Utils.findRequiredViewAsType(source, R.id.txt_bookname, "field 'txtBookname'", TextView.class);
        target.txtCreatername = Utils.findRequiredViewAsType(source, R.id.txt_creatername, "field 'txtCreatername'", TextView.class);
        target.txtCreatedate = Utils.findRequiredViewAsType(source, R.id.txt_createdate, "field 'txtCreatedate'", TextView.class);
        target.desciptionLay = Utils.findRequiredViewAsType(source, R.id.desciption_lay, "field 'desciptionLay'", LinearLayout.class);
        target.btnchangeLang = Utils.findRequiredViewAsType(source, R.id.btnchange_lang, "field 'btnchangeLang'", Button.class);
        // The player view is looked up as ExoPlayer's PlayerView, so the layout element with this
        // id must be that type or a subclass.
        target.mediacontroller = Utils.findRequiredViewAsType(source, R.id.mediacontroller, "field 'mediacontroller'", PlayerView.class);
        target.btnsearch = Utils.findRequiredViewAsType(source, R.id.btnsearch, "field 'btnsearch'", ImageButton.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.btClear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'btClear'", ImageButton.class);
        target.imgfav = Utils.findRequiredViewAsType(source, R.id.imgfav, "field 'imgfav'", ImageButton.class);
        target.downlay = Utils.findRequiredViewAsType(source, R.id.downlay, "field 'downlay'", RelativeLayout.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", CardView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Reading the field into a local lets the check and the clearing below work on the same
        // reference.
        T target = this.target;
        if (target == null) {
            // Calling unbind twice is reported as an error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.recAudiolist = null;
        target.bookimg = null;
        target.txtBookname = null;
        target.txtCreatername = null;
        target.txtCreatedate = null;
        target.desciptionLay = null;
        target.btnchangeLang = null;
        target.mediacontroller = null;
        target.btnsearch = null;
        target.etSearch = null;
        target.btClear = null;
        target.imgfav = null;
        target.downlay = null;
        target.searchBar = null;
        target.adView = null;
        target.toolbar = null;
        // Clearing target last marks the bindings as released, so the null check above catches any
        // further call.
        this.target = null;
    }
}
