/*
 * Shows progresslayout in an untitled dialog on the ads_back background that neither back nor an
 * outside tap can close, so only a dismiss call from code removes it.
 */
package watch.anime.online.latestanime;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ProgressDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.progresslayout, container);

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.ads_back);
        setCancelable(false);
        // Requesting the feature still works here because DialogFragment puts the view into the
        // dialog later, in onActivityCreated, so the super call there must stay.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
