/*
 * A RecyclerView that drops its adapter when it leaves the window.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context ctx) {
        super(ctx);
    }

    public DetachingRecyclerView(Context ctx, AttributeSet attr) {
        super(ctx, attr);
    }

    public DetachingRecyclerView(Context ctx, AttributeSet attr, int defStyle) {
        super(ctx, attr, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views. Nothing here restores the
        // adapter on re-attach, so the owner must set it again.
        this.swapAdapter(null, true);
    }
}
