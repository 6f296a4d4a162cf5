/*
 * Measures AspectRatioImageView showing a 200x100 drawable under different ratioMode values and
 * ancestor caps, and checks the sizes it reports. fromWidth derives the height from the given
 * width, fromHeight derives the width from the given height, and both together fit the drawable's
 * ratio inside the given box. A ratioParent names an ancestor by ID whose width, scaled by
 * widthRatio, limits the box, and the view looks for it upward through its parents.
 */
package com.mivorio.dev803141.app1010888;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    /**
     * Built once: an exact 300 px spec and an unbounded spec whose size of 0 is ignored.
     */
    private static final int EXACTLY_300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
    private static final int UNSPECIFIED = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    /** A view showing a 200x100 drawable. */
    private static AspectRatioImageView view(AttributeSetBuilder attrs) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        return view;
    }

    private static AttributeSetBuilder mode(String mode) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.ratioMode, mode);
    }

    @Test
    public void eachModeTakesTheDrawablesRatio() {
        AspectRatioImageView fromWidth = view(mode("fromWidth"));
        fromWidth.setPadding(10, 10, 10, 10);
        fromWidth.measure(EXACTLY_300, UNSPECIFIED);
        assertEquals(300, fromWidth.getMeasuredWidth());
        // Padding comes off the width first: 300 - 20 = 280 px of content, half of that is 140 for
        // the 2:1 drawable, and the 20 px of vertical padding is added back.
        assertEquals(140 + 20, fromWidth.getMeasuredHeight());

        AspectRatioImageView fromHeight = view(mode("fromHeight"));
        fromHeight.measure(UNSPECIFIED, EXACTLY_300);
        // 300 px high at 2:1 gives 600 px wide, since UNSPECIFIED puts no limit on the width.
        assertEquals(600, fromHeight.getMeasuredWidth());
        assertEquals(300, fromHeight.getMeasuredHeight());

        AspectRatioImageView fit = view(mode("fromWidth|fromHeight"));
        fit.measure(EXACTLY_300, EXACTLY_300);
        assertEquals(300, fit.getMeasuredWidth());
        // In a 300x300 box the 2:1 drawable fits at full width, 300x150.
        assertEquals(150, fit.getMeasuredHeight());
    }

    @Test
    public void aRatioOfTheNamedAncestorCapsTheBox() {
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.grid);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view goes one level below the ancestor, so the lookup has to climb past its direct
        // parent.
        ancestor.addView(parent);

        AspectRatioImageView capped = view(mode("fromWidth|fromHeight")
                .addAttribute(R.attr.ratioParent, "@id/grid").addAttribute(R.attr.widthRatio, "0.5"));
        parent.addView(capped);
        capped.measure(EXACTLY_300, EXACTLY_300);
        // The cap is 400 x 0.5 = 200, which is smaller than the 300 spec, and 200 wide at 2:1
        // gives 100 high.
        assertEquals(200, capped.getMeasuredWidth());
        assertEquals(100, capped.getMeasuredHeight());

        // Both ratios at 1 turn the cap off.
        AspectRatioImageView uncapped = view(mode("fromWidth|fromHeight").addAttribute(R.attr.ratioParent, "@id/grid"));
        parent.addView(uncapped);
        uncapped.measure(EXACTLY_300, EXACTLY_300);
        // Without a cap, the 300 spec is what limits the width.
        assertEquals(300, uncapped.getMeasuredWidth());

        // In a window with no ancestor of that ID, the walk stops at the root and nothing caps.
        AspectRatioImageView unmatched = view(mode("fromWidth|fromHeight")
                .addAttribute(R.attr.ratioParent, "@id/grid").addAttribute(R.attr.widthRatio, "0.5"));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(unmatched);
        unmatched.measure(EXACTLY_300, EXACTLY_300);
        assertEquals(300, unmatched.getMeasuredWidth());
    }
}
