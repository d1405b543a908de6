/*
 * Stand-in for the app's glue to its ad networks, which are not rebuilt here: the ad methods show
 * no ad, and layout_strip hands back an empty strip. rateMe is the app's own work and is real.
 */
package com.dalnoren.Ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

public class AdClass {
    public void StartAppAds(Activity activity) {
    }

    /**
     * Returns a new, empty strip on each call. ScreensTest expects the online StartPage to hold
     * exactly one child in admobAD.
     */
    public LinearLayout layout_strip(Activity activity) {
        return new LinearLayout(activity);
    }

    public void AdMobBanner1(Activity activity) {
    }

    public void AdMobInterstitial(Activity activity) {
    }

    public void AdMobInterstitial1(Activity activity) {
    }

    /** Opens this app's page in the store. */
    public void rateMe(Activity activity) {
        // ScreensTest compares this URI exactly. If no app handles market: links, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
