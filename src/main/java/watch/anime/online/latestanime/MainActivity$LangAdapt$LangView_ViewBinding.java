/*
 * Fills the btnLang EditText of a LangView holder from its item view when ButterKnife.bind(this,
 * view) runs in the LangView constructor; unbind only drops the target reference.
 */
package watch.anime.online.latestanime;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity$LangAdapt$LangView_ViewBinding<T extends MainActivity.LangAdapt.LangView> implements Unbinder {
    protected T target;

    public MainActivity$LangAdapt$LangView_ViewBinding(T target, View source) {
        this.target = target;

        target.btnLang = Utils.findRequiredViewAsType(source, R.id.btn_lang, "field 'btnLang'", EditText.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
