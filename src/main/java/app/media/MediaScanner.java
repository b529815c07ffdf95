package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Adds a saved file to the media store (so the gallery shows it) as soon as it is constructed.
 */
public class MediaScanner {

    public interface OnScanListener {
        void onScanFinished();
    }

    public MediaScanner(Context context, File file, final OnScanListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                (path, uri) -> {
                    if (listener != null) {
                        listener.onScanFinished();
                    }
                });
    }
}
