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
    protected T target;

    /**
     * Each view field of the target is assigned from source by id. The description string and
     * class are passed with each id.
     */
    public GeetaAudioListScreen_ViewBinding(T target, View source) {
        this.target = target;
        target.recAudiolist = Utils.a(source, R.id.rec_audiolist, "field 'recAudiolist'", RecyclerView.class);
        target.bookimg = Utils.a(source, R.id.bookimg, "field 'bookimg'", ImageView.class);
        target.txtBookname = Utils.a(source, R.id.txt_bookname, "field 'txtBookname'", TextView.class);
        target.txtCreatername = Utils.a(source, R.id.txt_creatername, "field 'txtCreatername'", TextView.class);
        target.txtCreatedate = Utils.a(source, R.id.txt_createdate, "field 'txtCreatedate'", TextView.class);
        target.desciptionLay = Utils.a(source, R.id.desciption_lay, "field 'desciptionLay'", LinearLayout.class);
        target.btnchangeLang = Utils.a(source, R.id.btnchange_lang, "field 'btnchangeLang'", Button.class);
        target.mediacontroller = Utils.a(source, R.id.mediacontroller, "field 'mediacontroller'", PlayerView.class);
        target.btnsearch = Utils.a(source, R.id.btnsearch, "field 'btnsearch'", ImageButton.class);
        target.etSearch = Utils.a(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.btClear = Utils.a(source, R.id.bt_clear, "field 'btClear'", ImageButton.class);
        target.imgfav = Utils.a(source, R.id.imgfav, "field 'imgfav'", ImageButton.class);
        target.downlay = Utils.a(source, R.id.downlay, "field 'downlay'", RelativeLayout.class);
        target.searchBar = Utils.a(source, R.id.search_bar, "field 'searchBar'", CardView.class);
        target.adView = Utils.a(source, R.id.adView, "field 'adView'", AdView.class);
        target.toolbar = Utils.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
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
        // Nulling the target last lets a repeated unbind hit the "already cleared" check above.
        this.target = null;
    }
}
