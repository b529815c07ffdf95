/*
 * Robolectric tests of QrDownloadFragment, which builds a zip of a work's QR images in the
 * Downloads folder. Setup logs in, mounts external storage, grants storage permissions and pushes
 * the fragment for work 2001. rangeAccepted types a print range and reports whether the download
 * button is on. Tests cover the date list and its paging, a range download, a code without a link,
 * and which ranges are accepted.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.QrDownloadBean;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import io.reactivex.plugins.RxJavaPlugins;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.hasText;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static com.dratavel.galleren.ui.fragment.home.CollectionFragmentTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Batch QR download of a work's codes by print number range or by date, as a zip. */
@RunWith(RobolectricTestRunner.class)
public class QrDownloadFragmentTest {
    QrDownloadFragment download;
    View screen;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        HomeFragmentTest.logIn("13800000001");
        // A mounted card and granted storage permissions let the fragment write into Downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("pic", "https://img.shop.example/works/2001_400.jpg");
        args.putString("ysp_id", "2001");
        args.putString("name", "山水长卷");
        // ysp_id is the work id; name becomes the start of the zip and image names.
        download = QrDownloadFragment.Companion.newInstance(args);
        main.start(download);
        waitFor(() -> download.getView() != null, 2000);
        screen = download.requireView();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @SuppressWarnings("unchecked")
    List<QrDownloadBean.QrDownLoadList> dates() {
        // The data behind the date list, cast because getAdapter returns a plain adapter.
        return ((BaseQuickAdapter<QrDownloadBean.QrDownLoadList, ?>) ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.ry_common)).getAdapter()).getData();
    }

    static Object field(Object o, String name) throws Exception {
        // The field is looked up on SmartRefreshLayout, so this reads a private field of that
        // class on any instance.
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    boolean rangeAccepted(String start, String end) {
        ((EditText) screen.findViewById(R.id.etFirstPress)).setText(start);
        ((EditText) screen.findViewById(R.id.etSecondPress)).setText(end);
        pass(100);
        // The button's enabled state is the fragment's verdict on the range.
        return screen.findViewById(R.id.btnBatchDownload).isEnabled();
    }

    @Test
    public void rangeDownloadZipsTheIssuedCodesIntoDownloads() throws Exception {
        // Two date groups come back from the server.
        waitFor(() -> dates().size() == 2, 4000);
        assertEquals("2020-09-14", dates().get(0).getDate());
        assertEquals(2, dates().get(0).getMinPrintNumber());
        // the last page came with the first: no more to load
        SmartRefreshLayout more = screen.findViewById(R.id.smart_common);
        // Reading the private flags shows the first page already said there was nothing more to
        // load.
        assertTrue((Boolean) field(more, "noMoreData"));
        assertFalse((Boolean) field(more, "enableLoadMore"));

        assertTrue(rangeAccepted("1", "5"));
        screen.findViewById(R.id.btnBatchDownload).performClick();
        // The zip is named after the work name, the range and the H suffix.
        File zip = new File(PathUtils.getExternalDownloadsPath(), "山水长卷_1-5_H.zip");
        List<String> names = new ArrayList<>();
        waitFor(() -> {
            // Opening fails with IOException while the zip is still missing or unfinished, so
            // polling keeps trying for up to 6000 ms.
            try (ZipFile z = new ZipFile(zip)) {
                z.stream().forEach(e -> names.add(e.getName()));
                return true;
            } catch (java.io.IOException notYet) {
                return false;
            }
        }, 6000);
        // Sorted by natural order, so the assert does not depend on the order entries were
        // written.
        names.sort(null);
        // 4 (warehousing failed) and 5 (failed) have no code to print
        assertEquals(List.of("山水长卷_2001_1_H.jpg", "山水长卷_2001_2_H.jpg", "山水长卷_2001_3_H.jpg"), names);
    }

    /** Print 1 has no link to draw: the download fails with its message, and nothing reaches the app's crash handler. */
    @Test
    public void codeWithoutLinkFailsTheDownload() {
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors RxJava would otherwise pass to the global handler; reset in finally so
        // other tests keep the default.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Code 5001 is print 1; clearing its qrcode_url leaves nothing to draw.
            ApiServer.get().store().codes.stream().filter(c -> c.get("id").getAsInt() == 5001).findFirst().get().addProperty("qrcode_url", "");
            waitFor(() -> dates().size() == 2, 4000);
            assertTrue(rangeAccepted("1", "5"));
            screen.findViewById(R.id.btnBatchDownload).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null && hasText(ShadowToast.getLatestToast().getView(), "下载失败"), 6000);
            pass(300);
            // An empty list shows the failure stayed inside the download chain.
            assertEquals(List.of(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void rangeRules() {
        // 0 is refused as a start and as an end.
        assertFalse(rangeAccepted("0", "5"));
        assertFalse(rangeAccepted("5", "0"));
        // A start above the end is refused.
        assertFalse(rangeAccepted("6", "5"));
        // 1 to 502 is refused while 1 to 501 passes, so this range may hold at most 501 prints.
        assertFalse(rangeAccepted("1", "502"));
        assertTrue(rangeAccepted("1", "501"));
        // A range of one print, start equal to end, is accepted.
        assertTrue(rangeAccepted("5", "5"));
    }
}
