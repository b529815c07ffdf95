/*
 * Serializable Lombok data holders for one QR-scan transfer record and the nested MeelinkHeader
 * with three string values. The outer class gets its accessors, equals, hashCode and toString from
 * @Data. The header has hand-written versions that compare and print its three fields.
 */
package com.dratavel.galleren.bean;

import java.io.Serializable;
import java.util.Objects;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
public class SeQrTransfer implements Serializable {
    /**
     * This fixed UID keeps streams written by older builds readable; changing it makes them fail
     * to deserialize.
     */
    public static final long serialVersionUID = 7546806415579030349L;

    public String qrcode;
    public int type;
    public String qrcode_url;
    public double longitude;
    public double latitude;
    public String chip_id;
    public String rand;
    public String token;
    public String ver_info;
    public String address;
    public int scan_type;
    public int source;
    /**
     * Lombok names this boolean's accessors isMlFlag() and setMlFlag(), dropping the "is" for the
     * setter.
     */
    public boolean isMlFlag;

    /**
     * Only setters and a no-arg constructor are generated; the public fields are read directly.
     */
    @Setter
    @NoArgsConstructor
    public static class MeelinkHeader implements Serializable {
        public static final long serialVersionUID = -8130870786051722219L;
        public String meelinkToken;
        public String meelinkTs;
        public String meelinkSign;

        @Override
        public boolean equals(Object o) {
            // The exact-class check means a subclass instance never equals a MeelinkHeader.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MeelinkHeader that = (MeelinkHeader) o;

            if (!Objects.equals(meelinkToken, that.meelinkToken))
                return false;
            if (!Objects.equals(meelinkTs, that.meelinkTs)) return false;
            return Objects.equals(meelinkSign, that.meelinkSign);
        }

        @Override
        public int hashCode() {
            // This hashes the same three fields equals compares, so equal headers land in the same
            // hash bucket.
            return Objects.hash(meelinkToken, meelinkTs, meelinkSign);
        }

        @Override
        public String toString() {
            return "MeelinkHeader{meelinkToken='" + meelinkToken + "', meelinkTs='" + meelinkTs + "', meelinkSign='"
                    + meelinkSign + "'}";
        }
    }

}
