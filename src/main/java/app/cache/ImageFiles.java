package app.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import h.j.a.a.FileUtils;
import h.j.a.a.b_2;
import h.j.a.a.q_2;

import j.a.f_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class ImageFiles {

    public static final void saveBitmap(Bitmap bitmap, String fileName) {
        String path = q_2.a() + "/download_tmp/";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File file = new File(dirs, fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (out != null) {
                out.flush();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final File saveBitmapToCache(Bitmap bitmap, String fileName)
            throws IOException {
        String path = q_2.c() + "/" + b_2.a() + "/";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File file = new File(dirs, fileName + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
        return file;
    }

    public static final List<File> listDownloadFiles() {
        List<File> list = FileUtils.listFilesInDir(getDownloadTmpPath());
        return list;
    }

    public static final String getDownloadTmpPath() {
        String path = q_2.a() + "/download_tmp/";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return path;
    }

    public static final String getCompressCachePath() {
        String path = q_2.a() + "/compress_cache/";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return path;
    }

    @SuppressLint({"CheckResult"})
    public static final void clearCompressCache() {
        f_2.a(1L).b(j.a.d0.b_2.b()).a(j.a.d0.b_2.b()).c(CacheClearer.INSTANCE);
    }

    @SuppressLint({"CheckResult"})
    public static final boolean clearDownloadTmp() {
        return FileUtils.a(getDownloadTmpPath());
    }

    public static final boolean saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put("_display_name", fileName);
        values.put("description", fileName);
        values.put("mime_type", "image/jpeg");
        Uri insertUri =
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream out = context.getContentResolver().openOutputStream(insertUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
