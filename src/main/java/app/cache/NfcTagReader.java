/*
 * Talks to an ISO 15693 (NfcV) tag and decodes NDEF text records, with hex and byte-array helpers.
 * Building a reader reads the tag UID and at once sends one addressed command, so construction
 * itself does radio I/O and can throw IOException. Block reads send addressed frames that carry
 * the UID in bytes 2 to 9. readBlocks joins single reads into one array, skipping a range of block
 * numbers. The static helpers need no tag and can be used on their own.
 */
package app.cache;

import android.content.Context;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcV;

import com.dratavel.codepersonal.R;

import java.io.IOException;
import java.util.Arrays;

public class NfcTagReader {

    /**
     * tagId is overwritten by sendIdCommand, so it always holds the id read most recently.
     */
    public NfcV tag;
    public byte[] tagId;

    public NfcTagReader(NfcV tag) throws IOException {
        this.tag = tag;

        // Get the UID (a globally unique identifier assigned to the tag by the manufacturer)
        tagId = this.tag.getTag().getId();

        // Reverse the byte array
        byte[] reversedTagId = new byte[tagId.length];
        // Walks i down from the last index while j goes up, writing a byte-reversed copy;
        // getReversedId does the same.
        for (int i = tagId.length - 1, j = 0; i >= 0; i--, j++) {
            reversedTagId[j] = tagId[i];
        }

        // Convert the reversed UID to hex format (result unused)
        bytesToHex(reversedTagId);

        // Send the UID in the second command
        sendIdCommand();
    }

    /**
     * Frame: flags, command, then the UID from byte 2. With an 8-byte UID all 10 bytes are filled;
     * a longer id would overflow the array. The response is returned raw, without checking its
     * status byte.
     */
    public byte[] sendIdCommand() throws IOException {
        byte flags = 0x22;
        byte command = 0x2B;

        tagId = tag.getTag().getId();

        byte[] commandBytes = new byte[10];
        commandBytes[0] = flags;
        commandBytes[1] = command;
        System.arraycopy(tagId, 0, commandBytes, 2, tagId.length);

        byte[] response = tag.transceive(commandBytes);
        int val = (response[1]) & 0xFF;
        int val1 = (response[1]) & 0xFF;
        bytesToHex(new byte[] {response[1]});
        bytesToHex(new byte[] {response[1]});
        return response;
    }

    /**
     * Frame: flags, read command, UID in bytes 2 to 9, and the block number in byte 10, cast to a
     * byte. Numbers above 255 wrap, e.g. 256 becomes block 0.
     */
    public  byte[] readBlock(int blockNum) {
        byte[] bytesToSend = new byte[11];
        bytesToSend[0] = 0x22;  // flags
        bytesToSend[1] = 0x20;  // READ_BLOCK_CMD
        byte[] id = tag.getTag().getId();
        System.arraycopy(id, 0, bytesToSend, 2, id.length);
        bytesToSend[10] = (byte)blockNum;
        try {
            byte[] response = tag.transceive(bytesToSend);
            // The first response byte is the status. On 0 it is stripped and the rest returned;
            // any other status, or an I/O error, yields null.
            if (response[0] == 0x00) {  // Check response error byte
                byte[] dataBlock = new byte[response.length - 1];
                System.arraycopy(response, 1, dataBlock, 0, response.length - 1);
                return dataBlock;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;  // Return null if the read failed
    }



    /**
     * Returns null for records that are not well-known Text records. A malformed payload, such as
     * an empty one or a language length past its end, is turned into an IllegalArgumentException
     * with no message.
     */
    public static String parseTextRecord(NdefRecord ndefRecord) {
        /**
         * See NFC forum specification for "Text Record Type Definition" at 3.2.1
         *
         * bit_7 defines encoding
         * bit_6 reserved for future use, must be 0
         * bit_5..0 length of IANA language code
         */
        if (ndefRecord.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }

        if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {

            return null;
        }

        try {
            byte[] payload = ndefRecord.getPayload();
            // The octal masks read the status byte: 0200 is bit 7, the encoding flag, and 0077
            // keeps the low 6 bits, the language-code length.
            String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 0077;
            // e.g. "Hello, world!" in US English
            String text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
            return text;
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Re-reads the id from the tag each time and returns it reversed, e.g. 01 02 03 becomes 03 02
     * 01.
     */
    public byte[] getReversedId() {
        byte[] id = tag.getTag().getId();  // Get the ID from the tag
        byte[] reversed = new byte[id.length];
        for (int i = id.length - 1, j = 0; i >= 0; i--, j++) {
            reversed[j] = id[i];
        }
        return reversed;
    }

    /**
     * Lowercase, two characters per byte: 0xFF & b makes the value unsigned, e.g. byte -1 gives
     * "ff", and 0x0A gives "a", padded to "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Reads numBlocks blocks from block 1. When the counter reaches 23 it jumps to 32, so 25
     * blocks means blocks 1 to 22, then 32, 33 and 34.
     */
    public byte[] readBlocks(int numBlocks) {
        byte[] allUserData = new byte[0];
        int currentBlockNum = 1;

        for (int i = 0; i < numBlocks; i++) {
            if (currentBlockNum == 23) {
                currentBlockNum += 9;
            }

            byte[] blockData = this.readBlock(currentBlockNum);
            // If a read returns null, concat returns null, and every later concat then gets null
            // too, so one failed block makes the whole result null.
            allUserData = concat(allUserData, blockData);
            currentBlockNum += 1;
        }

        return allUserData;
    }

    /**
     * Returns null if either side is null; otherwise a new array with first followed by second.
     */
    public static byte[] concat(byte[] first, byte[] second) {
        if (first == null || second == null) {
            return null;
        }
        byte[] combined = new byte[first.length + second.length];
        System.arraycopy(first, 0, combined, 0, first.length);
        System.arraycopy(second, 0, combined, first.length, second.length);
        return combined;
    }

    public static String bytesToHexUpper(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X on a Byte formats the unsigned value, so -1 gives "FF", always two uppercase
            // characters.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Returns true only when the device has an NFC adapter and it is switched on; otherwise it
     * shows the matching error string through ToastUtils and returns false.
     */
    public static boolean checkNfcEnabled(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null) {
            // 该设备不支持NFC功能
            ToastUtils.INSTANCE.showErrorRes(R.string.nfc_no_sup);
            return false;
        } else {
            // NFC功能未打开
            if (!nfcAdapter.isEnabled()) {
                ToastUtils.INSTANCE.showErrorRes(R.string.nfc_no_on);
                return false;
            }
        }
        return true;
    }
}
