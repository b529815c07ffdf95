/*
 * Stand-in for the chip SDK's reader (com.chip.sdk.tag.reader.TagReaderFactory): reads an ISO-DEP
 * code chip through android.nfc.tech.IsoDep with the applet's own commands (the app's
 * com.selratro.jzsy.utils.CardCommands: select the applet, verify the PIN, read file 0x19) and
 * takes the uid (bytes 8..17, first hex digit dropped) and the code text (from byte 42, zero
 * padded) out of file 0x19. Only the members the app calls.
 */
package com.chip.sdk.tag.reader;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.chip.sdk.tag.model.TagInfo;
import com.selratro.jzsy.utils.CardCommands;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import sdk.crypto.softkey.util.HexUtil;

public class TagReaderFactory {

    /** Never null; getChip() and getQrInfo() are null when the chip did not answer as a code chip. */
    public static TagInfo read(Tag tag) {
        TagInfo info = new TagInfo();
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            return info;
        }
        try {
            isoDep.connect();
            if (ok(isoDep.transceive(CardCommands.apdu(CardCommands.PREPARE01)))
                    && ok(isoDep.transceive(CardCommands.apdu(CardCommands.PREPARE02)))) {
                byte[] answer = isoDep.transceive(CardCommands.apdu(CardCommands.GET_19));
                if (ok(answer) && answer.length >= 164) {
                    byte[] data19 = Arrays.copyOf(answer, answer.length - 2);
                    int end = 162;
                    while (end > 42 && data19[end - 1] == 0) {
                        end--;
                    }
                    info.chip = new TagInfo.Chip(HexUtil.toHex(Arrays.copyOfRange(data19, 8, 18)).substring(1));
                    info.qrInfo = new TagInfo.QrInfo(new String(data19, 42, end - 42, StandardCharsets.US_ASCII));
                }
            }
        } catch (IOException | RuntimeException e) {
            info.chip = null;
            info.qrInfo = null;
        } finally {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
        return info;
    }

    static boolean ok(byte[] answer) {
        return answer != null && answer.length >= 2
                && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0x00;
    }
}
