package app.cache;

import h.j.a.a.FileUtils;

import j.a.y.e_2;

public final class CacheClearer<T> implements e_2<Long> {

    public static final CacheClearer INSTANCE = new CacheClearer();

    @Override // j.a.y.e_2
    public final void accept(Long l) {
        FileUtils.a(ImageFiles.getCompressCachePath());
    }
}
