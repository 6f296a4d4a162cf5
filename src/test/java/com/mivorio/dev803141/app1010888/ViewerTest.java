/*
 * Drives the photo viewer activity through Robolectric: opening at a position, paging, toggling
 * captions across pages and through recreation, sharing through the file provider, the long-press
 * context menu, up navigation, and the detail theme. open builds the activity with the
 * index_position extra and idles the looper so the pager has made its pages. page reaches a page's
 * view through the adapter's fragment cache, which the tests read directly from package-visible
 * fields.
 */
package com.mivorio.dev803141.app1010888;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    static ActivityController<Gallery210648_Content> open(int position) {
        ActivityController<Gallery210648_Content> controller = Robolectric.buildActivity(
                Gallery210648_Content.class, new Intent().putExtra("index_position", position)).setup();
        // Idling runs the pager's first layout, which makes the current page and its neighbours.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static View page(Gallery210648_Content viewer, int position) {
        // A position with no live page fails here with a NullPointerException rather than with an
        // assertion.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    /** Long-presses the current page's photo and gives the context menu that opens. */
    static AlertDialog contextMenu(Gallery210648_Content viewer) {
        // Uses the current item's page, so the menu belongs to the photo on screen;
        // performLongClick returns true only when the long press was handled.
        assertTrue(page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo).performLongClick());
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtIndexPositionAndPagesThroughTheAlbum() {
        Gallery210648_Content viewer = open(1).get();

        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Good Morning", viewer.getSupportActionBar().getTitle().toString());
        View page = page(viewer, 1);
        assertEquals("Meadow", text(page, R.id.title));
        assertEquals("Morning dew on a green hill.", text(page, R.id.caption));
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
        // These are the decoded asset's own pixel sizes, since the photo is not scaled before it
        // is set.
        assertEquals(240, photo.getBitmap().getWidth());
        assertEquals(320, photo.getBitmap().getHeight());

        // Idling lets the page change and any new neighbour be made before page 2 is read.
        viewer.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Lake", text(page(viewer, 2), R.id.title));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery210648_Content> controller = open(1);
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        // A second of idling lets the caption fade run to its end, where visibility becomes GONE;
        // all three pages around page 1 are live, so each one must have taken the change.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(controller.get(), i).findViewById(R.id.captions).getVisibility());
        }

        // The rebuilt pages show captions hidden because each fragment's arguments hold the state
        // that setCaptionsVisible stored.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        Gallery210648_Content viewer = controller.get();
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.captions).getVisibility());
        // No idling here: page 0 already exists as a neighbour, so it must be hidden the moment it
        // becomes current.
        viewer.pager.setCurrentItem(0);
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.captions).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View captions = page(viewer, 0).findViewById(R.id.captions);
        assertEquals(View.VISIBLE, captions.getVisibility());
        // An alpha of 1 shows the fade-in ran to the end, not only that the visibility changed.
        assertEquals(1f, captions.getAlpha(), 0f);
    }

    @Test
    public void shareSendsTheCurrentPhotoThroughTheProvider() {
        Gallery210648_Content viewer = open(2).get();
        // The share sends the current page, position 2, which is lake.jpg.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The send intent is wrapped in a chooser, so the actual send is in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The authority followed by the asset path, the same URI form that FileAssetProviderTest
        // reads back.
        assertEquals(Uri.parse("content://com.mivorio.dev803141.app1010888.provider.FileAssetProvider/"
                        + "Gallery210648/gallery_1010888_803141_210648/lake.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressGivesTheContextMenuWhoseShareSends() {
        Gallery210648_Content viewer = open(0).get();
        AlertDialog menu = contextMenu(viewer);
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListView items = menu.getListView();
        // Two entries in this order; the click below picks Share by its position, 1.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
        assertEquals("Share", items.getAdapter().getItem(1).toString());

        // The list click shares page 0, which is sunrise.jpg, just as the options menu share
        // would.
        items.performItemClick(items.getChildAt(1), 1, 0);
        ShadowLooper.idleMainLooper();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sunrise.jpg", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void upStartsTheParentScreen() {
        Gallery210648_Content viewer = open(0).get();
        // Handled only because the viewer reports its parent as reachable, so the base class
        // starts the album.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));

        Intent parent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery210648_Album.class.getName(), parent.getComponent().getClassName());
        // The base class calls finish after starting the album.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theThemesUnpinnedDetailStyleIsAppliedPinned() {
        Gallery210648_Content viewer = open(0).get();
        TypedArray theme = viewer.obtainStyledAttributes(new int[]{
                android.support.v7.appcompat.R.attr.colorPrimary, android.R.attr.windowBackground});
        // Both values are read through the activity's theme after applyStyle: the primary colour,
        // and the detail background as the window background.
        assertEquals(viewer.getResources().getColor(R.color.primary), theme.getColor(0, 0));
        assertEquals(viewer.getResources().getColor(R.color.detail_background), theme.getColor(1, 0));
        theme.recycle();
    }
}
