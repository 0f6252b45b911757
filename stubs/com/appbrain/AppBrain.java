/*
 * Stand-in for the AppBrain ad service, which is not rebuilt here. It lets the app's calls run
 * and shows no ad.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {

    private static final Ads ADS = new Ads();

    /**
     * Does nothing, where AppBrain's initApp sets up its SDK.
     */
    public static void initApp(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    public static class Ads {
        /**
         * @return false: no interstitial ad is shown
         */
        public boolean showInterstitial(Context context) {
            return false;
        }
    }
}
