/*
 * Acts as a chooser fallback that is always off: both queries answer false and showChooser does
 * nothing.
 */
package com.mivorio.dev803141.app1010888;

import android.app.Activity;

/**
 * The app's own fallback for when no activity takes the system chooser. Nothing in the app turns
 * it on or leaves a chooser with it, so it stays off and empty.
 */
public final class ChooserHelper {
    /**
     * No instances; every member is static.
     */
    private ChooserHelper() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean hasPendingChooser() {
        return false;
    }

    /**
     * Starts the chooser this helper holds; it holds none.
     */
    public static void showChooser(Activity activity) {
    }
}
