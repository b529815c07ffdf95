/*
 * Stand-in for Luban's OnCompressListener (top.zibin.luban.OnCompressListener), written from its
 * implementers in FeedBackFragment and SharePresenter: told when compressing starts, and then of
 * each compressed file or of the error.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
