/*
 * Adds a gap of heightPx under each row except the last and paints that gap in the given colour,
 * between the parent's left and right padding. getItemOffsets reserves the space and onDraw fills
 * the same area below each visible child, and both use the same position test, so reserved and
 * painted rows match.
 */
package com.dratavel.galleren.widgt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of heightPx in the given colour below every row except the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int heightPx;
    public final Paint paint = new Paint();

    public SpaceItemDecoration(int heightPx, int color) {
        this.heightPx = heightPx;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views that are being removed or not yet bound; with 5 items,
        // positions 0 to 3 get the gap and position 4 does not.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, heightPx);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The rectangle starts at the child's bottom edge, inside the offset reserved above,
            // and because this is onDraw it is drawn beneath the children.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + heightPx, paint);
        }
    }
}
