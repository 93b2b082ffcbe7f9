/*
 * Shows a short screen naming the app and its new open count, then launches that app after a
 * two-second delay. An interstitial ad starts loading at creation and is shown at launch time only
 * if it has loaded and Utils allows it. Closing the ad loads a fresh one. Destroying the activity
 * drops the pending launch.
 */
package com.fast.messenger.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fast.messenger.R;
import com.fast.messenger.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TransactionScreenActivity extends AppCompatActivity {
    TextView transactionMessage;
    /**
     * The launch delay in milliseconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    private InterstitialAd mInterstitialAd;
    /**
     * Created with the activity on the main thread, so the delayed runnable runs there. Because it
     * is one handler, onDestroy can cancel everything it posted.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_screen);

        transactionMessage = (TextView) findViewById(R.id.transaction_message);
        Intent intent = getIntent();
        final String packageName = intent.getStringExtra(Utils.EXTRA_STRING_PACKAGENAME);
        String appName = intent.getStringExtra(Utils.EXTRA_STRING_APPNAME);
        // The count is 0 when the extra is missing.
        long numberOfTimes = intent.getLongExtra(Utils.EXTRA_LONG_OPENTIMES, 0);

        // The string resource takes two arguments, the app name first and then the count.
        String transactionMessageText = String.format(getResources().getString(R.string.transaction_message), appName, numberOfTimes);
        transactionMessage.setText(transactionMessageText);

        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // After each close, a new ad is requested so a loaded one is ready for the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over

                // check ads and show ads
                if (Utils.isShowAdsInTransactionActivity(getApplicationContext()) && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                // Runs whether or not an ad was shown.
                Utils.updateOpenTimeOfTransactionActivity(getApplicationContext());
                // Returns null if the package has no launcher activity, and nothing is opened then.
                Intent Open = getPackageManager().getLaunchIntentForPackage(packageName);
                if (Open != null) {
                    startActivity(Open);
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen before the delay is over cancels the launch.
        mHandler.removeCallbacksAndMessages(null);
    }
}
