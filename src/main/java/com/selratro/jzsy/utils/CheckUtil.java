/*
 * Verifies signed codes from QR images, RFID tags and ECC cards against four signature contexts
 * that the static block loads once from classpath packs. Callers build a CheckInfo with
 * fromQrCode, fromRfid or fromEccCard and pass it to verifyAndGetCode. That method routes by type
 * and returns the parsed CodeInfo only when a signature checks out, else null. Production contexts
 * are asked before test ones, and the ECC path also depends on the clock through getTimes.
 */
package com.selratro.jzsy.utils;

import com.selratro.jzsy.code.CodeInfo;
import com.selratro.jzsy.code.CodeParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import h.d0.softkey.SoftkeyContext;
import h.d0.softkey.SoftkeyFactory;
import sdk.crypto.softkey.codec.QrCodec;
import sdk.crypto.softkey.util.HexUtil;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 码校验工具类
 */

public final class CheckUtil {
    public static final String AID = "F000000001800109";
    public static final Logger log = LoggerFactory.getLogger(CheckUtil.class);
    public static final String SE_PREFIX = "sfosidhfw9ew9yt";
    public static final String JZ_TEST_PACK_PATH = "jz_test.pack";
    public static final String JZ_PRO_PACK_PATH = "jz_pro.pack";
    public static final String TRANSC_TEST_PACK_APTH = "transc_test.pack";
    public static final String TRANSC_PRO_PACK_APTH = "transc_pro.pack";

    /**
     * The static block fills these in order; an exception while obtaining one leaves it and the
     * later ones null.
     */
    public static SoftkeyContext jtse;
    public static SoftkeyContext jpse;
    public static SoftkeyContext ttse;
    public static SoftkeyContext tpse;
    /**
     * Count of trailing bytes in a decoded code that hold its signature; every check strips them
     * from the signed data.
     */
    public static final int SIGN_LENGTH = 29;
    /**
     * Put before the 29 signature bytes in check2, so the block passed to verifySign is 4 + 29 =
     * 33 bytes.
     */
    public static final byte[] LEFT_S = {0, 0, 0, 33};
    public static final int SUBDMID = 0xe0050333;
    public static final int CODE_LEN_MIN = 16;

    static {
        SoftkeyFactory.startLog("ccks.log", 4);
        try {
            // Each id is SE_PREFIX plus the pack path; loadSE gives an empty array for a missing
            // pack rather than throwing.
            jtse = SoftkeyFactory.obtain(loadSE(JZ_TEST_PACK_PATH), SE_PREFIX + JZ_TEST_PACK_PATH);
            jpse = SoftkeyFactory.obtain(loadSE(JZ_PRO_PACK_PATH), SE_PREFIX + JZ_PRO_PACK_PATH);
            ttse = SoftkeyFactory.obtain(loadSE(TRANSC_TEST_PACK_APTH), SE_PREFIX + TRANSC_TEST_PACK_APTH);
            tpse = SoftkeyFactory.obtain(loadSE(TRANSC_PRO_PACK_APTH), SE_PREFIX + TRANSC_PRO_PACK_APTH);
        } catch (Exception e) {
            log.debug("init error:", e);
        }

    }


    /**
     * Splits source2 at its last 29 bytes. The front, plus the bytes of data2Hex when given, is
     * the signed data, and LEFT_S plus the tail is the signature. Only the jz_test context is
     * asked. E.g. a 100-byte source2 yields 71 data bytes and a 33-byte signature.
     */
    public static boolean check2(byte[] source2, CodeInfo info, String data2Hex) {
        byte[] sign2 = ArrayUtils.subarray(source2, 0, source2.length - SIGN_LENGTH);
        byte[] sign = ArrayUtils.addAll(LEFT_S, ArrayUtils.subarray(source2, source2.length - SIGN_LENGTH, source2.length));
        if (StringUtils.isNotEmpty(data2Hex)) {
            sign2 = ArrayUtils.addAll(sign2, HexUtil.fromHex(data2Hex));
        }
        log.info("source:{} \n sign:{}", HexUtil.toHex(sign2), HexUtil.toHex(sign));
        return jtse.verifySign(0, info.getCcksId(), sign, sign2);
    }

    public static boolean checkCodeSign(CodeInfo codeInfo, String uid) {
        if (codeInfo == null || codeInfo.getSign() == null || codeInfo.getSign().length < SIGN_LENGTH) {
            return false;
        }
        if (codeInfo.getQrCode() == null || codeInfo.getQrCode().length() < 45) {
            return false;
        }
        if (uid == null) {
            return false;
        }
        byte[] qrcodeSign = QrCodec.decode(codeInfo.getQrCode());
        byte[] source = ArrayUtils.subarray(qrcodeSign, 0, qrcodeSign.length - SIGN_LENGTH);
        // Only a non-empty, even-length uid is appended as hex bytes: "0A1B" adds two bytes, while
        // "ABC" or "" adds none and the signed data is the code alone.
        if (uid.length() != 0 && uid.length() % 2 == 0) {
            source = ArrayUtils.addAll(source, HexUtil.fromHex(uid));
        }
        // The production context is asked first; the test context only decides when production
        // rejects.
        boolean verifyResult1 = jpse.verifySign(0, codeInfo.getCcksId(), codeInfo.getSign(), source);
        if (!verifyResult1) {
            boolean verifyResult2 = jtse.verifySign(0, codeInfo.getCcksId(), codeInfo.getSign(), source);
            return verifyResult2;
        }
        return verifyResult1;
    }

