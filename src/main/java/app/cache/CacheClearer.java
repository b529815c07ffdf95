/*
 * An RxJava consumer that ignores the emitted value and empties the compress-cache directory.
 * ImageFiles.clearCompressCache uses the shared INSTANCE.
 */
package app.cache;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.functions.Consumer;

public final class CacheClearer implements Consumer<Long> {

    public static final CacheClearer INSTANCE = new CacheClearer();

    @Override
    public final void accept(Long l) {
        FileUtils.deleteAllInDir(ImageFiles.getCompressCachePath());
    }
}
