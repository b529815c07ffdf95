/*
 * Stand-in for Matisse's Filter (com.zhihu.matisse.filter.Filter), the base of the app's
 * MaxSizeFilter that FeedBackFragment passes to SelectionCreator.addFilter. A filter looks at each
 * picked Item and returns an IncapableCause to refuse it, or null to let it be selected.
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /** One kilobyte, for sizes given in bytes. */
    public static final int K = 1024;

    /** The types this filter applies to. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null lets the item be selected; a cause refuses it and says why. */
    public abstract IncapableCause filter(Context context, Item item);

    /** True if the item's type is one that this filter applies to. */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
