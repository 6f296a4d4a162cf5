package com.mivorio.dev803141.app1010888;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MediaStore as a device gives it to an app that targets 28 and holds the storage permission:
     * it takes _data on insert. Robolectric's own refuses it, as for apps that target 29 and up.
     */
    public static final class LegacyMediaProvider extends ContentProvider {
        /**
         * Static, so one list is shared by every provider instance and every test; grantStorage
         * clears it before each test.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The provider answers no queries, so code under test can only insert through it.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Ids follow insert order starting at 1, e.g. the second insert into the images URI
            // returns that URI with /2 appended.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void grantStorage() {
        // Tests that need the permission missing call denyPermissions on top of this grant.
        shadowOf(app).grantPermissions(STORAGE);
        // Without this, get(0) in a later test could read a row inserted by an earlier one.
        LegacyMediaProvider.inserted.clear();
        // Registered under MediaStore.AUTHORITY after the list is cleared, so resolver inserts for
        // that authority reach LegacyMediaProvider.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
    }

    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "С Добрым Утром Друзья Открытки/" + name);
    }

    private static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery210648/gallery_1010888_803141_210648/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void exportsThePhotoUnderTheAlbumFolderAndOffersItToSetAs() throws Exception {
        Gallery210648_Content viewer = ViewerTest.open(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));

        // Byte equality means the export copies the asset unchanged, with no re-encoding, and that
        // the viewer opened at 1 shows meadow.jpg.
        assertArrayEquals(asset("meadow.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        // The row inserted first must carry the exported file's absolute path in the DATA column.
        assertEquals(exported("wallpaper.jpg").getAbsolutePath(),
                LegacyMediaProvider.inserted.get(0).getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The attached data is a MediaStore content URI with the provider's id appended, such as
        // the images URI plus /1, not a file URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // The context menu's wallpaper item takes the same way, to the next free name.
        ListView items = ViewerTest.contextMenu(viewer).getListView();
        // Position 0 is the wallpaper item here; when wallpaper is unsupported, only Share remains
        // in the list.
        items.performItemClick(items.getChildAt(0), 0, 0);
        // The item's work is posted to the main looper, so it has to run before the file is
        // checked.
        ShadowLooper.idleMainLooper();
        // wallpaper.jpg already exists from the menu click, so the second export must take
        // wallpaper1.jpg instead of overwriting it.
        assertArrayEquals(asset("meadow.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        assertNotNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void withNoActivityForTheChooserTheWallpaperIsSetDirectlyAndTheChangeToastsOnce() {
        // With activity checking on, a start that resolves to no activity throws, which is what
        // drives the direct-set fallback.
        shadowOf(app).checkActivities(true);
        Gallery210648_Content viewer = ViewerTest.open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(320, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // Setting the wallpaper shows no toast by itself; the toast comes only from the broadcast
        // below.
        assertEquals(0, ShadowToast.shownToastCount());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // The second ACTION_WALLPAPER_CHANGED broadcast adds no toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantSetsTheWallpaper() {
        shadowOf(app).denyPermissions(STORAGE);
        Gallery210648_Content viewer = ViewerTest.open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // The result below has to come back under this same request code, 2, or the viewer would
        // not act on it.
        assertEquals(2, request.requestCode);
        // Clearing any activities that were started earlier lets the null check after the denial
        // test only the denial.
        shadowOf(viewer).clearNextStartedActivities();

        // A denial must start nothing; only the later grant opens the chooser.
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void theRationaleDialogRequestsOnlyFromItsPositiveButton() {
        shadowOf(app).denyPermissions(STORAGE);
        // With a rationale required, the first click shows a dialog instead of requesting the
        // permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery210648_Content viewer = ViewerTest.open(0).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button closes the dialog without any permission request.
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        // Each click shows the rationale again, since the permission is still denied.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void whereTheDeviceTakesNoWallpaperNeitherItemIsThere() {
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery210648_Content viewer = ViewerTest.open(0).get();

        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        // Captions is still there, so the menu was built and only the wallpaper item was left out.
        assertNotNull(menu.findItem(R.id.captions));
        ListView items = ViewerTest.contextMenu(viewer).getListView();
        // The context menu keeps a single entry, Share.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Share", items.getAdapter().getItem(0).toString());
    }
}
