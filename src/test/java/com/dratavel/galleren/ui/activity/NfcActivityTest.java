/*
 * Exercises NfcActivity against ApiServer and VirtualChip presets and listens for its reports on
 * EventBus. Before each test, preferences are cleared, the server starts, a user logs in, NFC is
 * turned on and a Reports subscriber is registered; teardown undoes these steps and drops sticky
 * events. The write helper builds the screen from the intent its static start produces and waits
 * for its token. It can override the challenge, then delivers the chip as a new intent and returns
 * the first WriteNfcBackEvent. Outcomes are read from event codes and messages and from the server
 * store's codes and chips lists.
 */
package com.dratavel.galleren.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.event.ChipCodeExistEvent;
import com.dratavel.galleren.event.WriteNfcBackEvent;
import com.dratavel.galleren.event.WriteSuccessBackEvent;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;
import com.dratavel.galleren.ui.fragment.current.CurrentWorksFragment;
import com.dratavel.galleren.ui.fragment.nfc.WriteNfcFragment;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import chip.VirtualChip;
import server.ApiServer;
import server.Store;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a work's code to a chip, and a chip that already carries a code, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NfcActivityTest {
    /** What the write screen reports back. */
    public static class Reports {
        /**
         * Events from both subscriptions in the order they arrive. Tests clear the list between
         * writes because write returns the first WriteNfcBackEvent it finds.
         */
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(WriteNfcBackEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(ChipCodeExistEvent event) {
            events.add(event);
        }
    }

    /**
     * One Reports per test, registered in setup and unregistered in teardown, so subscribers do
     * not pile up across tests.
     */
    final Reports reports = new Reports();

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        HomeFragmentTest.logIn("13800000001");
        NfcJudgeActivityTest.nfcOn();
        EventBus.getDefault().register(reports);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(reports);
        // Sticky events stay on the bus and are delivered to later subscribers, so the
        // WriteSuccessBackEvent posted by one test is removed here.
        EventBus.getDefault().removeAllStickyEvents();
        ApiServer.stop();
    }

    /** The write screen as WriteNfcFragment starts it, holding the chip once the challenge is there; waits for its report. */
    WriteNfcBackEvent write(String printNumber, VirtualChip chip, String rand) {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments are edition 2001, the print number and a hint. The intent this starts on
        // the application is taken from its shadow to build the screen.
        NfcActivity.start(app, "2001", printNumber, "hint");
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<NfcActivity> screen = Robolectric.buildActivity(NfcActivity.class, started).setup();
        // The screen's token must be non-null before the chip is presented; the wait allows up to
        // 5 seconds.
        waitFor(() -> screen.get().token != null, 5000);
        // A non-null rand replaces the screen's challenge, so the chip answers a different one
        // from the one the screen wrote.
        if (rand != null) screen.get().rand = rand;
        // The chip arrives as a new intent, as when a tag is discovered while the screen is in
        // front.
        screen.newIntent(chip.discoveredIntent());
        waitFor(() -> reports.events.stream().anyMatch(e -> e instanceof WriteNfcBackEvent), 8000);
        // Every report that reaches the test must come with the screen finishing.
        assertTrue(screen.get().isFinishing());
        // Returns the first matching report, so a report left from an earlier write would be
        // returned instead; callers clear events before a second write.
        return (WriteNfcBackEvent) reports.events.stream().filter(e -> e instanceof WriteNfcBackEvent).findFirst().get();
    }

    @Test
    public void writeIssuesTheChipsCodeWhichTheJudgeScreenReadsBack() {
        // The nfcv preset: the write for print number 6 of edition 2001 must succeed with code 0.
        VirtualChip chip = VirtualChip.preset("nfcv");
        WriteNfcBackEvent result = write("6", chip, null);
        assertEquals(0, result.getCode());
        JsonObject code = null;
        // Finds the issued code by edition 2001 and print number 6; if several match, the last one
        // is kept.
        for (JsonObject c : ApiServer.get().store().codes) {
            if ("2001".equals(c.get("ysp_edition_id").getAsString()) && c.get("print_number").getAsInt() == 6) code = c;
        }
        assertNotNull(code);
        assertEquals(chip.qrcode(), code.get("qrcode").getAsString());
        assertEquals(chip.chipId(), code.get("chip_id").getAsString());
        // The most recently stored chip must point to that code's id.
        JsonObject kept = ApiServer.get().store().chips.get(ApiServer.get().store().chips.size() - 1);
        assertEquals(code.get("id").getAsString(), kept.get("code_id").getAsString());
        // Reading the same chip: the code the page gets is the one the server keeps
        SeQrTransfer transfer = NfcJudgeActivityTest.tracePage(chip);
        assertEquals(code.get("qrcode").getAsString(), transfer.qrcode);
        assertEquals(code.get("chip_id").getAsString(), transfer.chip_id);
    }

    @Test
    public void chipWithACodeSwitchesTheWorkPageToSwapMode() {
        // A works page for edition 2001 is opened first, so it is there to react to the exists
        // event.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("create_id_key", "2001");
        args.putString("type_id", "1");
        CurrentWorksFragment works = CurrentWorksFragment.newInstance(args);
        main.start(works);
        waitFor(() -> works.btnSwapChip != null, 3000);
        // Requests recorded before the write are skipped later, so only requests that follow it
        // count.
        int before = ApiServer.get().records().size();
        VirtualChip chip = VirtualChip.preset("nfca");
        // The nfca preset already carries a code: the write reports 14004, and a
        // ChipCodeExistEvent with the chip's uid, qrcode and version info is also posted.
        WriteNfcBackEvent result = write("6", chip, null);
        assertEquals(14004, result.getCode());
        // get(0) expects the exists event to arrive before the write report.
        ChipCodeExistEvent exists = (ChipCodeExistEvent) reports.events.get(0);
        assertEquals(chip.chipId(), exists.getErrorEvent().getUid());
        assertEquals(chip.qrcode(), exists.getErrorEvent().getQrcode());
        assertEquals("ML100402", exists.getErrorEvent().getVer_info());
        // The page then requests /zc/getSystages, and that request must end with code 0 before the
        // swap button is checked.
        waitFor(() -> ApiServer.get().records().stream().skip(before).anyMatch(r -> r.path.endsWith("/zc/getSystages") && Integer.valueOf(0).equals(r.code)), 5000);
        assertEquals(View.VISIBLE, works.btnSwapChip.getVisibility());
    }

    /**
     * A continued write (print 7, after print 6) under the chip screen of MainActivity, stopped beneath:
     * the success screen proposes the number after 7, and "return to the work" pops the chip screen.
     */
    @Test
    public void continuedWriteProposesTheNextNumberAndReturnsToTheWork() {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("create_id_key", "2001");
        args.putString("type_id", "1");
        CurrentWorksFragment works = CurrentWorksFragment.newInstance(args);
        host.get().start(works);
        // The chip fragment's arguments copy the work's and add press time 6, the print before
        // this write.
        Bundle chipArgs = new Bundle(args);
        chipArgs.putString("current_press_times_key", "6");
        works.start(WriteNfcFragment.newInstance(chipArgs));
        waitFor(() -> host.get().findFragment(WriteNfcFragment.class) != null, 3000);
        // Pausing and stopping the host leaves it beneath the write screen, as when NfcActivity is
        // in front.
        host.pause().stop();
        // The sticky event is posted before the write and removed again in teardown.
        EventBus.getDefault().postSticky(new WriteSuccessBackEvent(201, "back"));
        assertEquals(0, write("7", VirtualChip.preset("nfcv-plain"), null).getCode());
        // The stopped host, not the write screen, is where the start of WriteSuccessActivity is
        // recorded, with press time 7.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WriteSuccessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("current_press_times_key"));

        WriteSuccessActivity success = Robolectric.buildActivity(WriteSuccessActivity.class, started).setup().get();
        success.btnCancel.performClick();
        HomeFragmentTest.idle(); // ButterKnife takes clicks again after a looper turn
        success.commitView.performClick();
        // Restarting and resuming the host lets the pop take effect. The wait then needs the chip
        // fragment gone and the works page shown.
        host.restart().resume();
        waitFor(() -> host.get().findFragment(WriteNfcFragment.class) == null && !works.isHidden(), 3000);
    }

    /** Error codes: a print number that has its code (1), a chip that answers another challenge (1), a chip with a code (14004, above). */
    @Test
    public void errorCodes() {
        // Print 1 of edition 2001 already has a code, so the write is refused with code 1.
        WriteNfcBackEvent taken = write("1", VirtualChip.preset("isodep"), null);
        assertEquals(1, taken.getCode());
        assertEquals("该编码值已发码", taken.getMsg());
        reports.events.clear();
        // rand is overridden, so the chip answers a challenge other than the one that is checked.
        WriteNfcBackEvent wrong = write("7", VirtualChip.preset("isodep"), "00000000000000");
        assertEquals(1, wrong.getCode());
        assertEquals("芯片验证失败，请重新读取芯片", wrong.getMsg());
        Store store = ApiServer.get().store();
        // After the failed check, no chip record exists for the isodep preset's chip id.
        assertTrue(store.chips.stream().noneMatch(c -> c.get("chip_id").getAsString().equals(VirtualChip.preset("isodep").chipId())));
    }

    /** A MIFARE Classic chip takes no page reads, so it is read through the fallback and gets its code. */
    @Test
    public void classicChipIsReadThroughTheFallback() {
        // The classic preset writes print 6 with code 0.
        assertEquals(0, write("6", VirtualChip.preset("classic"), null).getCode());
    }

    /** Read errors report 11001 and close the screen: a chip taken away before it is read, an NFC-V chip refusing its version block. */
    @Test
    public void readErrorsAreReported() {
        // Both read failures must report the text of rx_error_99001.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.rx_error_99001);
        // remove() takes the chip away before it is read.
        assertEquals(failed, write("6", VirtualChip.preset("nfca").remove(), null).getMsg());
        reports.events.clear();
        VirtualChip chip = VirtualChip.preset("nfcv");
        // The predicate refuses commands by their bytes at index 1 and index 10; the method's
        // comment ties this one to the version-block read.
        chip.refused = cmd -> cmd[1] == 0x20 && cmd[10] == 40;
        assertEquals(failed, write("6", chip, null).getMsg());
    }

    /** The challenge can't be written (the chip taken away) or read back (the error flag): the write error. */
    @Test
    public void challengeWriteOrReadBackFailing() {
        // Both failures must report the text of req_jz_error.
        String writeError = RuntimeEnvironment.getApplication().getString(R.string.req_jz_error);
        VirtualChip chip = VirtualChip.preset("nfcv");
        // dropped matches commands with 0x21 at index 1, the challenge write named in the method's
        // comment.
        chip.dropped = cmd -> cmd[1] == 0x21;
        assertEquals(writeError, write("6", chip, null).getMsg());
        reports.events.clear();
        chip = VirtualChip.preset("nfcv");
        // A fresh chip refuses one read command instead, the challenge read-back named in the
        // method's comment.
        chip.refused = cmd -> cmd[1] == 0x20 && cmd[10] == 23;
        assertEquals(writeError, write("6", chip, null).getMsg());
    }
}
