/*
 * Shows the start screen: a wrapped, centered list of language buttons read from the
 * languages.json asset, with a banner ad, a toolbar menu and, until accepted, a full-screen terms
 * dialog. Tapping a button shows a progress dialog and loads the shared interstitial ad. When that
 * ad fails to load or is closed, the part of the link title after "metadata/" is stored as
 * selectedName, in PrefsHelper under "name" and in PlayerState.currentTitle, and the audio list
 * screen opens. onCreate must run first, since it creates the interstitial, the progress dialog
 * and the list that the adapter and its ad callbacks use.
 */
package watch.anime.online.latestanime;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import watch.anime.online.latestanime.helper.PlayerState;
import watch.anime.online.latestanime.helper.PrefsHelper;
import watch.anime.online.latestanime.model.Link;

public class
MainActivity extends AppCompatActivity {
    @BindView(R.id.rec_languages)
    RecyclerView recLanguages;
    ArrayList<Link> languages;
    LangAdapt langAdapter;
    /**
     * Static so other screens can read the last choice; in this class it is written only in the
     * two ad callbacks of bindLanguage.
     */
    public static String selectedName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in onCreate as non-cancelable; shown on each item tap and dismissed when the
     * interstitial opens or fails to load.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * One instance for the whole activity, reloaded on every tap; its unit id comes from the
     * interad string resource.
     */
    private InterstitialAd interstitialAd;
    PrefsHelper selectionPrefs;
    SharedPreferences prefs;
    PrefsHelper termsPrefs;

    /**
     * Builds a title-less, cancelable dialog holding a WebView with the privacy page and an accept
     * button; only the button stores the accepted flag, so cancelling leaves it unset and the
     * dialog appears again on the next onCreate.
     */
    private void showTermsDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        WebView wv =  dialog.findViewById(R.id.web_privacy);
        wv.loadUrl("http://privacy.example/PrivacyPolicy");
        Button btnAccept =  dialog.findViewById(R.id.bt_accept);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Terms And Conditions Accepted " , Toast.LENGTH_SHORT).show();
                // The flag read back in onCreate through getBoolean("accepted").
                termsPrefs.putBoolean("accepted",true);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The full-screen size copied into lp above is applied only now, after show(), so it is
        // set on the window as shown.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Collects each of write storage, read storage, wallpaper and wallpaper hints that is not yet
     * granted and requests them together under request code 1. Returns true only when all four
     * were already granted; false means a system prompt was started and its answer arrives later,
     * not in this call.
     */
    private boolean checkPermissions() {
        int wallpaperResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.SET_WALLPAPER);
        int wallpaperHintsResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.SET_WALLPAPER_HINTS);
        int readResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (wallpaperResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.SET_WALLPAPER);
        }
        if (wallpaperHintsResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.SET_WALLPAPER_HINTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    1);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the binding looks up the toolbar, list and banner in
        // the content just set.
        ButterKnife.bind(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads once per onCreate with a default request.
        adView.loadAd(adRequest);
        termsPrefs = new PrefsHelper(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));

        // This is the file that ExitConfirmListener in MusicService clears, so after that exit
        // contains("accepted") is false and the terms dialog shows again.
        prefs = getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE);
        // show the terms dialog until they have been accepted
        if(!prefs.contains("accepted") || !termsPrefs.getBoolean("accepted")){
            showTermsDialog();
        }
        checkPermissions();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // The languages ship with the app as an asset, a JSON array of Link read by Gson.
        try {
            languages = new Gson().fromJson(new InputStreamReader(getAssets().open("languages.json")), new TypeToken<ArrayList<Link>>() {}.getType());
        } catch (IOException e) {
            languages = new ArrayList<>();
        }
        Log.d("TAG", "L2nguages size"+languages.size());
        // Row direction with centered content lays the buttons left to right, wrapping to new rows
        // centered across the width.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        recLanguages.setLayoutManager(layoutManager);
        // The list is set once here and not changed later in this class, so the RecyclerView is
        // told its size does not depend on the adapter content.
        recLanguages.setHasFixedSize(true);
        langAdapter = new LangAdapt(this, languages);
        recLanguages.setAdapter(langAdapter);
        // Created after the adapter is attached; taps can only reach bindLanguage's listener after
        // onCreate returns, so the dialog exists by then.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("please Wait.....");
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_setting, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.e("TAG", "On Destroy is called MainActivity");
        Log.e("TAG", "On Destroy is called position value " + PlayerState.currentIndex);
        // Cancels this app's notification with id 0 when the screen is destroyed.
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(0);
        Log.e("TAG", "On Destroy is called music condition false ");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is tested in turn and every path ends in super.onOptionsItemSelected, whose
        // result is returned.
        if (item.getItemId() == R.id.action_share) {
            // Sends plain text with a store link built from this app's package name, through a
            // chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Holy Bible Audio Book \n" +
                    "http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share link using"));
        }
        if (item.getItemId() == R.id.action_more)
        {
            // Opens the publisher's store page with ACTION_VIEW.
            Intent moreIntent = new Intent(Intent.ACTION_VIEW);
            moreIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Publisher"));
            startActivity(moreIntent);
        }
        if (item.getItemId() == R.id.action_changelang)
        {
            // Only shows a toast; no language change happens here.
            Toast.makeText(this, "You are here to change language", Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Logging only; pausing changes no state in this activity.
        if (this.isDestroyed()) {
            Log.e("TAG", "On Destroy is called MainActivity");
            Log.e("TAG", "On Destroy is called position value " + PlayerState.currentIndex);
            Log.e("TAG", "On Destroy is called music condition true ");
            Log.e("TAG", "On Destroy is called music condition false ");
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("TAG", "On stop is called MainActivity");
        super.onStop();
    }

    /**
     * Adapter over the same list object onCreate built; it makes LangView holders from
     * language_item and binds each Link to one button. getItemCount needs a non-null list, which
     * the fallback in onCreate provides.
     */
    class LangAdapt extends RecyclerView.Adapter {

        Context context;
        ArrayList<Link> languages;

        public LangAdapt(Context context, ArrayList<Link> languages) {
            this.context = context;
            this.languages = languages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLangView(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createLangView is the only place holders are made.
            bindLanguage((LangAdapt.LangView) holder, position);
        }

        /**
         * Tapping an item shows the progress dialog and loads an interstitial. Navigation happens
         * in two places: when the ad fails to load, or in callback onAdClosed() after the ad. A new
         * listener is set on every tap, so only the most recent link is handled.
         */
        public void bindLanguage(LangAdapt.LangView holder, final int position) {
            // The button text is the link's url, while the selection later comes from its title.
            final Link link = languages.get(position);
            Log.d("TAG", "name"+link.getUrl());
            holder.btnLang.setText(link.getUrl());
            holder.btnLang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is non-cancelable, so it stays up until onAdOpened or
                    // onAdFailedToLoad below dismisses it.
                    progressDialog.show();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The ad is shown only if it reports itself loaded at this point.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            progressDialog.dismiss();
                                 // Example: title "a/metadata/b" splits into "a/" and "b", so
                                 // selectedName is "b"; a title with "metadata/" twice yields the
                                 // middle piece.
                                 selectedName = link.getTitle().split("metadata/")[1];
                            if (selectedName!=null)
                            {
                                // The choice is written to PrefsHelper under "name" and to
                                // PlayerState.currentTitle before the list screen starts, so both
                                // already hold it when that screen is created.
                                selectionPrefs=new PrefsHelper(MainActivity.this);
                                selectionPrefs.putString("name",selectedName);
                                PlayerState.currentTitle=selectedName;
                                Intent intent = new Intent(MainActivity.this, GeetaAudioListScreen.class);
                                // Started through the adapter's context, which is this activity.
                                context.startActivity(intent);
                            }
                            Log.d("TAG", "Last string of url..."+selectedName);
                            Toast.makeText(context, link.getUrl()+"clicked", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            // Dismissed here rather than in onAdLoaded, so the dialog covers the
                            // gap until the ad is on screen.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Same steps as onAdFailedToLoad, run once the user closes the ad.
                            selectedName = link.getTitle().split("metadata/")[1];
                            if (selectedName!=null)
                            {
                                selectionPrefs=new PrefsHelper(MainActivity.this);
                                selectionPrefs.putString("name",selectedName);
                                PlayerState.currentTitle=selectedName;
                                Intent intent = new Intent(MainActivity.this, GeetaAudioListScreen.class);
                                context.startActivity(intent);
                            }
                            Log.d("TAG", "Last string of url..."+selectedName);
                            Toast.makeText(context, link.getUrl()+"clicked", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }

        public LangAdapt.LangView createLangView(ViewGroup parent, int viewType){
            // attachToRoot is false because the RecyclerView attaches item views itself.
            View view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false);
            return new LangView(view);
        }

        /**
         * btnLang is an EditText used as a tappable label; the field is package-visible so the
         * binding class can assign it directly.
         */
        public class LangView extends RecyclerView.ViewHolder {
            @BindView(R.id.btn_lang)
            EditText btnLang;
            public LangView(View view) {
                super(view);
                // Binds through MainActivity$LangAdapt$LangView_ViewBinding, which sets btnLang
                // from this item view.
                ButterKnife.bind(this,view);
            }
        }
    }

}
