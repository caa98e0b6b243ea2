/*
 * Fills MainActivity's recLanguages, toolbar and adView fields from the content view when
 * ButterKnife.bind(this) runs in onCreate, so it must follow setContentView. Each lookup fails
 * with an exception naming the field if the id is absent or the view is of another type.
 */
package watch.anime.online.latestanime;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recLanguages = Utils.findRequiredViewAsType(source, R.id.rec_languages, "field 'recLanguages'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
