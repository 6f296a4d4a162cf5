/*
 * Shows a swipeable gallery of bundled asset photos with one PhotoViewerFragment per page, and
 * lets the user toggle captions, share the current photo or set it as wallpaper. Every feature
 * indexes the same string array resource by pager position: getPhotoPath turns an entry into an
 * asset path, and the adapter builds its pages from the same array. Caption visibility is one
 * activity-wide flag, read from saved state in onCreate and flipped by the captions menu item,
 * that page callbacks push into live fragments through the adapter's weak fragment cache. A
 * wallpaper request first passes a storage-permission check with request code 2, then copies the
 * asset to public picture storage and offers it through a "set as" chooser. A receiver registered
 * in onCreate and unregistered in onDestroy confirms a wallpaper set directly by this activity.
 */
package com.mivorio.dev803141.app1010888;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev803141.app1010888.ads.AdSlot;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery210648_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares it; only isParentReachable reads it.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
    /**
     * Always set to 2 before a request is made; onRequestPermissionsResult matches the literal 2,
     * so the two values must stay equal.
     */
    private int permissionRequestCode;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int selectedPosition = -1;

    /**
     * Flag indicating whether the selected position should be restored when
     * instantiating.
     */
    private boolean shouldRestorePosition = true;
    /**
     * Evaluated once per instance; when false, the wallpaper menu item and context entry are
     * removed and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabledByDefault = true;
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True only between the start of a direct WallpaperManager write and either its failure or the
     * change broadcast; the chooser route never sets it, so no toast follows a wallpaper chosen
     * there.
     */
    private boolean wallpaperPending = false;
    /**
     * Holds the default until onCreate replaces it with the saved value, if there is one.
     */
    private boolean captionsVisible = captionsEnabledByDefault;
    /**
     * Fetched in onCreate and handed to every fragment that getItem builds.
     */
    private BitmapCache bitmapCache = null;

    /**
     * Shows a confirmation when the wallpaper changes after this activity
     * started setting one.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The wallpaper-changed broadcast fires for any change on the device, so the flag
            // limits the toast to changes this activity started, and clearing it makes the toast
            // show once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are inflated first and then pruned, so a disabled feature never shows up in the
        // menu.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabledByDefault)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        // The share item is added in code rather than inflated, and it is always shown as an
        // action-bar icon.
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets the current page as wallpaper right away if WRITE_EXTERNAL_STORAGE is held. Otherwise
     * it requests the permission, after a rationale dialog when the platform asks for one, and a
     * grant resumes in onRequestPermissionsResult. Denying or cancelling ends the flow with no
     * further action.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String fileSavePermissionMessageString = getString(R.string.file_save_permission_request);

                // Both dialog buttons share this listener; only the positive button requests the
                // permission, and cancel falls through the switch so the dialog simply closes.
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery210648_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode
                                );
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(fileSavePermissionMessageString)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener)
                        .create()
                        .show();

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode
                );
            }
        } else {
            // The permission is already held, so the wallpaper is set at once with no prompt.
            int currentPage = pager.getCurrentItem();
            setAsWallpaper(currentPage);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * instantiateItem returns the fragment the FragmentManager already holds for that page, or
     * creates one. The bounds check drops positions past the end; with 5 photos, a scroll on page
     * 4 asks for page 5, which is skipped.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null)
                fragment.setCaptionsVisible(visible, animate);
        }
    }

    /**
     * Keeps the captions of the pages being scrolled in the current state.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the page being left and the page coming in are both on screen, so both
        // are synced without animation.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    /**
     * Applies the current caption state to the newly selected page.
     */
    @Override
    public void onPageSelected(int position) {
        pager.pageChangeListener = null;
        // A fragment created while the page was off screen could hold an older caption state, so
        // the state is pushed again on selection.
        updateFragmentCaptions(position, captionsVisible, false);
    }

    /**
     * Copies an asset to the given file.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // The data is copied in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ioe) {
            // The error is logged and rethrown, so exportPhoto's handler can delete the partial
            // file.
            ioe.printStackTrace();
            throw ioe;
        } finally {
            // Closing the output flushes its buffer, so a failure here also means the file may be
            // incomplete and is rethrown.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Builds a file:// URL in the given directory for a file name that does
     * not exist yet.
     */
    private static String buildUniqueFileUrl(String dirName, String fileName, String fileType) {
        String uniqueFileName = "file://";
        /* Test file names until we find one that does not exist. */
        String testName = fileName + fileType;
        File testFile = new File(dirName, testName);
        int count = 0;
        // A file is free only at the moment of this check; nothing reserves the name before the
        // copy runs.
        while (testFile.exists()) {
            ++count;
            testName = fileName + count + fileType;
            testFile = new File(dirName, testName);
        }
        uniqueFileName += dirName + File.separator + testName;
        return uniqueFileName;
    }

    /**
     * Exports the photo for access by external applications.
     */
    private Uri exportPhoto(int position, boolean forWallpaper) {
        // An empty path means the position is out of range or its array entry is blank, so nothing
        // is exported and null is returned.
        String assetPath = getPhotoPath(position);
        File targetFile = null;
        if (assetPath != "") {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                // The extension keeps its dot; for "rose.jpg" this gives ".jpg".
                String fileType = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper exports keep the asset's extension but take the fixed base name
                // "wallpaper", so repeated exports become wallpaper.jpg, wallpaper1.jpg and so on;
                // plain exports keep the asset's own name.
                if (forWallpaper) {
                    /* If we have a file name to embed in for wallpapers use it. */
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileType = ".jpg";
                    } else {
                        fileType = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    /* If we have a file name to embed in for plain export use it. */
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileType = ".jpg";
                    }
                }
                File exportDir = null;
                // The public pictures directory API exists only from FROYO on, so older versions
                // build the same folder by hand under the storage root.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "С Добрым Утром Друзья Открытки");
                } else {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "С Добрым Утром Друзья Открытки");
                }
                if (!exportDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    exportDir.mkdirs();
                }

                String dirName = exportDir.getAbsolutePath();
                String destUrl = null;
                if (dirName != null) {
                    destUrl = buildUniqueFileUrl(dirName, fileName, fileType);
                }

                Uri destUri = null;
                if (destUrl != null) {
                    destUri = Uri.parse(destUrl);
                    if (destUri != null) {
                        targetFile = new File(destUri.getPath());
                    }
                }
                // Reached only when a destination file was worked out; otherwise the returned URI
                // is null.
                if (targetFile != null) {
                    AssetFileDescriptor asset;
                    AssetManager assets;
                    assets = getResources().getAssets();
                    try {
                        // openFd works only for assets stored uncompressed in the package; for
                        // others it throws an IOException, which lands in the handler below.
                        asset = assets.openFd(assetPath);
                        copyAssetToFile(asset, targetFile);
                        // The media scanner is asked to index the new file, which lets
                        // setAsWallpaper later find its MediaStore row by path.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // A partial copy is dropped, so the caller finds no file to offer.
                        targetFile.delete();
                    }
                }
                // The URI is returned even if the copy failed, so callers must check that the file
                // exists, as setAsWallpaper does.
                return destUri;
            }
        }
        return null;
    }

    /**
     * Creates an intent for sharing the content.
     */
    private Intent createShareIntent(int position) {
        // Returns a chooser around an ACTION_SEND intent for the photo at the given position. It
        // returns null when sharing is off or the position has no photo.
        if (shareEnabled) {
            if (shareEnabled) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/jpeg");

                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    // The URI is the app's provider authority followed by the asset-relative path,
                    // for example ".../FileAssetProvider/Gallery210648/.../rose.jpg".
                    Uri sourceUri = Uri.parse("content://com.mivorio.dev803141.app1010888.provider.FileAssetProvider/" + assetPath);
                    i.putExtra(Intent.EXTRA_STREAM, sourceUri);
                } else {
                    return null;
                }

                return Intent.createChooser(i, getString(R.string.share_using));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Maps a pager position to an asset path, for example entry "a.jpg" at position 0 becomes
     * "Gallery210648/gallery_1010888_803141_210648/a.jpg". It returns an empty string for
     * positions outside the array or blank entries, and callers treat that as "no photo".
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();
        // getCount reads the same array, so a position valid in the pager is also valid here.
        String[] photos = res.getStringArray(R.array.Gallery210648_photo_files);
        String relativePath;
        if (position >= 0 && position < photos.length && photos[position] != "") {
            relativePath = "Gallery210648/gallery_1010888_803141_210648/" + photos[position];
        } else {
            relativePath = "";
        }
        return relativePath;
    }

    /**
     * Before GINGERBREAD, with ChooserHelper disabled, the asset stream goes straight to
     * WallpaperManager. Otherwise the photo is exported, matched to a MediaStore content URI, and
     * offered through an ACTION_ATTACH_DATA chooser. If no activity can handle that, a pending
     * ChooserHelper chooser is shown or the wallpaper is written directly.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ChooserHelper.isEnabled()) {
                String relativePath = getPhotoPath(position);
                if (relativePath != "") {
                    try {
                        // The flag is set before the write, so the change broadcast that follows
                        // finds it true.
                        wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(relativePath);
                        WallpaperManager wm = WallpaperManager.getInstance(Gallery210648_Content.this);
                        wm.setStream(assetStream);
                        assetStream.close();
                        // The returned title is not used.
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery210648_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String relativePath = getPhotoPath(position);
                    if (relativePath != "") {
                        // wallpaperEnabled is true on this branch, so the export uses the
                        // "wallpaper" base name.
                        Uri exportedUri = exportPhoto(position, wallpaperEnabled);
                        File path = new File(exportedUri.getPath());
                        String absPath = path.getAbsolutePath();
                        Uri uri = null;
                        // This looks for a media row whose DATA column equals the exported file's
                        // absolute path, which exists once the scan sent by exportPhoto has run.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{absPath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (path.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absPath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null)
                            cursor.close();
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app chosen by the user open the media URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent listIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The chooser is started in a new task.
                            listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(listIntent);
                            } catch (ActivityNotFoundException e) {
                                // If ChooserHelper reports a pending chooser, that one is shown
                                // instead of writing the wallpaper.
                                if (ChooserHelper.hasPendingChooser()) {
                                    ChooserHelper.showChooser(Gallery210648_Content.this);
                                } else {
                                    // No chooser available, so set the wallpaper directly.
                                    try {
                                        // The same direct write as the pre-GINGERBREAD route, with
                                        // the same flag handling.
                                        try {
                                            wallpaperPending = true;
                                            InputStream assetStream = getResources().getAssets().open(relativePath);
                                            WallpaperManager wm = WallpaperManager.getInstance(Gallery210648_Content.this);
                                            wm.setStream(assetStream);
                                            assetStream.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioe) {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery210648_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (NullPointerException e2) {
                                    }

                                }
                            }

                        } else {
                            // The photo could not be exported, or the media store took no entry.
                            Toast.makeText(Gallery210648_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * FragmentStatePagerAdapter creates page fragments when needed and saves and destroys
     * off-screen ones. fragmentCache keeps weak references by position, so the captions toggle can
     * reach live fragments without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                // An existing reference for the position is cleared before it is replaced, so a
                // stale fragment is never returned for that position.
                WeakReference<Fragment> ref = fragmentCache.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but is cleared, so ref.get() gives null and the captions loop
            // skips the page.
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public int getCount() {
            // The count is read fresh from the resource on each call, which keeps it equal to what
            // getPhotoPath and getItem index.
            Resources res = getResources();
            String[] photos = res.getStringArray(R.array.Gallery210648_photo_files);
            return photos.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                final String[] photos = res.getStringArray(R.array.Gallery210648_photo_files);
                final String[] titles = res.getStringArray(R.array.Gallery210648_photo_titles);
                final String[] captions = res.getStringArray(R.array.Gallery210648_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // The titles and captions arrays must be at least as long as the photos array.
                    // Passing the current caption flag makes a newly built page start in the
                    // activity's state.
                    fragment = PhotoViewerFragment.newInstance("Gallery210648/gallery_1010888_803141_210648/" + photos[position], titles[position], captions[position], captionsVisible, bitmapCache);
                }
            }
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery210648_activity_title);

        // Saved state wins, using the key "CaptionState" and defaulting to true; a fresh launch
        // uses the class default.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledByDefault;
        bitmapCache = BitmapCache.getInstance(this);
        // The receiver is registered before any wallpaper action can start.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = this.findViewById(R.id.pager);
        // 16 dp in pixels at the screen density; at density 2.0 this is 32 px between pages.
        final int sixteenDpInPix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        pager.setPageMargin(sixteenDpInPix);
        pager.setAdapter(pagerAdapter);
        // The activity itself handles page callbacks so it can keep captions in sync.
        pager.setOnPageChangeListener(this);

        int positionToRestore = -1;

        // Always true in this class, so a passed-in position is always honoured.
        if (shouldRestorePosition) {
            Bundle params = getIntent().getExtras();
            if (params != null) {
                /* Restore the position passed in by the launching Activity, if any. */
                positionToRestore = params.getInt("index_position", -1);
                if (positionToRestore != -1) {
                    pager.setCurrentItem(positionToRestore, false); /* Don't do animation. */
                }
            }
        }

        // Ads are loaded into this layout now and again whenever onDelayedAdLoad runs.
        LinearLayout layout = this.findViewById(R.id.contentAdLayout);

        AdLoader.loadAds(this, layout, AdSlot.CONTENT);
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isParentReachable() {
        // The parent counts as reachable only when the "material" theme is present.
        return themeHelper.hasTheme(this, "material");
    }

    /**
     * @return The parent class names as a String array from their resource ID.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates its change, while the loop below switches other live
                // pages without animation.
                captionsVisible = !captionsVisible;
                int pagerCurrent = pager.getCurrentItem();
                updateFragmentCaptions(pagerCurrent, captionsVisible, true);
                // Only fragments still referenced in the cache are updated; pages built later pick
                // up the flag in getItem.
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) cached;
                    if (f != null && i != pagerCurrent)
                        f.setCaptionsVisible(captionsVisible, false);
                }
                return true;
            case R.id.set_as_wallpaper:
                // Setting the wallpaper always goes through the permission check first.
                ensureStoragePermission();
                return true;
            case R.id.share:
                // The current page is shared.
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code set in ensureStoragePermission; other codes go to the superclass.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The wallpaper flow picks up where ensureStoragePermission stopped.
                    int currentPage = pager.getCurrentItem();
                    setAsWallpaper(currentPage);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context-menu actions apply to the page currently shown.
        int currentPage = pager.getCurrentItem();
        if (currentPage != -1) {
            // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is
            // consumed without action, and no item in this class uses it.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        ensureStoragePermission();
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(currentPage);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /* (non-Javadoc)
     * @see com.mivorio.dev803141.app1010888.MivorioActivity#onDelayedAdLoad()
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = this.findViewById(R.id.contentAdLayout);

        AdLoader.loadAds(this, layout, AdSlot.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save the caption visibility
        if (savedInstanceState != null) {
            // Stored under the key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before the superclass restores views, so restored fragments find the saved
            // flag.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group id, not the item id, tells the entries apart in onContextItemSelected.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both run once per instance.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /* (non-Javadoc)
 * @see com.mivorio.dev803141.app1010888.MivorioActivity#getActivityTitleForAnalytics()
 */

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title string is set on the toolbar in onCreate.
        return getString(R.string.Gallery210648_activity_title);
    }

    /* (non-Javadoc)
 * @see com.mivorio.dev803141.app1010888.MivorioActivity#getActivityTypeForAnalytics()
 */

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void setContentView() {
        // The layout must contain the views with ids pager and contentAdLayout that onCreate looks
        // up.
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        int overrideResId = super.getDetailOverridesResId();
        // The two unpinned detail styles are swapped for their pinned versions; any other style
        // passes through unchanged.
        if (overrideResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overrideResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overrideResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overrideResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return overrideResId;
    }

}
