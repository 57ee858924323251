/*
 * Adds a fixed gap in pixels under every item of a vertical list, the last item included.
 */
package com.example.childidol.Tools.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @class describe: 竖向列表的条目间距（像素），加在每个条目下方；
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        // Already in pixels; no density conversion is done here.
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
