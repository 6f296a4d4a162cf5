/*
 * Checks the album screen under Robolectric: every photo file gets a thumbnail decoded through
 * Glide, a tap starts the viewer at that position, and the grid's column count follows the screen
 * configuration. Each test builds a fresh activity and idles the main looper so that layout and
 * posted work finish. Glide is torn down after each test, so its singleton and caches start fresh.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GlideReset;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    @After
    public void tearDownGlide() {
        GlideReset.tearDown();
    }

    private static Gallery210648_Album album() {
        Gallery210648_Album album = Robolectric.buildActivity(Gallery210648_Album.class).setup().get();
        // Runs the posted layout passes, so the grid has laid out its children before a test
        // counts them.
        ShadowLooper.idleMainLooper();
        return album;
    }

    private static RecyclerView grid() {
        return album().findViewById(R.id.grid);
    }

    private static int spanCount(RecyclerView grid) {
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void showsEveryPhotoThroughGlideAndATapOpensTheViewerThere() throws InterruptedException {
        Gallery210648_Album album = album();
        RecyclerView grid = album.findViewById(R.id.grid);
        // Three children means all three files are laid out at once.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i);
            // Glide decodes on its own threads and posts to the main looper.
            for (int wait = 0; wait < 100 && !(thumbnail.getDrawable() instanceof GlideBitmapDrawable); wait++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // GlideConfiguration's format: Glide 3 alone decodes these JPEGs as RGB_565.
            Bitmap bitmap = ((GlideBitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        }

        // The second thumbnail is position 1, which the adapter reads with getAdapterPosition on
        // the click.
        assertTrue(grid.getChildAt(1).performClick());
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(Gallery210648_Content.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index_position", -1));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1000dp-h800dp")
    public void onATabletTheColumnsMultiplyTowardsTheReferenceWidth() {
        // 360 px of reference over 2 columns: 180 px a column. 1000 px shared by 6 gives 166, the
        // closest (5 gives 200, 7 gives 142).
        RecyclerView grid = grid();
        assertEquals(6, spanCount(grid));
        // Reattached, the grid counts again from its 2 columns.
        ViewGroup parent = (ViewGroup) grid.getParent();
        parent.removeView(grid);
        parent.addView(grid);
        // Idling runs the new layout; a count worked out from the previous 6 instead of the base 2
        // would move away from 6 here.
        ShadowLooper.idleMainLooper();
        assertEquals(6, spanCount(grid));
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    public void withFlexibleColumnsOffTheSpanCountStays() {
        // Per the test's name, this configuration has flexible columns off, so its 800 dp of width
        // changes nothing and the base 2 columns stay.
        assertEquals(2, spanCount(grid()));
    }
}
