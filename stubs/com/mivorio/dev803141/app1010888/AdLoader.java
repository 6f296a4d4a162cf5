package com.mivorio.dev803141.app1010888;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev803141.app1010888.ads.AdSlot;

/**
 * Stand-in for the ad network, which is not rebuilt here: it serves no ad and leaves the slot
 * empty, so that the screens run.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAds(Activity activity, LinearLayout layout, AdSlot slot) {
    }
}
