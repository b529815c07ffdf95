/*
 * Reads a payload from an NFC tag presented while this activity is in the foreground, verifies it
 * through CheckUtil, and hands the result to onCodeVerified. An NDEF text record is verified as a
 * QR-style code. For other tags the reader is chosen from the tag's tech list. MIFARE Classic,
 * Ultralight, plain NFC-A and NFC-V tags are read as raw bytes whose first byte is the payload
 * length and whose payload starts at offset 2. That payload is Base64 URL-safe encoded and
 * verified together with the tag's byte-reversed UID. The NFC-V helpers share the nfcV, tagId and
 * blockCount fields, so readNfcV must connect nfcV first, and readNfcVSystemInfo must run before
 * readNfcVRange.
 */
package com.selratro.lmjz.nfcml;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selratro.jzsy.code.CodeInfo;
import com.selratro.jzsy.utils.CheckInfo;
import com.selratro.jzsy.utils.CheckUtil;

import app.cache.NfcTagReader;
import com.chip.sdk.tag.reader.TagReaderFactory;

import java.io.IOException;
import java.util.Arrays;

/**
 * Subclasses receive results by overriding onCodeVerified.
 */
public class NfcSetActivity extends AppCompatActivity {

    /**
     * Null when the device has no NFC hardware; onPause and onResume check this before using it.
     */
    public NfcAdapter nfcAdapter;
    /**
     * Built in initNfcAdapter and rebuilt in onResume; with FLAG_ACTIVITY_SINGLE_TOP, tag intents
     * reach onNewIntent of this running instance instead of starting a new activity.
     */
    public PendingIntent pendingIntent;
    public IntentFilter[] intentFilters;
    /**
     * Each inner array holds one tech, so foreground dispatch matches a tag that has any one of
     * the five listed techs.
     */
    public String[][] techLists;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNfcAdapter();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only used on the raw-read branch; NDEF intents go through the parcelables path.
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // When Android already parsed NDEF messages, only the first record of the first message is
        // decoded; a null text result means the intent is ignored.
        if (parcelables != null) {
            NdefMessage[] ndefMessages = new NdefMessage[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                ndefMessages[i] = (NdefMessage) parcelables[i];
            }
            String deCodeData = NfcTagReader.parseTextRecord(ndefMessages[0].getRecords()[0]);
            if (deCodeData != null) {
                // A null UID makes handleTagData verify the text as a QR code rather than an RFID
                // code.
                handleTagData(deCodeData, null);
            }
        } else {
            boolean isNfcA = Arrays.asList(tagFromIntent.getTechList()).contains("android.nfc.tech.NfcA");
            boolean isNfcV = Arrays.asList(tagFromIntent.getTechList()).contains("android.nfc.tech.NfcV");
            boolean isMifareClassic = Arrays.asList(tagFromIntent.getTechList()).contains("android.nfc.tech.MifareClassic");
            boolean isMifareUltralight = Arrays.asList(tagFromIntent.getTechList()).contains("android.nfc.tech.MifareUltralight");
            boolean isIsoDep = Arrays.asList(tagFromIntent.getTechList()).contains("android.nfc.tech.IsoDep");

            // keyB is tried on every sector first, and this key only after keyB fails.
            byte[] keyA = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
            // placeholder for the sector key B
            byte[] keyB = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
            // Empty prefix; the Classic and Ultralight readers append blocks after it, so byte 0
            // of the result is the tag's first read byte.
            byte[] data = {};
            if (isNfcA) {
                // Order matters: a Classic or Ultralight tag also reports NfcA, so the specific
                // techs are tested before the generic NfcA reader.
                if (isMifareClassic) {
                    readMifareClassicTag(tagFromIntent, keyA, keyB, data);
                } else if (isMifareUltralight) {
                    readMifareUltralightTag(tagFromIntent, data);
                } else if (isIsoDep) {
                    // Only logs when a chip is returned; this branch does not call handleTagData.
                    if (TagReaderFactory.read(tagFromIntent).getChip() != null) {
                        //验签成功
                        Log.w("isIsoDep", "验签成功");
                    }
                } else {
                    readNfcATag(tagFromIntent);
                }
            } else if (isNfcV) {
                readNfcV(tagFromIntent);
            } else {
                // Reached when the tag has neither NfcA nor NfcV, for example an NDEF-less tag of
                // another type.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.tip));
                builder.setMessage(getString(R.string.device_not_support_type));
                builder.setPositiveButton(getString(R.string.sure), null);
                builder.setNegativeButton(getString(R.string.cancle), null);
                builder.show();
            }
        }
    }

    @Override
    public void onPause() {
        // Disabling here pairs with enabling in onResume, since foreground dispatch may only be
        // active while the activity is resumed.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        intentFilters = new IntentFilter[]{
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        };
        //设置监听标签的类型
        techLists = new String[][]{
                new String[]{Ndef.class.getName()},
                new String[]{MifareClassic.class.getName()},
                new String[]{NfcA.class.getName()},
                new String[]{NfcV.class.getName()},
                new String[]{IsoDep.class.getName()}
        };
        //一定要在onResume开启监听才生效，否则无作用
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }

    /**
     * tagId, blockCount and lastResponse are written by readNfcVSystemInfo and read by
     * readNfcVRange and readNfcVBlockWithStoredId.
     */
    public byte[] tagId;
    public int blockCount;
    public byte[] lastResponse;

    /**
     * Read NFC-V tag system information
     */
    public byte[] readNfcVSystemInfo() throws IOException{
        // Uses the shared nfcV, so readNfcV must have assigned and connected it before this call.
        tagId = nfcV.getTag().getId();
        // Ten bytes: two header bytes followed by the 8-byte ISO 15693 UID at offsets 2 to 9.
        byte[] systemCmd = new byte[10];
        systemCmd[0] = 0x22;
        systemCmd[1] = 0x2b;
        System.arraycopy(tagId, 0, systemCmd, 2, tagId.length);
        // The response is indexed up to offset 13, so a shorter reply throws
        // ArrayIndexOutOfBoundsException.
        lastResponse = nfcV.transceive(systemCmd);
        // blockCount is read as an unsigned byte, 0 to 255.
        blockCount =  lastResponse[12] & 0xFF;
        byte blockSize = lastResponse[13];
        String afiHex = bytesToHexString(new byte[]{lastResponse[11]});
        String dsfidHex =  bytesToHexString(new byte[]{lastResponse[10]});
        return  lastResponse;
    }

    /**
     * Read NFC-V reversed ID
     *
     * @return a reversed ID
     */
    public byte[] getReversedUid() throws IOException{
        // Reverses the UID byte order, e.g. 01 02 03 becomes 03 02 01.
        byte[] uid = nfcV.getTag().getId();
        byte[] revUid = new byte[uid.length];
        int j = 0;
        for (int i = uid.length - 1; i >= 0; i--, j++) {
            revUid[j] = uid[i];
        }
        return revUid;
    }

    /**
     * Initialize NFC adapter
     *
     */
    public final void initNfcAdapter() {

        // Shows one of two dialogs when NFC is missing or switched off; otherwise it prepares the
        // dispatch objects, which onResume rebuilds anyway.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.tip));
            builder.setMessage(getResources().getString(R.string.no_nfc));
            builder.setPositiveButton(getResources().getString(R.string.sure), null);
            builder.setNegativeButton(getResources().getString(R.string.cancle), null);
            builder.show();
        } else if (!nfcAdapter.isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.tip));
            builder.setMessage(getResources().getString(R.string.no_nfc_setting_open));
            builder.setPositiveButton(getResources().getString(R.string.sure), null);
            builder.setNegativeButton(getResources().getString(R.string.cancle), null);
            builder.show();
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            intentFilters = new IntentFilter[]{
                    new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                    new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
            };
            //设置监听标签的类型
            techLists = new String[][]{
                    new String[]{Ndef.class.getName()},
                    new String[]{MifareClassic.class.getName()},
                    new String[]{NfcA.class.getName()},
                    new String[]{NfcV.class.getName()},
                    new String[]{IsoDep.class.getName()}
            };
        }
    }

    /**
     * Read NFC-V range
     *
     * @param startBlock start block
     * @param n number of blocks
     *
     * @return tag data
     */
    public byte[] readNfcVRange(int startBlock, int n) throws IOException{
        byte[] data = {};
        // Clamps the range to the tag's block count from readNfcVSystemInfo, e.g. blockCount 28,
        // startBlock 1, n 30 gives n 27, reading blocks 1 to 27.
        if (startBlock + n > blockCount) {
            n = blockCount - startBlock;
        }
        for (int i = startBlock; i < startBlock + n; i++) {
            // If one block read returns null, concatBytes returns null, and so does every later
            // append.
            data = concatBytes(data, readNfcVBlockWithStoredId(i));
        }
        return data;
    }

    public NfcV nfcV;

    public void readNfcV(Tag tagFromIntent) {
        String data;
        // Stored in the shared field because the NFC-V helpers read nfcV rather than taking it as
        // a parameter.
        nfcV = NfcV.get(tagFromIntent);
        try {
            nfcV.connect();
            // The second byte of the reversed UID picks the read path: a fixed block walk, or a
            // range sized by the tag's reported block count.
            if (getReversedUid()[1] == 0x4B) {
                byte[] head = readNfcVBlock(1);
                // The first byte of block 1 is parsed as an unsigned length, e.g. hex 1E gives 30.
                int length = Integer.parseInt(bytesToHex(head).substring(0,2),16);
                if(length == 0){
                    Toast.makeText(this, getResources().getString(R.string.empty_tag_no_data), Toast.LENGTH_SHORT).show();
                }else {
                    int body = length + 2;
                    // Assumes 4-byte blocks and counts the two header bytes: length 30 gives body
                    // 32 and 8 blocks.
                    int blockNum = (int) Math.ceil(body / 4f);
                    byte[] tagData = readNfcVBlocks(blockNum);
                    byte[] writeData = new byte[length];
                    // Skips the length byte and the byte after it, copying exactly length payload
                    // bytes.
                    System.arraycopy(tagData, 2, writeData, 0, length);
                    data = Base64.encodeToString(writeData, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                    handleTagData(data, getReversedUid());
                }
            } else {
                //查询基本信息
                readNfcVSystemInfo();
                // Reads every block except block 0, starting at block 1 so the length byte lines
                // up with offset 0.
                byte[] tagData = readNfcVRange(1, blockCount - 1);
                int length = Integer.parseInt(bytesToHex(tagData).substring(0,2),16);
                byte[] writeData = new byte[length];
                System.arraycopy(tagData, 2, writeData, 0, length);
                data = Base64.encodeToString(writeData, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                // An empty string here means a length byte of zero, since Base64 of no bytes is
                // empty.
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(this, getResources().getString(R.string.empty_tag_no_data), Toast.LENGTH_SHORT).show();
                } else {
                    handleTagData(data, getReversedUid());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (nfcV != null) {
                try {
                    // Runs on success or failure, so the tag connection is always released.
                    nfcV.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Convert byte array to HexString
     *
     * @param bytes a byte array
     *
     * @return string after conversion, in lowercase
     */
    public String bytesToHexString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        String hex;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF yields 0 to 255, and single digits are zero-padded, e.g. 0x0A
            // gives "0a".
            hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    /**
     * Read Mifare Classic tag
     *
     * @param tagFromIntent tag
     * @param keyA  key A, tried when key B fails
     * @param keyB  key B, tried first
     * @param data  initial data the blocks are appended to
     */
    public void readMifareClassicTag(Tag tagFromIntent, byte[] keyA, byte[] keyB, byte[] data) {
        MifareClassic mifareTag = MifareClassic.get(tagFromIntent);
        if (mifareTag != null) {
            try {
                mifareTag.connect();
                boolean authenA = false;
                boolean authenB = false;
                // Each readable block is appended, so a sector that fails both keys adds nothing
                // and later sectors move up.
                byte[] currData = data;
                for (int i = 0; i < mifareTag.getSectorCount(); i++) {
                    authenB = mifareTag.authenticateSectorWithKeyB(i, keyB);

                    if (!authenB) {
                        // The connection is reset before the key A attempt for the same sector.
                        mifareTag.close();
                        mifareTag.connect();
                        authenA = mifareTag.authenticateSectorWithKeyA(i, keyA);
                    }
                    if (authenB || authenA) {
                        int blockCount = mifareTag.getBlockCountInSector(i);
                        int blockNo = mifareTag.sectorToBlock(i);
                        for (int j = 0; j < blockCount; j++) {
                            // skip the sector trailer
                            if ((j + 2) % 4 != 1) {
                                if (i != 0) {
                                    currData = concatBytes(currData, mifareTag.readBlock(blockNo));
                                } else {
                                    // Block 0 of sector 0 is skipped but blockNo still advances,
                                    // so sector 0 contributes blocks 1 and 2.
                                    if (j != 0) {
                                        currData = concatBytes(currData, mifareTag.readBlock(blockNo));
                                    }
                                }
                                // Only advanced for non-skipped j, which is enough in 4-block
                                // sectors because the skipped block is the last one.
                                blockNo++;
                            }
                        }
                    }
                }
                // The UID below comes from the Tag object, so reading it after close still works.
                mifareTag.close();

                // With every sector readable on a 16-sector, 4-block card, currData holds 47
                // blocks of 16 bytes, i.e. 752 bytes; byte 0 is the payload length.
                int len = Integer.parseInt(bytesToHex(currData).substring(0,2),16);
                if (len == 0) {
                    Toast.makeText(this, getResources().getString(R.string.empty_tag_no_data), Toast.LENGTH_SHORT).show();
                } else {
                    byte[] writeData = new byte[len];
                    System.arraycopy(currData, 2, writeData, 0, len);
                    String data2 = Base64.encodeToString(writeData, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                    handleTagData(data2, getClassicReversedUid(mifareTag));
                }
            } catch (IOException e) {
                // Any I/O error during connect, authentication or a block read shows this toast
                // instead of a result.
                Toast.makeText(this, getResources().getString(R.string.reading_donnot_move), Toast.LENGTH_SHORT).show();
            } finally {
                if (mifareTag != null) {
                    try {
                        mifareTag.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final void readNfcATag(Tag tag) {
        NfcA nfcATag = NfcA.get(tag);
        try {
            nfcATag.connect();
            if (nfcATag.isConnected()) {
                //此处进行相应的卡数据业务操作
                byte[] bytesA = {(byte) 0x30, (byte) 0x04};
                // Only the first byte of this reply is used, as the payload length.
                byte[] sectorNum = nfcATag.transceive(bytesA);
                int len = Integer.parseInt(bytesToHex(sectorNum).substring(0,2),16);
                // The last argument is derived from len: len 30 gives (32 / 4) + 4 = 12.
                byte[] headAndBody = nfcATag.transceive(new byte[]{(byte) 0x3A, (byte) 0x04, (byte) ((len + 2) / 4 + 4)});//读取得到对应的串码
                byte[] writeData = new byte[len];
                // Lengths 0 and 1 are both reported as an empty tag.
                if (len == 0 || 1 == len) {
                    Toast.makeText(this, getString(R.string.empty_tag_no_data), Toast.LENGTH_SHORT).show();
                } else {
                    System.arraycopy(headAndBody, 2, writeData, 0, len);
                    String data = Base64.encodeToString(writeData, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                    handleTagData(data, getNfcAReversedUid(nfcATag));
                }
                //完成之后断开该连接
                nfcATag.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (nfcATag != null) {
                try {
                    nfcATag.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Read Mifare Ultralight tag
     *
     * @param tagFromIntent tag
     * @param data initial data the pages are appended to
     */
    public void readMifareUltralightTag(Tag tagFromIntent, byte[] data) {
        MifareUltralight mifareUltralightTag = MifareUltralight.get(tagFromIntent);

        try {
            mifareUltralightTag.connect();
            // Runs for i = 4, 8, 12 and 16; each readPages call returns four pages of 4 bytes, so
            // data holds 64 bytes starting at page 4.
            for (int i = 4; i < 5 * 4; i += 4) {
                byte[] headAndBody = mifareUltralightTag.readPages(i);
                data = concatBytes(data, headAndBody);
            }

            // The length byte is followed by one skipped byte, so the payload copied below starts
            // at offset 2.
            int len = Integer.parseInt(bytesToHex(data).substring(0,2),16);
            if(len == 0){
                Toast.makeText(this, getResources().getString(R.string.empty_tag_no_data), Toast.LENGTH_SHORT).show();
            }else {
                byte[] writeData = new byte[len];
                System.arraycopy(data, 2, writeData, 0, len);
                String data2 = Base64.encodeToString(writeData, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                handleTagData(data2, getUltralightReversedUid(mifareUltralightTag));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mifareUltralightTag != null) {
                try {
                    mifareUltralightTag.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null if either side is null, so a null chunk makes the rest of a concatenation chain
     * null; otherwise it returns a new array, e.g. {1} and {2, 3} give {1, 2, 3}.
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {

        if (first == null || second == null) {
            return null;
        }

        byte[] result = new byte[(first.length + second.length)];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Formatting a Byte with %02X treats it as unsigned, so -1 prints as "FF"; callers
            // parse the first two characters as the length byte.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Read NFC-V tag block
     *
     * @param block block number
     *
     * @return byte array of a single block
     */
    public byte[] readNfcVBlock(int block) throws IOException{
        // Eleven bytes: two header bytes, the 8-byte UID at offsets 2 to 9, and the block number
        // at offset 10.
        byte[] shortCmd = new byte[11];
        shortCmd[0] = 0x22;
        shortCmd[1] = 0x20;
        byte[] uid = nfcV.getTag().getId();
        System.arraycopy(uid, 0, shortCmd, 2, uid.length);
        // Only the low 8 bits of block are sent, so block numbers above 255 wrap.
        shortCmd[10] = (byte) block;
        byte[] buffer = nfcV.transceive(shortCmd);
        // A zero first byte is the success status; it is dropped and the block data returned,
        // while any other status returns null.
        if (buffer[0] == 0x00) {
            byte[] result = new byte[buffer.length - 1];
            System.arraycopy(buffer, 1, result, 0, buffer.length - 1);
            return result;
        } else {
            return null;
        }
    }

    /**
     * @param nBlocks total number of blocks
     *
     * @return byte array of all blocks
     */
    public byte[] readNfcVBlocks(int nBlocks) throws IOException{
        byte[] data = {};
        // Block 0 is never read; reading starts at block 1.
        int block = 1;

        for (int i = 0; i < nBlocks; i++) {
            // blocks 0x17 to 0x1F are skipped
            if (block == 0x17) {
                // Jumps from 0x17 to 0x20: with nBlocks 25 it reads blocks 1 to 22 and then 32, 33
                // and 34.
                block += 9;
            }
            data = concatBytes(data, readNfcVBlock(block++));
        }
        return data;
    }

    /**
     * Read NFC-V tag block using the tag id stored by the system info read
     *
     * @param block block number
     *
     * @return byte array of a single block
     */
    public byte[] readNfcVBlockWithStoredId(int block) throws IOException{
        byte[] shortCmd = new byte[11];
        shortCmd[0] = 0x22;
        shortCmd[1] = 0x20;
        // Uses tagId stored by readNfcVSystemInfo instead of asking the tag, so that method must
        // run first.
        System.arraycopy(tagId, 0, shortCmd, 2, tagId.length);
        shortCmd[10] = (byte) block;
        byte[] buffer = nfcV.transceive(shortCmd);
        if (buffer[0] == 0x00) {
            byte[] result = new byte[buffer.length - 1];
            System.arraycopy(buffer, 1, result, 0, buffer.length - 1);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Read Mifare Classic reversed ID
     *
     * @param mifareTag Mifare tag
     *
     * @return a reversed ID
     */
    public byte[] getClassicReversedUid(MifareClassic mifareTag) throws IOException {
        // Reads the UID from the Tag object, so the MifareClassic connection need not be open.
        Tag tag = mifareTag.getTag();
        byte[] uid = tag.getId();
        byte[] revUid = new byte[uid.length];
        int j = 0;
        for (int i = uid.length - 1; i >= 0; i--, j++) {
            revUid[j] = uid[i];
        }
        return revUid;
    }

    /**
     * Read ultralight reversed ID
     *
     * @param tag ultralight tag
     *
     * @return a reversed ID
     */
    public byte[] getUltralightReversedUid(MifareUltralight tag) throws IOException {
        // Same reversal as getReversedUid, applied to the Ultralight tag's UID.
        byte[] uid = tag.getTag().getId();
        byte[] revUid = new byte[uid.length];
        int j = 0;
        for (int i = uid.length - 1; i >= 0; i--, j++) {
            revUid[j] = uid[i];
        }
        return revUid;
    }

    /**
     * Read NFC-A tag reversed ID
     *
     * @param tag NfcA tag
     *
     * @return a reversed ID
     */
    public byte[] getNfcAReversedUid(NfcA tag) throws IOException {
        // Same reversal as getReversedUid, applied to the NFC-A tag's UID.
        byte[] uid = tag.getTag().getId();
        byte[] revUid = new byte[uid.length];
        int j = 0;
        for (int i = uid.length - 1; i >= 0; i--, j++) {
            revUid[j] = uid[i];
        }
        return revUid;
    }

    /**
     * Verify the tag data and pass the result on
     */
    public final void handleTagData(String tagData, byte[] revUid) {
        //有 UID 时按 RFID 串码核验，否则按二维码串码核验
        CheckInfo checkInfo;
        // Both branches verify through verifyAndGetCode; only the way CheckInfo is built differs.
        CodeInfo codeInfo;
        if (revUid != null) {
            // The reversed UID uses the same URL-safe, unpadded, unwrapped Base64 flags as the tag
            // payload.
            checkInfo = CheckUtil.fromRfid(tagData, Base64.encodeToString(revUid, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
            codeInfo = CheckUtil.verifyAndGetCode(checkInfo);
        } else {
            checkInfo = CheckUtil.fromQrCode(tagData);
            codeInfo = CheckUtil.verifyAndGetCode(checkInfo);
        }
        // Called on the thread that delivered the tag intent, after verification returns.
        onCodeVerified(codeInfo, checkInfo);
    }

    /**
     * Receives the verification result
     */
    public void onCodeVerified(CodeInfo codeInfo, CheckInfo checkInfo) {

    }
}
