package com.dratavel.galleren.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.bean.SeQrTransfer;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import chip.VirtualChip;
import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A chip held to the phone opens the judge screen, which reads it and opens the trace page. */
@RunWith(RobolectricTestRunner.class)
public class NfcJudgeActivityTest {

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        HomeFragmentTest.logIn("13800000001");
        nfcOn();
    }

    /** The phone has NFC, turned on. */
    public static void nfcOn() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** The trace page the judge screen opens for this chip (the tag intent as Android sends it to the manifest filters). */
    public static SeQrTransfer tracePage(VirtualChip chip) {
        NfcJudgeActivity judge = Robolectric.buildActivity(NfcJudgeActivity.class, chip.discoveredIntent()).setup().get();
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = shadowOf(judge).getNextStartedActivity()) != null, 5000);
        assertEquals(WebActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("http://web.example/", page[0].getStringExtra("web_url_key"));
        return (SeQrTransfer) page[0].getSerializableExtra("jz_h5_params");
    }

    @Test
    public void chipOpensTracePageWithTheChallengeItHolds() {
        VirtualChip chip = VirtualChip.preset("nfcv");
        SeQrTransfer transfer = tracePage(chip);
        assertEquals(chip.chipId(), transfer.chip_id);
        assertEquals(chip.qrcode(), transfer.qrcode);
        assertEquals("ML100402", transfer.ver_info);
        assertEquals(1, transfer.scan_type);
        // the challenge the server handed out is in the chip, and is what the page gets
        JsonObject issued = ApiServer.get().store().chipRands.get(transfer.token);
        assertEquals(issued.get("rand").getAsString(), chip.challengeHex());
        assertEquals(chip.challengeHex(), transfer.rand);
    }

    /**
     * Tag kinds: ML chips (version "ML…" at 0x28) give their version and the challenge, other chips
     * "ML000102"; payload codes go as URL-safe Base64 without padding, text codes (ISO-DEP, NDEF) as
     * they are; type is 1 for a 14-character code.
     */
    @Test
    public void tagKinds() {
        for (String kind : new String[]{"nfca", "isodep", "ultralight", "ndef", "nfcv-plain", "classic"}) {
            VirtualChip chip = VirtualChip.preset(kind);
            SeQrTransfer transfer = tracePage(chip);
            assertEquals(kind, chip.chipId(), transfer.chip_id);
            assertEquals(kind, chip.qrcode(), transfer.qrcode);
            assertEquals(kind, chip.verInfo(), transfer.ver_info);
            assertEquals(kind, chip.qrcode().length() == 14 ? 1 : 0, transfer.type);
            assertEquals(kind, "nfca".equals(kind) ? chip.challengeHex() : null, transfer.rand);
        }
        assertEquals("QA2001000001", VirtualChip.preset("nfca").qrcode());
        assertEquals("R0xSLVUtMDAwMDAwMDAwMQ", VirtualChip.preset("ultralight").qrcode());
    }
}
