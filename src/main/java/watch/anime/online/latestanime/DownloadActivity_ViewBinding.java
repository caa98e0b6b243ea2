/*
 * Connects the download screen's toolbar, list and ad banner views to fields of the target, and
 * clears them again on unbind.
 */
package watch.anime.online.latestanime;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class DownloadActivity_ViewBinding<T extends DownloadActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup uses Butter Knife's findRequiredViewAsType, which throws an exception naming the
     * quoted field if the id is missing or the view has another type.
     */
    public DownloadActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recDownlist = Utils.findRequiredViewAsType(source, R.id.rec_downlist, "field 'recDownlist'", RecyclerView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.toolbar = null;
        target.recDownlist = null;
        target.adView = null;
        // Dropping target makes a second unbind throw the exception above.
        this.target = null;
    }
}
