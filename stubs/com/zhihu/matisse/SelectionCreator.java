/*
 * Stand-in for Matisse's SelectionCreator (com.zhihu.matisse.SelectionCreator), the picker's option
 * builder, written from its callers (QrGalleRenActivity, QRCodeActivity, QrFragment,
 * FeedBackFragment). Options that only change the look of the picker's grid (theme, countable,
 * capture, showSingleMediaType, thumbnailScale, imageEngine) are kept but have nothing to draw here;
 * the types, filters and maxSelectable decide what a pick may hold. See Matisse for how a run
 * picks files.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    private int themeId;
    private int maxSelectable = 1;
    private boolean countable;
    private boolean capture;
    private boolean showSingleMediaType;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;
    private int requestCode;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        filters.add(filter);
        return this;
    }

    /** Opens the picker; its answer comes back through the caller's onActivityResult. */
    public void forResult(int requestCode) {
        this.requestCode = requestCode;
        Matisse.open(this);
    }

    /** The user's pick: keeps the files the picker would have let be selected, and reports them. */
    void answer(List<String> paths) {
        Activity activity = matisse.getActivity();
        ArrayList<String> picked = new ArrayList<>();
        for (String path : paths) {
            if (picked.size() >= maxSelectable) {
                break;
            }
            File file = new File(path);
            MimeType type = MimeType.ofFile(path);
            if (!file.isFile() || type == null || !mimeTypes.contains(type)) {
                continue;
            }
            Item item = new Item(type.toString(), file.length(), android.net.Uri.fromFile(file));
            IncapableCause cause = null;
            for (Filter filter : filters) {
                cause = filter.filter(activity, item);
                if (cause != null) {
                    break;
                }
            }
            if (cause != null) {
                if (activity != null && cause.getMessage() != null) {
                    Toast.makeText(activity, cause.getMessage(), Toast.LENGTH_SHORT).show();
                }
                continue;
            }
            picked.add(path);
        }
        if (picked.isEmpty()) {
            matisse.deliver(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked);
        matisse.deliver(requestCode, Activity.RESULT_OK, data);
    }
}
