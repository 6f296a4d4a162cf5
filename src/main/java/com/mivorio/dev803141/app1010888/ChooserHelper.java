package com.mivorio.dev803141.app1010888;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's own fallback for when no activity takes the system chooser. Nothing in the app turns
 * it on or leaves a chooser with it, so it stays off and empty.
 */
public final class ChooserHelper {
    private static Intent pendingChooser;

    private ChooserHelper() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean hasPendingChooser() {
        return pendingChooser != null;
    }

    /**
     * Starts the chooser this helper holds, if any.
     */
    public static void showChooser(Activity activity) {
        if (pendingChooser != null) {
            activity.startActivity(pendingChooser);
            pendingChooser = null;
        }
    }
}
