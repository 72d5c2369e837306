/*
 * Stand-in for recyclerview-margin's LayoutMarginDecoration (not served by any registry reached
 * here): gives each row the same margin on every side.
 */
package com.thekhaeng.recyclerviewmargin;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LayoutMarginDecoration extends RecyclerView.ItemDecoration {

    private final int marginPx;

    public LayoutMarginDecoration(int spanCount, int marginPx) {
        this.marginPx = marginPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(marginPx, marginPx, marginPx, marginPx);
    }
}
