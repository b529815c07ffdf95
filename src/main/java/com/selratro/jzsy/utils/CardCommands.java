/*
 * Keeps fixed APDU command strings in hex and turns them into byte arrays for sending to a card.
 * apduHex returns the stored string unchanged, except for GET_MAC, which gets the current time
 * appended.
 */
package com.selratro.jzsy.utils;

import sdk.crypto.softkey.util.HexUtil;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 发送命令
 */
public enum CardCommands {
    PREPARE01("00A4040008F000000001800109"),
    PREPARE02("0020000003123456"),
    GET_MAC("805000820B0300000000"),
    GET_19("00B099000000");
    public String apdu;

    CardCommands(String apdu) {
        this.apdu = apdu;
    }

    public static byte[] apdu(CardCommands cmd) {
        return HexUtil.fromHex(apduHex(cmd));
    }

    public static String apduHex(CardCommands cmd) {
        String result;
        if (cmd.equals(GET_MAC)) {
            Date date = new Date();
            String t = DateFormatUtils.format(date, "yyyyMMddHHmm");
            // 时间取整到十分钟
            t = t.substring(0, t.length() - 1) + "0";
            result = cmd.apdu + t;
        } else {
            result = cmd.apdu;
        }
        return result;
    }

}
