/*
 * Robolectric tests of CurrentWorksFragment, the detail of work 2001, opened in MainActivity after
 * login as merchant type 1. The child CodeRecordFragment lists five code records, newest first,
 * and recordRow lays them out so rows can be rebound by hand to check that reused rows reset their
 * views. The last test types print numbers, each checked against the server, and follows the free
 * one through WriteNfcFragment to NfcActivity.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.activity.NfcActivity;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;
import com.dratavel.galleren.ui.fragment.nfc.WriteNfcFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.hasText;
import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work detail, code records and their QR popup, print number up to the chip screen. */
@RunWith(RobolectricTestRunner.class)
public class CurrentWorksFragmentTest {
    MainActivity main;
    CurrentWorksFragment detail;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        HomeFragmentTest.logIn("13800000001");
        // The merchant type is written before the activity is built, so the detail reads it when
        // it opens.
        SPUtils.getInstance().put("user_merchant_type", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("works_pic_url_key", "https://img.shop.example/works/2001_400.jpg");
        args.putString("create_id_key", "2001");
        args.putString("type_id", "1");
        args.putString("photo_id", "3001");
        // type_id and photo_id pick the record; works_pic_url_key is only the picture.
        detail = CurrentWorksFragment.newInstance(args);
        main.start(detail);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * The last fragment in the manager's list, taken as the visible one.
     */
    Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void detailShowsInfoAndCodeRecordsWithQrPopup() {
        View screen = main.getWindow().getDecorView();
        // The size text shows once the detail has loaded from the server.
        waitFor(() -> hasText(screen, "60×90cm"), 4000);
        // The heading may come as a literal or from the resource string.
        assertTrue(hasText(screen, "品牌信息") || hasText(screen, main.getString(R.string.brand_info)));
        CodeRecordFragment records = null;
        // Scans the child fragments; if there were several CodeRecordFragments, the last one would
        // be kept.
        for (Fragment f : detail.getChildFragmentManager().getFragments()) if (f instanceof CodeRecordFragment) records = (CodeRecordFragment) f;
        // A final copy, since the lambda below can't capture the reassigned records.
        CodeRecordFragment page = records;
        waitFor(() -> page.adapter.getData().size() == 5, 4000);
        List<String> states = new ArrayList<>();
        // RecyclerView makes no rows until measured and laid out; 6000 px is tall enough for all
        // five rows at once.
        page.rvCodeRecords.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        page.rvCodeRecords.layout(0, 0, 1080, 6000);
        for (int i = 0; i < 5; i++) {
            states.add(((TextView) page.rvCodeRecords.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_record_status)).getText().toString());
        }
        // newest first: print numbers 2 (issued), 3 (committed), 5 (failed), 4 (warehousing failed), 1 (issued)
        assertEquals(List.of("发码成功", "已提交", "发码失败", "入库失败", "发码成功"), states);

        // Position 4 is the oldest record, print 1, which is issued and so has a code to draw; its
        // bitmap is 400 px wide.
        page.presenter.showQrPopup(4);
        waitFor(() -> page.presenter.qrBitmap != null, 2000);
        assertTrue(page.presenter.qrBitmap.getWidth() == 400);
    }

    /**
     * A field so the lambda in recordRow can read it after it is set.
     */
    CodeRecordFragment records;

    /** The laid-out row of the code record at position (newest first: print numbers 2, 3, 5, 4, 1). */
    BaseViewHolder recordRow(int position) {
        waitFor(() -> hasText(main.getWindow().getDecorView(), "60×90cm"), 4000);
        records = (CodeRecordFragment) detail.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CodeRecordFragment).findFirst().get();
        waitFor(() -> records.adapter.getData().size() == 5, 4000);
        records.rvCodeRecords.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        records.rvCodeRecords.layout(0, 0, 1080, 6000);
        // Only rows inside the laid-out area have a holder; 6000 px covers positions 0 to 4.
        return (BaseViewHolder) records.rvCodeRecords.findViewHolderForAdapterPosition(position);
    }

    /** The row of print 3 (transferred), reused for print 2 (issued), offers the QR code and upload again. */
    @Test
    public void reusedTransferredRowOffersTheActions() {
        BaseViewHolder row = recordRow(1);
        // Binding position 0, print 2, to the row made for print 3 copies what RecyclerView does
        // when it reuses a row.
        records.adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getView(R.id.tv_download_qr).getVisibility());
        assertEquals(View.VISIBLE, row.getView(R.id.tv_upload_pic).getVisibility());
        assertEquals(View.GONE, row.getView(R.id.tv_transfer_state).getVisibility());
    }

    /** The row of print 5 (failed), reused for print 2 (issued), loses the error icons. */
    @Test
    public void reusedFailedRowLosesTheErrorIcons() {
        BaseViewHolder row = recordRow(2);
        TextView download = row.getView(R.id.tv_download_qr);
        // Index 1 is the top drawable; its constant state is kept to compare against after the
        // rebind.
        Object errorIcon = download.getCompoundDrawables()[1].getConstantState();
        records.adapter.onBindViewHolder(row, 0);
        assertNotSame(errorIcon, download.getCompoundDrawables()[1].getConstantState());
    }

    /** As the keyboard does: the field's text changes in place. */
    static void type(EditText input, String text) {
        // Replacing the range from 0 to length swaps the whole text in one edit of the same
        // Editable.
        input.getText().replace(0, input.getText().length(), text);
    }

    @Test
    public void printNumberIsCheckedThenWriteChipOpensNfc() {
        // createId is set once the detail has loaded.
        waitFor(() -> detail.createId != null, 4000);
        detail.btnMakeTrip.performClick();
        // The commit button sits in a popup and turns on once the first suggested number has been
        // checked.
        waitFor(() -> detail.commitBtn != null && detail.commitBtn.isEnabled(), 4000);
        EditText input = detail.commitBtn.getRootView().findViewById(R.id.ed_input);
        // 1-4 have codes (5 failed, so it is free again)
        assertEquals("5", input.getText().toString());

        type(input, "2");
        // Print 2 already has a code, so the check turns the button off.
        waitFor(() -> !detail.commitBtn.isEnabled(), 4000);
        type(input, "11");
        // Waits for the server's answer on 11; the button stays off for it too.
        waitFor(() -> ApiServer.get().records().stream().anyMatch(r -> r.body.contains("\"11\"") && r.code != null), 4000);
        assertFalse(detail.commitBtn.isEnabled());
        type(input, "6");
        // 6 is free, so the button turns back on.
        waitFor(() -> detail.commitBtn.isEnabled(), 4000);

        detail.commitBtn.performClick();
        waitFor(() -> top() instanceof WriteNfcFragment, 2000);
        WriteNfcFragment write = (WriteNfcFragment) top();
        write.btnWrite.performClick();
        // Writing the chip starts NfcActivity with the work id and the checked print number.
        Intent nfc = shadowOf(main).getNextStartedActivity();
        assertEquals(NfcActivity.class.getName(), nfc.getComponent().getClassName());
        assertEquals("2001", nfc.getStringExtra("create_id_key"));
        assertEquals("6", nfc.getStringExtra("current_press_times_key"));
    }
}
