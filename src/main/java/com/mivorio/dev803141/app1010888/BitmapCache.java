/*
 * Keeps decoded asset photos in memory, so a photo shown again comes from memory instead of being
 * decoded again. One instance serves the whole process through getInstance. get looks in the LRU
 * map first, decodes and stores the photo on a miss, and the map drops the least recently used
 * photos once their total size passes its limit.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's one cache of decoded photos, by asset path, so that paging back does not decode again.
 */
public final class BitmapCache {
    private static BitmapCache instance;

    private final Context context;
    // Sized in kilobytes: an eighth of what the VM may use.
    private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    private BitmapCache(Context context) {
        // The application context is kept, so the process-wide instance holds on to no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers cannot make two instances; the first caller's context
     * is kept and later ones are ignored.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context);
        }
        return instance;
    }

    /**
     * @return The decoded photo at the asset path, or null when it cannot be read.
     */
    public Bitmap get(String assetPath) {
        Bitmap bitmap = bitmaps.get(assetPath);
        if (bitmap == null) {
            // A missing or unreadable asset returns null and caches nothing, so the next call
            // tries again.
            try (InputStream in = context.getAssets().open(assetPath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
            // decodeStream gives null for bytes it cannot decode, and LruCache refuses null
            // values, so such a photo is decoded again on every call.
            if (bitmap != null) {
                bitmaps.put(assetPath, bitmap);
            }
        }
        return bitmap;
    }
}
