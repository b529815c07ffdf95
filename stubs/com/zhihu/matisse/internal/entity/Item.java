/*
 * Stand-in for Matisse's Item (com.zhihu.matisse.internal.entity.Item): one picked file as a Filter
 * sees it (its MIME type, its size in bytes and its Uri).
 */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {

    public final String mimeType;
    public final long size;
    public final Uri uri;

    public Item(String mimeType, long size, Uri uri) {
        this.mimeType = mimeType;
        this.size = size;
        this.uri = uri;
    }

    public Uri getContentUri() {
        return uri;
    }
}