    /**
     * Tries each candidate time from getTimes against transc_pro and then transc_test, stopping at
     * the first success. It then still requires the code's own signature via checkRfid. The MAC
     * hex must hold at least 76 characters.
     */
    public static CodeInfo checkEcc(CheckInfo checkInfo) {
        CodeParserFactory.parseCode(checkInfo.getCode());
        String mac = checkInfo.getMac();
        String realMac = null;
        String code = null;
        boolean res = false;
        for (String time : getTimes()) {
            // Signed data is MAC chars 0–7, a fixed ten-digit run and the twelve-digit time: 30
            // hex chars, 15 bytes.
            realMac = mac.substring(0, 8) + "0000000002" + time;
            // The signature is 8 fixed chars plus MAC chars 16–25 and 28–75, 8 + 10 + 48 = 66 hex
            // chars or 33 bytes; chars 8–15 and 26–27 are skipped.
            code = mac.substring(16, 26) + mac.substring(28, 76);
            code = "00000021" + code;
            res = tpse.verifySign(SUBDMID, checkInfo.getUid() + AID, HexUtil.fromHex(code), HexUtil.fromHex(realMac));
            if (!res) {
                res = ttse.verifySign(SUBDMID, checkInfo.getUid() + AID, HexUtil.fromHex(code), HexUtil.fromHex(realMac));
            }
            if (res) {
                break;
            }
        }
        if (!res) {
            return null;
        }
        String uid = checkInfo.getUid();
        // A longer uid keeps its last 16 chars, so the 19-char uid from fromEccCard loses its
        // first three.
        if (uid.length() > 16) {
            uid = uid.substring(uid.length() - 16);
        }
        CodeInfo codeInfo = checkRfid(checkInfo.getCode(), uid);
        return codeInfo;
    }

    public static CodeInfo checkMac1(String mac1) {
        String sign = "8810280010000000018F000000001800109";
        String uid = "00000021041BFCAD81241610B7509DB930229D172733D772E4AFA1B0190540F88D";
        String postfix = "000000000000000002201912111740";
        boolean res = tpse.verifySign(SUBDMID, sign, HexUtil.fromHex(uid), HexUtil.fromHex(postfix));
        log.info("check mac1 result: {}", res);
        return null;
    }

    /**
     * Rebuilds the exact bytes the signature covers from the parsed code, by version, then checks
     * them with jz_pro and falls back to jz_test. A parse miss or any other or empty version
     * yields null.
     */
    public static CodeInfo checkQrcode(String qrCode) {
        CodeInfo codeInfo = CodeParserFactory.parseCode(qrCode);
        if (codeInfo == null) {
            return null;
        }
        byte[] signSource;
        if (StringUtils.isAnyEmpty(codeInfo.getVersion())) {
            return null;
        } else if ("1".equals(codeInfo.getVersion())) {
            signSource = concat(codeInfo.getPrefix().getBytes(StandardCharsets.UTF_8), QrCodec.decode(codeInfo.getQrCode()));
        } else if ("3".equals(codeInfo.getVersion())) {
            signSource = concat(codeInfo.getPrefix().getBytes(StandardCharsets.UTF_8), codeInfo.getHeader().getBytes(StandardCharsets.US_ASCII),
                    QrCodec.decode(codeInfo.getQrCode().substring(CodeParserFactory.HEADER_LENGTH)));
        } else {
            return null;
        }
        log.debug("signData:{}", HexUtil.toHex(signSource));
        // The last 29 assembled bytes are the embedded signature and are cut away; the signature
        // itself comes from codeInfo.getSign().
        signSource = ArrayUtils.subarray(signSource, 0, signSource.length - SIGN_LENGTH);
        boolean verifyResult1 = false;
        boolean verifyResult2 = false;

        log.debug("signData:{}", HexUtil.toHex(signSource));
        log.debug("sign:{}", HexUtil.toHex(codeInfo.getSign()));

        verifyResult1 = jpse.verifySign(0, codeInfo.getCcksId(), codeInfo.getSign(), signSource);

        if (!verifyResult1) {
            verifyResult2 = jtse.verifySign(0, codeInfo.getCcksId(), codeInfo.getSign(), signSource);
        }

        if (verifyResult1 || verifyResult2) {
            return codeInfo;
        } else {
            return null;
        }
    }

    public static CodeInfo checkRfid(String code19, String uid) {
        CodeInfo codeInfo = CodeParserFactory.parseCode(code19);
        if (checkCodeSign(codeInfo, uid)) {
            return codeInfo;
        }
        return null;
    }

