/*
 * A GridLayoutManager that treats the requested span count as a starting point. When LayoutUtils
 * enables flexible columns, it may raise the count so each column's width is closest to a
 * reference width divided by that requested count. It holds its RecyclerView weakly between attach
 * and detach. On attach it computes the span at once, or, if the view has no width yet, defers the
 * computation to a one-shot global layout listener. setSpanCount records the requested value,
 * while computed values go straight to the superclass so later recomputations always start again
 * from the request.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int requestedSpanCount;
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int spanCount) {
        final RecyclerView recycler = this.recyclerRef.get();
        if(recycler == null) {
            return spanCount;
        } else if(recycler.getWidth() == 0) {
            // The view has not been laid out yet, so the requested span stays for now and the
            // listener recomputes it once a width exists.
            recycler.getViewTreeObserver().addOnGlobalLayoutListener(new RecyclerLayoutListener(recycler));
            return spanCount;
        } else {
            final Context context = recycler.getContext();
            if(LayoutUtils.useFlexibleColumns(context)) {
                final int recyclerWidth = recycler.getWidth();
                // Target width of one column when the reference width is split into the requested
                // number of spans.
                final int columnWidth = LayoutUtils.getReferenceWidth(context) / spanCount;
                int bestDiff = Integer.MAX_VALUE;
                int lastWidthDiff = Integer.MAX_VALUE;
                int newSpan = spanCount;
                int step = 0;

                // Try up to nine span counts, keeping the one whose column width is closest to the reference.
                while(step < 9) {
                    int currentSpan = spanCount + step;
                    int widthPerColumn = recyclerWidth / currentSpan;
                    int widthDiff = Math.abs(widthPerColumn - columnWidth);
                    if(widthDiff < bestDiff) {
                        newSpan = currentSpan;
                        bestDiff = widthDiff;
                    } else if(widthDiff > lastWidthDiff) {
                        return newSpan;
                    }

                    ++step;
                    lastWidthDiff = widthDiff;
                }

                return newSpan;
            } else {
                return spanCount;
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // The reference must be set before computeSpanCount, which reads it to find the view's
        // width and context.
        this.recyclerRef = new WeakReference<>(recyclerView);
        super.setSpanCount(this.computeSpanCount(this.requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // Clearing the reference drops the view, and any computation before the next attach
        // returns the requested span unchanged.
        this.recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Records the requested span as the base of computeSpanCount; computed spans go to
        // super.setSpanCount and leave it.
        this.requestedSpanCount = spanCount;
    }

    protected final class RecyclerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public RecyclerLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // removeGlobalOnLayoutListener is the name before API 16. Removing the listener first
            // makes it run only once per registration.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.requestedSpanCount));
        }
    }
}
