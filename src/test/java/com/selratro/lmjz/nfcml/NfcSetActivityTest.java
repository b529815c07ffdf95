package com.selratro.lmjz.nfcml;

import android.app.PendingIntent;
import android.nfc.NfcAdapter;
import android.util.Base64;

import com.dratavel.galleren.ui.activity.NfcJudgeActivityTest;

import com.selratro.jzsy.code.CodeInfo;
import com.selratro.jzsy.utils.CheckInfo;
import com.selratro.jzsy.utils.CheckUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import chip.VirtualChip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline code check of a chip's code. The native signer can't be had, so its stand-in
 * refuses every signature: a well-formed code is parsed and then turned down (CodeInfo null).
 */
@RunWith(RobolectricTestRunner.class)
public class NfcSetActivityTest {
    /** A screen built on NfcSetActivity, as the class is meant to be used. */
    public static class Checking extends NfcSetActivity {
        CodeInfo codeInfo;
        CheckInfo checkInfo;

        @Override
        public void onCodeVerified(CodeInfo codeInfo, CheckInfo checkInfo) {
            this.codeInfo = codeInfo;
            this.checkInfo = checkInfo;
        }
    }

    /** A version 1 code body: [1][key id, 8 bytes][data][signature, 29 bytes]. */
    static byte[] codeBody() {
        byte[] body = new byte[1 + 8 + 6 + 29];
        body[0] = 1;
        for (int i = 1; i < body.length; i++) body[i] = (byte) (i * 7);
        return body;
    }

    Checking hold(VirtualChip chip) {
        ActivityController<Checking> screen = Robolectric.buildActivity(Checking.class).setup();
        screen.newIntent(chip.discoveredIntent());
        return screen.get();
    }

    @Test
    public void codeFromNdefTextIsParsedAndItsSignatureRefused() {
        String text = "http://web.example/c/" + Base64.encodeToString(codeBody(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        Checking screen = hold(VirtualChip.ndefText("04D1E2F3A4B580", text));
        assertEquals(CheckInfo.CheckInfoType.QRCODE, screen.checkInfo.getType());
        assertEquals(text, screen.checkInfo.getCode());
        assertEquals("1", CheckUtil.parseCode(text).getVersion());
        assertEquals("070E151C232A3138", CheckUtil.parseCode(text).getCcksId());
        assertNull(screen.codeInfo);
    }

    /** A chip's payload is checked as an RFID code with the chip's uid (Base64 of the reversed id). */
    @Test
    public void payloadOfAnNfcVChipIsCheckedWithItsUid() {
        VirtualChip chip = VirtualChip.nfcV("E04B00005E6F7A8B", codeBody());
        Checking screen = hold(chip);
        assertEquals(CheckInfo.CheckInfoType.RFID, screen.checkInfo.getType());
        assertEquals(chip.qrcode(), screen.checkInfo.getCode());
        assertEquals(Arrays.toString(codeBody()), Arrays.toString(Base64.decode(screen.checkInfo.getCode(), Base64.URL_SAFE)));
        assertNull(screen.codeInfo);
    }

    /** Foreground dispatch brings tags to the screen in front, not to a new NfcSetActivity. */
    @Test
    public void tagsComeToTheScreenInFront() {
        NfcJudgeActivityTest.nfcOn();
        Robolectric.buildActivity(Checking.class).setup();
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).getIntent();
        assertEquals(Checking.class.getName(), shadowOf(dispatch).getSavedIntent().getComponent().getClassName());
    }

    /** An NFC-V chip answering a block read with the error flag: nothing to check, and the screen stays up. */
    @Test
    public void refusedBlockReadChecksNothing() {
        VirtualChip chip = VirtualChip.nfcV("E04B00005E6F7A8B", codeBody());
        chip.refused = cmd -> cmd[1] == 0x20 && cmd[10] == 1;
        assertNull(hold(chip).checkInfo);
    }

    /** A chip of 256 blocks (read through its system information: no 0x4B in its uid) is read. */
    @Test
    public void chipOfMoreThan128BlocksIsRead() {
        VirtualChip chip = VirtualChip.nfcV("E00400005E6F7A8B", codeBody(), 256);
        assertEquals(chip.qrcode(), hold(chip).checkInfo.getCode());
    }
}
