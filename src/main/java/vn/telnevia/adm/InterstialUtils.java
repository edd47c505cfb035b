/*
 * Shows one shared interstitial when it is ready, and otherwise lets the caller go on at once. The
 * first showAd builds the ad and starts its load, and the close callback stored then reloads it
 * each time. adCloseListener carries the caller's listener from showAd to that callback. Loading
 * finishes later, so a first call runs the listener at once.
 */
package vn.telnevia.adm;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial, loaded on first use and again after each close.
 */
public class InterstialUtils {

    private static InterstialUtils instance;
    private InterstitialAd interstitialAd;
    private AdCloseListener adCloseListener;

    public static InterstialUtils getInstance() {
        if (instance == null) instance = new InterstialUtils();
        return instance;
    }

    /**
     * Calls listener's onAdClosed once the ad closes, or at once when no ad is shown.
     */
    public void showAd(Activity activity, AdCloseListener listener) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity.getApplicationContext());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The listener is taken and cleared before the reload and the call, so each
                    // listener runs once, and a listener set by a showAd inside it is not wiped.
                    AdCloseListener closed = adCloseListener;
                    adCloseListener = null;
                    loadAd();
                    if (closed != null) closed.onAdClosed();
                }
            });
            loadAd();
        }
        if (Constants.IS_SHOW_AD && interstitialAd.isLoaded()) {
            adCloseListener = listener;
            interstitialAd.show();
        } else {
            listener.onAdClosed();
        }
    }

    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
