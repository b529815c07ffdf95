/*
 * Builds a RectF in view pixels from a frame-space array of left, top, width and height multiplied
 * by one scale.
 */
package com.belnenix.lib.camera.view;

import android.annotation.SuppressLint;
import android.graphics.RectF;

@SuppressLint("ParcelCreator")
public class ScaledRect extends RectF {
    /**
     * Returns null for a null array, a length other than 4, or a width of 0 or less; [10, 20, 100,
     * 50] at scale 1.5 gives left 15, top 30, right 165, bottom 105.
     */
    public static ScaledRect create(float[] rect, float scale) {
        if (rect == null || rect.length != 4) {
            return null;
        }

        if (rect[2] <= 0) {
            return null;
        }

        ScaledRect mRect = new ScaledRect();
        mRect.left = rect[0] * scale;
        mRect.top = rect[1] * scale;
        mRect.right = mRect.left + rect[2] * scale;
        mRect.bottom = mRect.top + rect[3] * scale;
        return mRect;
    }
}
