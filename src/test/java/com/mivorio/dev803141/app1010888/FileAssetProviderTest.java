/*
 * Checks the content provider that serves the app's assets by URI, reaching it through the
 * ContentResolver as another app would. For an asset that exists, the query row, the type, and the
 * bytes from both openInputStream and a typed descriptor must match the asset read directly. For a
 * missing asset the size column is absent and both opens fail.
 */
package com.mivorio.dev803141.app1010888;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * A provider URI is this authority followed by the asset's path from the assets root.
     */
    private static final String PREFIX = "content://com.mivorio.dev803141.app1010888.provider.FileAssetProvider/";
    private static final String LAKE = "Gallery210648/gallery_1010888_803141_210648/lake.jpg";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void servesTheAssetsNameSizeTypeAndBytes() throws Exception {
        Uri uri = Uri.parse(PREFIX + LAKE);
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(LAKE));

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The columns come back in this fixed order, so the getters below read them by
            // position.
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            assertEquals("lake.jpg", cursor.getString(0));
            assertEquals(asset.length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
            // _data holds only the file name, the same as the display name, not a path.
            assertEquals("lake.jpg", cursor.getString(3));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(asset, read(typed.createInputStream()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(PREFIX + "Gallery210648/none.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // Without a readable asset, the size column is left out instead of being given as 0 or
            // null.
            assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // Both opens must fail with FileNotFoundException and the same message naming the URI.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
