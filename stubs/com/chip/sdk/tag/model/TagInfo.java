/*
 * Stand-in for the chip SDK's read result (com.chip.sdk.tag.model.TagInfo): the chip (uid) and
 * the code (QR text) read from an ISO-DEP code chip. Only the members the app calls.
 */
package com.chip.sdk.tag.model;

public class TagInfo {
    public Chip chip;
    public QrInfo qrInfo;

    /** Null when the chip could not be read. */
    public Chip getChip() {
        return chip;
    }

    public QrInfo getQrInfo() {
        return qrInfo;
    }

    public static class Chip {
        public final String uid;

        public Chip(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        @Override
        public String toString() {
            return "Chip{uid=" + uid + "}";
        }
    }

    public static class QrInfo {
        public final String qrCode;

        public QrInfo(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getQrCode() {
            return qrCode;
        }
    }
}
