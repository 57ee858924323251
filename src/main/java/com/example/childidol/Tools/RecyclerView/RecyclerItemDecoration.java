/*
 * Item spacing for horizontal lists, with the dp value converted to pixels once at construction.
 */
package com.example.childidol.Tools.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @class describe: 列表的条目间距；
 */
public class RecyclerItemDecoration {

    // 横向列表：条目之间的间距（dp），第一个条目左侧不留；
    public static class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;   // 像素；

        public HorizontalItemDecoration(int spaceDp, Context context) {
            // Example: 8 dp at density 2.75 is 22 px.
            space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item after the first gets the space on its left, so there is one gap between
            // neighbors. An item with no adapter position (-1) gets none.
            if (parent.getChildAdapterPosition(view) > 0) outRect.left = space;
        }
    }
}
