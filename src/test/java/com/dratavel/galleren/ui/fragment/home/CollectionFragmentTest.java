/*
 * Checks the collections list screen. Setup clears preferences, starts the server, turns NFC on,
 * logs in and opens CollectionFragment. It then waits until the list's adapter reports five items.
 * Most tests first dismiss the guide through presenter.controller.remove() and wait with pass.
 * They then drive the list by scrolling, searching, the toolbar popup and a row's QR button.
 * Paging is checked by counting the recorded /myCollection requests by page number, and the static
 * pass is shared with other test classes as a timed wait.
 */
package com.dratavel.galleren.ui.fragment.home;

import android.Manifest;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.activity.NfcUploadActivity;
import com.dratavel.galleren.ui.adapter.CollectionsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.hasText;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.logIn;
import static com.dratavel.galleren.ui.fragment.web.WebFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collections (list, search, paging, "more" popup, sample row) and a row's QR code saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {
    MainActivity main;
    CollectionFragment fragment;
    RecyclerView list;
    CollectionsAdapter adapter;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        com.dratavel.galleren.ui.activity.NfcJudgeActivityTest.nfcOn();
        logIn("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = CollectionFragment.Companion.newInstance();
        main.start(fragment);
        // list and adapter are read only after the first page has filled the adapter, which the
        // wait detects by an item count of five.
        waitFor(() -> fragment.getView() != null && ((RecyclerView) fragment.requireView().findViewById(R.id.ry_common)).getAdapter().getItemCount() == 5, 4000);
        list = fragment.requireView().findViewById(R.id.ry_common);
        adapter = (CollectionsAdapter) list.getAdapter();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Counts requests whose path ends with /myCollection and whose body contains "page": followed
     * by the given text. For example, requests("2") counts bodies holding "page":2.
     */
    long requests(String page) {
        return ApiServer.get().records().stream().filter(r -> r.path.endsWith("/myCollection") && r.body.contains("\"page\":" + page)).count();
    }

    /** The user swipes the list to its end (the next frame reports the scroll). */
    void scrollToEnd() throws Exception {
        // Scrolling by 100000 px exceeds any list height here, so the list lands at its end.
        list.scrollBy(0, 100_000);
        // dispatchOnScrollChanged is not public, so it is called by reflection. This notifies
        // scroll listeners now rather than on a later frame, which the load-more check depends on.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(list.getViewTreeObserver());
    }

    @Test
    public void listsPagesSearchesAndShowsSampleRowOnFirstVisit() throws Exception {
        // Preferences were cleared in setup, so this is a first visit and the sample guide row is
        // shown.
        View sample = fragment.requireView().findViewById(R.id.ll_item_collections);
        assertEquals(View.VISIBLE, sample.getVisibility());
        assertTrue(hasText(sample, "新手引导"));
        // Hiding the sample row takes effect at once, which is why the next line asserts GONE
        // without waiting.
        fragment.presenter.controller.remove();
        assertEquals(View.GONE, sample.getVisibility());
        waitFor(() -> hasText(list, "转移码：ZY021007"), 2000);
        scrollToEnd();
        // One scroll to the end loads the next page, growing the data to seven items, the last of
        // them the one asserted below.
        waitFor(() -> adapter.getData().size() == 7, 4000);
        assertEquals("晨曦", adapter.getData().get(6).getName());
        // The search replaces the list with its single match rather than appending to it.
        fragment.onSearchAction("荷塘");
        waitFor(() -> adapter.getData().size() == 1, 4000);
        assertEquals("秋日荷塘", adapter.getData().get(0).getName());
    }

    /** Paging end: after the page with is_end 1 the list asks for no further page. */
    @Test
    public void noPageIsAskedForAfterTheLastOne() throws Exception {
        fragment.presenter.controller.remove();
        // Lets the guide's removal and the first page settle before the first scroll.
        pass(300);
        scrollToEnd();
        waitFor(() -> adapter.getData().size() == 7, 4000);
        pass(300);
        // The second scroll comes after the page marked as last, so it must send nothing. The
        // checks then expect page 2 requested exactly once and page 3 never.
        scrollToEnd();
        pass(500);
        assertEquals(1, requests("2"));
        assertEquals(0, requests("3"));
    }

    @Test
    public void morePopupOpensTouchUploadAndReplaysTheGuide() {
        fragment.presenter.controller.remove();
        pass(300);
        // Opens the "more" popup; shown finds its items in the latest popup window.
        fragment.requireView().findViewById(R.id.toolbar_right_img).performClick();
        pass(300);
        shown(R.id.tv_pop_touch).performClick();
        // The touch item is checked through the next intent the activity started, whose component
        // must be NfcUploadActivity.
        assertEquals(NfcUploadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pass(500);
        fragment.requireView().findViewById(R.id.toolbar_right_img).performClick();
        pass(300);
        shown(R.id.tv_help).performClick();
        // Replaying the guide shows its first step, "1/3", somewhere in the window, and the sample
        // row comes back.
        waitFor(() -> hasText(main.getWindow().getDecorView(), "1/3"), 2000);
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.ll_item_collections).getVisibility());
        // The default passed is true, so this wait ends only after the app writes false for
        // guide_switch.
        waitFor(() -> !SPUtils.getInstance().getBoolean("guide_switch", true), 2000);
    }

    @Test
    public void qrCodeIsSavedToTheGalleryOnlyWithStoragePermission() {
        fragment.presenter.controller.remove();
        pass(300);
        // The first row's QR download button opens a view showing that row's QR image.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_qr_download).performClick();
        pass(300);
        ImageView qr = (ImageView) shown(R.id.iv_qr_view);
        assertTrue(qr.getDrawable() != null);
        // Without write permission the long press must add nothing to the content resolver.
        qr.performLongClick();
        pass(300);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().isEmpty());
        // After granting the permission, the same long press inserts one gallery entry. Its
        // display name joins the work's name and 3001 with an underscore.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr.performLongClick();
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().isEmpty(), 2000);
        ContentValues saved = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("山居秋暝图_3001", saved.getAsString("_display_name"));
    }

    /** Lets ms of real and looper time pass. */
    public static void pass(long ms) {
        // The timeout is ms + 2000, so waitFor reaches the end time before it can give up;
        // pass(300) returns after at least 300 ms.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end, ms + 2000);
    }
}
