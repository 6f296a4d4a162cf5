/*
 * Answers whether the device refuses a wallpaper from this app, using WallpaperManager's checks
 * where the platform has them.
 */
package com.mivorio.dev803141.app1010888;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device can do for the app.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * @return True where the device cannot take a wallpaper from this app; the platform tells
     * from API 24 on.
     */
    public static boolean isWallpaperUnsupported() {
        // Below API 24 neither check exists, so the device counts as supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // The context comes from MivorioApplication's static field, which is null until the
        // application's onCreate has run.
        WallpaperManager wm = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wm.isWallpaperSupported() || !wm.isSetWallpaperAllowed();
    }
}
