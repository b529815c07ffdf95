/*
 * Sends MIFARE Ultralight/NTAG page commands over an NfcA link that the caller has already
 * connected. Each method builds a raw command frame and sends it with transceive. An IOException
 * is printed and turned into false or null. The methods share only the nfcA field, and none of
 * them connects or closes it, so the caller owns the connection's lifetime.
 */
package app.nfc.tools;

import android.nfc.tech.NfcA;

import java.io.IOException;

/**
 * MIFARE Ultralight / NTAG 芯片的页读写：READ (0x30) 一次读 4 页共 16 字节，WRITE (0xA2) 一次写 1 页 4 字节，
 * PWD_AUTH (0x1B) 用出厂密码认证。NfcA 需已连接。
 */
public class MifareHelper {
    public static final byte[] DEFAULT_PASSWORD = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

    public NfcA nfcA;

    public MifareHelper(NfcA nfcA) {
        this.nfcA = nfcA;
    }

    /**
     * 芯片回 2 字节 PACK 即认证通过
     */
    public boolean authenticate() {
        // The 5-byte frame is the command byte followed by the four DEFAULT_PASSWORD bytes.
        byte[] command = new byte[5];
        command[0] = 0x1B;
        System.arraycopy(DEFAULT_PASSWORD, 0, command, 1, 4);
        try {
            byte[] pack = nfcA.transceive(command);
            // A null answer, or an answer of any length other than 2, counts as failure.
            return pack != null && pack.length == 2;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从 page 起读 4 页（16 字节），失败返回 null
     */
    public byte[] readPage(byte page) {
        try {
            return nfcA.transceive(new byte[]{0x30, page});
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从 page 起逐页写入 data，每页 4 字节，最后一页不足补 0
     */
    public boolean writePage(byte page, byte[] data) {
        try {
            for (int i = 0; i < data.length; i += 4) {
                // The frame is [0xA2, page, 4 data bytes]. The array starts zeroed, so a short
                // last chunk is padded: 6 bytes from page 4 fill page 4 and then page 5 with
                // data[4..5],0,0.
                byte[] command = new byte[6];
                command[0] = (byte) 0xA2;
                command[1] = (byte) (page + i / 4);
                System.arraycopy(data, i, command, 2, Math.min(4, data.length - i));
                // The chip's answer is ignored. Pages written before an IOException stay written.
                nfcA.transceive(command);
            }
            // Empty data sends nothing and still returns true.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
