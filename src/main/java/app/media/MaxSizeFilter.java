/*
 * Checks each picked item against a byte limit, returning an IncapableCause to refuse the item or
 * null to let it through.
 */
package app.media;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Picker filter that refuses images larger than maxBytes.
 */
public class MaxSizeFilter extends Filter {
    public final int maxBytes;

    public MaxSizeFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofImage();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering checks the item against constraintTypes, so non-image items pass.
        if (!needFiltering(context, item)) {
            return null;
        }
        if (item.size > maxBytes) {
            // The message shows the limit as maxBytes divided twice by K, using integer division.
            return new IncapableCause("图片不能超过" + (maxBytes / K / K) + "M");
        }
        return null;
    }
}
