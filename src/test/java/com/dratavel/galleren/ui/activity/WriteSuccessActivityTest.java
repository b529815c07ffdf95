/*
 * Tests of WriteSuccessActivity, the screen after a chip is written, built by Robolectric from an
 * intent that carries work id 2001 and a print number. Each test clears prefs, turns ButterKnife
 * clicks back on, starts ApiServer and logs in account 13800000001. Afterwards it turns clicks
 * back on, drops sticky EventBus events and stops the server. One test follows the continue path
 * up to NfcActivity. The other gets a taken number, types a new one and cancels.
 */
package com.dratavel.galleren.ui.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.event.WriteSuccessBackEvent;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a written chip, continue with the next print number (checked on the server) or return. */
@RunWith(RobolectricTestRunner.class)
public class WriteSuccessActivityTest {

    @Before
    public void startServer() throws Exception {
        // Clearing comes before logIn, so the prefs logIn writes are the only ones the activity
        // reads.
        SPUtils.getInstance().clear();
        HomeFragmentTest.clicksEnabled();
        // The server must be running before logIn, which reads ApiServer.get().store().
        ApiServer.start();
        HomeFragmentTest.logIn("13800000001");
    }

    @After
    public void stopServer() throws Exception {
        HomeFragmentTest.clicksEnabled(); // the last ButterKnife click leaves clicks off until the looper runs
        // The continue test posts a sticky WriteSuccessBackEvent; without this a later test's
        // getStickyEvent would still see it.
        EventBus.getDefault().removeAllStickyEvents();
        ApiServer.stop();
    }

    WriteSuccessActivity open(String printNumber) {
        Intent intent = new Intent().putExtra("create_id_key", "2001").putExtra("current_press_times_key", printNumber);
        // setup() runs create, start and resume, so the bound views such as btnCommit exist when
        // the test clicks them.
        return Robolectric.buildActivity(WriteSuccessActivity.class, intent).setup().get();
    }

    @Test
    public void continueWritesTheNextFreePrintNumber() {
        WriteSuccessActivity success = open("5");
        success.btnCommit.performClick();
        // commitView turns on only after the server has answered, so the test polls for up to 5000
        // ms before reading the message.
        waitFor(() -> success.commitView.isEnabled(), 5000);
        assertEquals("下一个版次：6\n点击 确定 继续发码", success.msgView.getText().toString());
        success.commitView.performClick();
        // getNextStartedActivity removes the intent it returns, so the polling lambda saves it in
        // this one-slot array instead of asking twice.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(success).getNextStartedActivity()) != null, 3000);
        Intent next = started[0];
        assertEquals(NfcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("current_press_times_key"));
        // Continuing also leaves a sticky back event with code 201 for whoever listens after this
        // screen finishes.
        assertEquals(201, EventBus.getDefault().getStickyEvent(WriteSuccessBackEvent.class).getCode());
        assertTrue(success.isFinishing());
    }

    /** A next number that has its code asks for another one, which is checked as typed; cancel returns. */
    @Test
    public void takenNumberAsksForAnother() {
        // Print 4, the next after 3, already has a code on the server, so the screen asks for a
        // different number.
        WriteSuccessActivity success = open("3");
        success.btnCommit.performClick();
        waitFor(() -> success.inputEdit.getVisibility() == View.VISIBLE, 5000);
        assertEquals("版次为4已经打过码了\n请重新输入版次:", success.msgView.getText().toString());
        success.inputEdit.setText("9");
        waitFor(() -> success.commitView.isEnabled(), 5000);
        assertEquals("9", success.currentVersion);
        // Cancel then confirm closes the screen without starting NfcActivity, which the null next
        // intent checks.
        success.btnCancel.performClick();
        success.commitView.performClick();
        assertTrue(success.isFinishing());
        assertEquals(null, shadowOf(success).getNextStartedActivity());
    }
}