    /**
     * Sums the lengths first, then copies each array in turn at a running offset, so {1,2} and {3}
     * give {1,2,3}. No arguments give an empty array, and a null element throws.
     */
    public static byte[] concat(byte[]... targets) {
        int len = 0;
        for (byte[] ts : targets) {
            len += ts.length;
        }
        byte[] res = new byte[len];
        int pos = 0;
        for (byte[] ts : targets) {
            System.arraycopy(ts, 0, res, pos, ts.length);
            pos += ts.length;
        }
        return res;

    }

    /**
     * Keeps a string that already parses as hex; otherwise tries it as QR text and hex-encodes the
     * decoded bytes. If that also throws, an even-length string is rejected. An odd one gets a
     * leading zero, e.g. ABC becomes 0ABC, which must then parse as hex or throw.
     */
    public static String convertUid(String uid) {
        try {
            HexUtil.fromHex(uid);
            return uid;
        } catch (RuntimeException e) {
            try {
                uid = HexUtil.toHex(QrCodec.decode(uid));
                return uid;
            } catch (Exception e2) {
                if (uid.length() % 2 == 0) {
                    throw new RuntimeException("invalid uid");
                } else {
                    uid = "0" + uid;
                    HexUtil.fromHex(uid);
                    return uid;
                }
            }
        }
    }


    public static CheckInfo fromEccCard(String data19Hex, String macHex) {
        return fromEccCard(HexUtil.fromHex(data19Hex), HexUtil.fromHex(macHex));
    }

    public static CheckInfo fromQrCode(String qrcode) {
        return new CheckInfo(CheckInfo.CheckInfoType.QRCODE, qrcode, null, null);
    }

    public static CheckInfo fromRfid(String code19Hex, String uid) {
        return new CheckInfo(CheckInfo.CheckInfoType.RFID, code19Hex, convertUid(uid), null);
    }

    /**
     * Reads the code text from up to 120 bytes at offset 42, trimming trailing zero bytes from
     * index 161 down to 43. If bytes 158–161 are zero and 157 is not, len is 116. data19 needs at
     * least 162 bytes, and the text uses the platform charset.
     */
    public static String getCodeFromData19(byte[] data19) {
        int len = 120;
        // 去掉末尾的0字节
        for (int i = CODE_LEN_MIN * 10 + 1; i > 42; i--) {
            if (data19[i] == 0) {
                len--;
            } else {
                break;
            }
        }
        return new String(data19, 42, len);
    }

    /**
     * Returns now, ten minutes earlier and ten minutes later, in that order, each as yyyyMMddHHmm
     * with the last minute digit set to 0. So minute 37 gives 30, 20 and 40.
     */
    public static String[] getTimes() {
        Date now = new Date();
        Date later = DateUtils.addMinutes(now, 10);
        Date earlier = DateUtils.addMinutes(now, -10);
        String[] times = new String[3];
        times[0] = DateFormatUtils.format(now, "yyyyMMddHHmm");
        times[1] = DateFormatUtils.format(earlier, "yyyyMMddHHmm");
        times[2] = DateFormatUtils.format(later, "yyyyMMddHHmm");
        // 时间取整到十分钟
        for (int j = 0; j < times.length; j++) {
            String t = times[j];
            t = t.substring(0, t.length() - 1) + "0";
            times[j] = t;
        }
        return times;
    }

    /**
     * Copies the classpath resource in 4096-byte chunks; a missing resource or a read failure is
     * logged at debug and gives an empty array rather than an exception.
     */
    public static byte[] loadSE(String path) {
        byte[] bytes;
        try (InputStream is = CheckUtil.class.getClassLoader().getResourceAsStream(path)) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] temp = new byte[4096];
            int len = 0;
            while ((len = is.read(temp)) > 0) {
                os.write(temp, 0, len);
            }
            bytes = os.toByteArray();
            return bytes;
        } catch (Exception e) {
            log.debug("load se error, path:" + path, e);
        }
        return new byte[0];
    }

    public static CodeInfo parseCode(String code) {
        return CodeParserFactory.parseCode(code);
    }

    public static CodeInfo verifyAndGetCode(CheckInfo checkInfo) {
        CodeInfo codeInfo;
        switch (checkInfo.getType()) {
            case QRCODE:
                codeInfo = checkQrcode(checkInfo.getCode());
                break;
            case RFID:
                codeInfo = checkRfid(checkInfo.getCode(), checkInfo.getUid());
                break;
            case ECC:
                codeInfo = checkEcc(checkInfo);
                break;
            default:
                codeInfo = null;
        }
        return codeInfo;
    }

    /**
     * Builds an ECC CheckInfo from three parts. The code text comes from getCodeFromData19. The
     * uid is bytes 8–17 as 20 hex chars minus the first, leaving 19. The MAC is passed as hex.
     */
    public static CheckInfo fromEccCard(byte[] data19, byte[] mac) {
        String code = getCodeFromData19(data19);
        String uid = HexUtil.toHex(ArrayUtils.subarray(data19, 8, 18));
        uid = uid.substring(1);
        return new CheckInfo(CheckInfo.CheckInfoType.ECC, code, uid, HexUtil.toHex(mac));
    }
}
