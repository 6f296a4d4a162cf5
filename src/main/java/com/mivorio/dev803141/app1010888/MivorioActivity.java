/*
 * Runs the setup shared by every screen in a fixed order in onCreate. Subclasses shape it by
 * overriding the hooks: a detail style laid over the theme, the window colour, the layout, and a
 * toolbar with an up button. The up button starts the first parent class name with
 * FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen, so a parent already in the back stack is
 * brought forward instead of being stacked again.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;

/**
 * The base of the app's screens. Subclasses set their layout in {@link #setContentView()} and
 * choose the rest through the hooks below.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells which theme the app runs with, by the theme's {@code themeName} attribute.
     */
    public static class ThemeHelper {
        public boolean hasTheme(Context context, String name) {
            TypedValue value = new TypedValue();
            // False when the theme lacks the attribute; if it resolves without a string,
            // String.valueOf turns the null into the text "null".
            return context.getTheme().resolveAttribute(R.attr.themeName, value, true)
                    && name.equals(String.valueOf(value.string));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme already holds the overrides when the window
        // and the views read it; force true lets the style replace attributes the theme sets.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set up the window; a subclass that returns false keeps
        // whatever background the theme gives the window.
        if (getHandleCustomWindowColor()) {
            getWindow().setBackgroundDrawableResource(R.color.window_background);
        }
        // The toolbar lookup below searches this layout, so a screen with the toolbar enabled must
        // have R.id.toolbar in it.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled only when isParentReachable is true, and getParentClassNamesArray must
        // then return at least one name, because the default empty array has no index 0.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent parent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            startActivity(parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the layout of the screen.
     */
    protected abstract void setContentView();

    protected void setToolbarTitle(int resId) {
        getSupportActionBar().setTitle(resId);
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * @return The style a detail screen lays over the theme: the one the theme names.
     */
    protected int getDetailOverridesResId() {
        // Reads the theme's detailOverrides attribute; the result is 0 when the theme does not set
        // it.
        TypedArray a = obtainStyledAttributes(new int[]{R.attr.detailOverrides});
        int resId = a.getResourceId(0, 0);
        // TypedArray instances are pooled, so this one is returned as soon as the value is read.
        a.recycle();
        return resId;
    }

    protected boolean isParentReachable() {
        return false;
    }

    /**
     * @return The class names of the screens up leads to, the first one started.
     */
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    /**
     * @return Whether the window takes the app's own background colour.
     */
    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    /**
     * Called when ads become available after the screen was made.
     */
    public void onDelayedAdLoad() {
    }

    protected String getActivityTitleForAnalytics() {
        return null;
    }

    protected String getActivityTypeForAnalytics() {
        return null;
    }
}
