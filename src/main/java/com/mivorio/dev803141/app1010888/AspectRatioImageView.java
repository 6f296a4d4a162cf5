/*
 * An ImageView that sizes itself from its drawable's intrinsic aspect ratio while being measured.
 * The constructor reads the mode bits, an optional ancestor ID and two scale factors from XML
 * attributes into final fields. onMeasure first shrinks the available content box to a fraction of
 * that ancestor's size. Then, depending on the mode, it forces one or both dimensions into EXACTLY
 * specs derived from the drawable before handing off to ImageView's own measuring. With no
 * drawable, no mode bit, or a non-positive intrinsic size in the base dimension, the original
 * specs reach the superclass unchanged.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final int ratioParentId;
    private final boolean useWidthRatio, useHeightRatio;
    private final double heightRatio;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.AspectRatioImageView, defStyle, 0);

        // ratioMode is a bit set: bit 1 derives height from width, bit 2 derives width from
        // height, and both together fit the drawable inside the available box.
        useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_ratioMode, 0) & 1) == 1;
        useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_ratioMode, 0) & 2) == 2;
        // NO_ID means no ancestor cap; both ratios default to 1, which also turns the cap off.
        ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, View.NO_ID);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is read and its mode is ignored, so an AT_MOST or
        // UNSPECIFIED size is treated like an exact one.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        double measuredWidth, measuredHeight;
        // Padding is taken out of the box here and added back when the EXACTLY specs are built
        // below.
        measuredWidth = widthSize - horizontalPadding;
        measuredHeight = heightSize - verticalPadding;

        if(ratioParentId != View.NO_ID) {
            if((widthRatio != 1d) || (heightRatio != 1d)) {
                ViewParent parentView = getParent();
                // Walks up to the first ancestor with the ID; only that one is used. The walk ends
                // at the window's root, whose parent is no View.
                while (parentView instanceof View) {
                    final View view = (View) parentView;
                    if (view.getId() == ratioParentId) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        if (params != null) {
                            // A positive fixed layout size of the ancestor wins; otherwise its
                            // last measured size is used. Example: ancestor 1000 px wide,
                            // widthRatio 0.5, horizontal padding 20, gives a cap of 1000 * 0.5 -
                            // 20 = 480.
                            double calculatedWidth = (params.width > 0 ? params.width : view.getMeasuredWidth()) * widthRatio - horizontalPadding;
                            double calculatedHeight = (params.height > 0 ? params.height : view.getMeasuredHeight()) * heightRatio - verticalPadding;
                            // The cap can only shrink the box, and a non-positive result, such as
                            // an ancestor measured at 0, leaves the spec size in place.
                            if ((calculatedWidth > 0) && (measuredWidth > calculatedWidth)) {
                                measuredWidth = calculatedWidth;
                            }
                            if ((calculatedHeight > 0) && (measuredHeight > calculatedHeight)) {
                                measuredHeight = calculatedHeight;
                            }
                        }
                        // The search stops at the first matching ID even when that ancestor has no
                        // layout params.
                        break;
                    }
                    parentView = view.getParent();
                }
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            if (useWidthRatio && useHeightRatio) {
                double originalWidth = d.getIntrinsicWidth();
                double originalHeight = d.getIntrinsicHeight();

                if ((originalWidth > 0) && (originalHeight > 0)) {
                    double wRatio = measuredWidth / originalWidth;
                    double hRatio = measuredHeight / originalHeight;
                    // The smaller scale makes the image fit both sides. Example: box 300x400,
                    // drawable 100x50, gives wRatio 3 and hRatio 8, so it scales by 3 to 300x150.
                    // Math.abs keeps the scale positive when padding exceeds the spec size.
                    double ratio = Math.min(Math.abs(wRatio), Math.abs(hRatio));
                    // Adding 0.5 before the int cast rounds non-negative sizes to the nearest
                    // pixel.
                    final int newWidth = (int) (originalWidth * ratio + 0.5);
                    final int newHeight = (int) (originalHeight * ratio + 0.5);

                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth + horizontalPadding, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight + verticalPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useWidthRatio) {
                double originalWidth = d.getIntrinsicWidth();
                if (originalWidth > 0) {
                    // Height follows the content width. Example: 300 wide with a 200x100 drawable
                    // gives 0.5 + 300 * 100 / 200, which is 150. The incoming width spec is passed
                    // on unchanged and only the height is forced.
                    int heightFinal = (int) (0.5 + measuredWidth * d.getIntrinsicHeight() / originalWidth);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightFinal + verticalPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useHeightRatio) {
                double originalHeight = d.getIntrinsicHeight();
                if (originalHeight > 0) {
                    // Mirror of the width case: the width follows the content height, and the
                    // incoming height spec is passed on unchanged.
                    int widthFinal = (int) (0.5 + measuredHeight * d.getIntrinsicWidth() / originalHeight);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthFinal + horizontalPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
