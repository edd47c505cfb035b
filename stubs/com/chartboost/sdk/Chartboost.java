// Stand-in for the Chartboost SDK, which is not rebuilt here: the app caches no interstitial, so
// none is ever there to show.
package com.chartboost.sdk;

public final class Chartboost {

    private Chartboost() {
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    public static void showInterstitial(String location) {
    }
}
