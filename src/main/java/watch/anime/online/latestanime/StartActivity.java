/*
 * Runs the home screen: it loads a banner ad, shows a terms dialog until acceptance is stored,
 * asks for a storage or wallpaper permission, and sets up the AppRate prompt when Play services
 * are present. Button taps open the store page, a share chooser or the more-apps and banner links.
 * The start button shows a progress dialog and an interstitial ad that lead to
 * GeetaAudioListScreen. Back opens an exit dialog whose Exit button clears the shared PlayerState
 * before closing the task's activities.
 */
package watch.anime.online.latestanime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vorlonsoft.android.rate.OnClickButtonListener;
import com.vorlonsoft.android.rate.StoreType;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

import watch.anime.online.latestanime.helper.PlayerState;
import watch.anime.online.latestanime.helper.PrefsHelper;

public class StartActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind fills these fields in onCreate, which must happen after setContentView and
     * before any of them is used.
     */
    @BindView (R.id.adView)
    AdView adView;
    @BindView (R.id.start)
    LinearLayout start;
    @BindView (R.id.more)
    LinearLayout more;
    @BindView (R.id.btn_share)
    ImageView btnShare;
    @BindView (R.id.ShareApp)
    LinearLayout ShareApp;
    @BindView (R.id.btn_rate)
    ImageView btnRate;
    @BindView (R.id.RateApp)
    LinearLayout RateApp;
    @BindView (R.id.imgAds)
    ImageView imgAds;
    @BindView (R.id.lblads)
    TextView lblads;
    @BindView (R.id.lblads1)
    TextView lblads1;
    /**
     * One interstitial is created in onCreate and reloaded on each start tap, with its listener
     * replaced each time.
     */
    private InterstitialAd interstitialAd;
    /**
     * Acceptance is written through prefStore, but its presence is checked in prefs, the
     * audiobook_prefs file.
     */
    PrefsHelper prefStore;
    SharedPreferences prefs;

    /**
     * A single instance is shown on a start tap and dismissed from the ad callbacks.
     */
    ProgressDialogFragment progressFragment;

    /**
     * Builds a cancelable full-screen dialog that loads the privacy_policy URL into a WebView.
     * Only the accept button stores the flag, so closing the dialog with back brings it back on
     * the next onCreate.
     */
    private void showTermsDialog() {

        Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_term_of_services);
        d.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // lp is a copy of the window attributes, so the match-parent sizes take effect only when
        // passed to setAttributes after show.
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        WebView webView = d.findViewById(R.id.web_privacy);
        String url = getResources().getString(R.string.privacy_policy);
        webView.loadUrl(url);

        Button btnOk = d.findViewById(R.id.bt_accept);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Terms And Conditions Accepted ", Toast.LENGTH_SHORT).show();
                prefStore.putBoolean("accepted", true);
                d.dismiss();
            }
        });


        d.show();
        d.getWindow().setAttributes(lp);

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

         prefs = getSharedPreferences("audiobook_prefs", MODE_PRIVATE);
        prefStore = new PrefsHelper(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));

        progressFragment = new ProgressDialogFragment();
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The dialog appears unless the key exists and reads true, so a missing key and a stored
        // false both show it.
        if (!(prefs.contains("accepted") && prefStore.getBoolean("accepted"))) {
            showTermsDialog();
        }

        // The result is ignored, so onCreate goes on the same way whether or not a request was
        // made.
        checkPermissions();

        // Runs the AppRate setup only when the Play services check does not report them missing.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) != ConnectionResult.SERVICE_MISSING) {

            // The prompt may show from day zero once the app has been launched three times; after
            // a later tap it waits two days and two more launches, and monitor records this
            // launch.
            com.vorlonsoft.android.rate.AppRate.with(StartActivity.this)
                    .setStoreType(StoreType.GOOGLEPLAY)
                    .setInstallDays((byte) 0)
                    .setLaunchTimes((byte) 3)
                    .setRemindInterval((byte) 2)
                    .setRemindLaunchesNumber((byte) 2)
                    .setShowLaterButton(true)
                    .setDebug(false)
                    .setOnClickButtonListener(new OnClickButtonListener() {
                        @Override
                        public void onClickButton(byte b) {
                            Log.d(StartActivity.class.getName(), Byte.toString(b));
                        }
                    }).monitor();

            // The store type was just set to GOOGLEPLAY, so the first test is false, and the
            // second repeats the outer check. The condition therefore always holds here, and
            // AppRate decides from its own counters whether to show.
            if (com.vorlonsoft.android.rate.AppRate.with(this).getStoreType() != StoreType.GOOGLEPLAY
                    || com.google.android.gms.common.GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(this) != ConnectionResult.SERVICE_MISSING) {
                com.vorlonsoft.android.rate.AppRate.showRateDialogIfMeetsConditions(this);
            }
        }

        // The Rate button and the exit dialog's Rate Us both open the store page built from
        // getPackageName.
        RateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The progress dialog covers the screen while the ad loads and is dismissed when
                // the ad opens or fails; the empty tag is only the fragment manager label.
                progressFragment.show(getSupportFragmentManager(), "");
                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The ad is shown as soon as it loads; the list screen opens only after it
                        // is closed.
                        interstitialAd.show();

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // On failure, where i is the ad error code, the list opens directly, so a
                        // missing ad never blocks the start button.
                        progressFragment.dismiss();
                        Intent intent = new Intent(StartActivity.this, GeetaAudioListScreen.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        progressFragment.dismiss();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(StartActivity.this, GeetaAudioListScreen.class);
                        startActivity(intent);
                    }
                });
            }
        });

        ShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the app name, a space and the store link for this package.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
                        R.string.app_name)
                        + " http://play.google.com/store/apps/details?id="
                        + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share link using"));
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.moreapp)));
                startActivity(intent);

            }
        });

        imgAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent playStore = new Intent(Intent.ACTION_VIEW);
                // The banneradappid string is opened as a URI, in the same way as the more
                // button's moreapp link.
                playStore.setData(Uri.parse(getResources().getString(R.string.banneradappid)));
                startActivity(playStore);
            }
        });
    }

    /**
     * Requests at most one permission per call: the first one missing in the order write storage,
     * read storage, set wallpaper. For example, with write granted and read denied, only
     * READ_EXTERNAL_STORAGE is asked for. Returns false when a request was sent and true when all
     * three are granted.
     */
    private boolean checkPermissions() {
        int result;
        int result_read;
        int result_wallpaper;
        List<String> listPermissionsNeeded = new ArrayList<>();
        result = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        result_read = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        result_wallpaper = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.SET_WALLPAPER);
        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (result_read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (result_wallpaper != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.SET_WALLPAPER);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // 123 is the request code the system passes back with the result.
            android.support.v4.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 123);
            return false;
        }
        return true;
    }

    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Thank you for joining us. We will provide better as much as possible for all users. " +
                "Please Rate us by click below button.");
        builder.setCancelable(true);


        builder.setPositiveButton(
                "Exit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        // Static player state outlives the activities in the same process, so it
                        // is reset to empty values, with -1 for no current index. finishAffinity
                        // then closes this activity and those below it in the task that share its
                        // affinity.
                        PlayerState.audioNames =null;
                        PlayerState.currentName=null;
                        PlayerState.currentPath=null;
                        PlayerState.currentIndex =-1;
                        PlayerState.currentTitle =null;
                        PlayerState.playlist =null;
                        PlayerState.isPlaying =false;
                        PlayerState.isPaused =false;
                        PlayerState.isReady =false;
                        StartActivity.this.finishAffinity();
                    }
                });

        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        builder.setNegativeButton(
                "Rate Us",
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                    }

                });

        builder.create().show();
    }

}
