/*
 * A read-only ContentProvider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. openAssetFile and openTypedAssetFile return a descriptor
 * from AssetManager.openFd and turn any IOException into a FileNotFoundException with a localized
 * message. query returns one row with the display name, MIME type and, when the asset's length can
 * be read, its size. Every URI is reported as image/jpeg, insert, delete and update change
 * nothing, and openFile returns null.
 */
package com.mivorio.dev803141.app1010888;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private static String createErrorMessage(Uri uri) {
        // The message comes from a string resource formatted with the URI, read through the
        // application-wide context.
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every URI, whatever the asset really is.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // assets is set here and is used by the open and query methods.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // substring(1) drops the leading slash, so "/images/a.jpg" becomes the asset name
        // "images/a.jpg".
        String path = uri.getPath().substring(1);
        if(path != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the package;
                // others throw, and that becomes FileNotFoundException.
                return this.assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Same path handling as openAssetFile; the MIME filter and options are not used.
        String path = uri.getPath().substring(1);
        if(path != null) {
            try {
                return this.assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        long len = 0L;
        if (path != null) {
            try {
                // The descriptor is opened only to read its length and is closed right away; any
                // failure leaves len at 0.
                AssetFileDescriptor fd = assets.openFd(path);
                if (fd != null) {
                    len = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e2) {
                    }
                }
            } catch (IOException e1) {
            }
        }

        // A length of 0, including an asset that could not be opened, drops the _size column
        // entirely, and the row values below must keep the same column order.
        final String[] fileProperties = (len == 0) ? new String[] {
                "_display_name", "mime_type", "_data",
        } : new String[] {
                "_display_name", "_size", "mime_type", "_data",
        };
        MatrixCursor cursor = new MatrixCursor(fileProperties);

        // Both _display_name and _data hold only the last path segment, not a full path.
        Object[] params = (len == 0) ? new Object[] {
                uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment(),
        } : new Object[] {
                uri.getLastPathSegment(), len, "image/jpeg", uri.getLastPathSegment(),
        };

        cursor.addRow(params);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
