/*
 * Sits in com.bumptech.glide only because that package may call Glide.tearDown; tests call it
 * after each run.
 */
package com.bumptech.glide;

/**
 * Reaches Glide's package-private tearDown, so that no test inherits another's Glide.
 */
public final class GlideReset {
    private GlideReset() {
    }

    public static void tearDown() {
        Glide.tearDown();
    }
}
