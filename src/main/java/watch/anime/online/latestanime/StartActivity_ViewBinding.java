/*
 * Connects ten views of StartActivity's layout to its fields by id. ButterKnife.bind in
 * StartActivity's onCreate relies on this class, so every id here must exist in activity_start
 * with the listed view type.
 */
package watch.anime.online.latestanime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;

public class StartActivity_ViewBinding<T extends StartActivity> implements Unbinder {
    protected T target;

    public StartActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent or the view
        // is another type, so a missing view fails at bind time instead of at first use in
        // onCreate.
        target.imgAds = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgAds, "field 'imgAds'", ImageView.class);
        target.lblads = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lblads, "field 'lblads'", TextView.class);
        target.lblads1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lblads1, "field 'lblads1'", TextView.class);
        target.start = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", LinearLayout.class);
        target.more = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", LinearLayout.class);
        target.btnShare = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);
        target.ShareApp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ShareApp, "field 'ShareApp'", LinearLayout.class);
        target.btnRate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_rate, "field 'btnRate'", ImageView.class);
        target.RateApp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.RateApp, "field 'RateApp'", LinearLayout.class);
        target.adView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        // Unbinding only drops the target reference; the activity's fields still hold their views.
        this.target = null;
    }
}
