/*
 * A ViewPager for the viewer's photo pages that can be inflated from layout XML and has a public
 * field to hold a page change listener.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager of photos.
 */
public class PhotoViewPager extends ViewPager {
    public ViewPager.OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
