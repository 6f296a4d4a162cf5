/*
 * Reads the two resource values that decide how the album grid may change its column count: a flag
 * that lets the count grow on wide screens, and the width the base count was chosen for.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Context;

/**
 * The grid's column settings, from resources.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /**
     * @return Whether the span count may grow with the screen's width.
     */
    public static boolean useFlexibleColumns(Context context) {
        return context.getResources().getBoolean(R.bool.flexible_columns);
    }

    /**
     * @return The width in pixels that the grid's span count was set for.
     */
    public static int getReferenceWidth(Context context) {
        // The dimension is converted to whole pixels for the current screen density.
        return context.getResources().getDimensionPixelSize(R.dimen.reference_width);
    }
}
