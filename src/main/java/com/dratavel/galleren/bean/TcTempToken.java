/*
 * Holds a set of temporary credentials and an expiredTime as plain data. Lombok @Data supplies
 * accessors for both classes. The equals, hashCode and toString are written out by hand, so Lombok
 * does not generate its own. Equality and printing of a token delegate to the nested
 * CredentialsBean.
 */
package com.dratavel.galleren.bean;

import java.util.Objects;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok skips the generated equals, hashCode and toString here because explicit ones exist below,
 * but it still adds getters and setters.
 */
@Data
public class TcTempToken {

    public CredentialsBean credentials;
    public int expiredTime;

    @Data
    @NoArgsConstructor
    public static class CredentialsBean {
        public String sessionToken;
        public String tmpSecretId;
        public String tmpSecretKey;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CredentialsBean that = (CredentialsBean) o;
            // Objects.equals treats two null values as equal, so two empty beans compare equal.
            if (!Objects.equals(sessionToken, that.sessionToken))
                return false;
            if (!Objects.equals(tmpSecretId, that.tmpSecretId)) return false;
            return Objects.equals(tmpSecretKey, that.tmpSecretKey);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sessionToken, tmpSecretId, tmpSecretKey);
        }

        @Override
        public String toString() {
            // This prints all three credential strings in full, and TcTempToken.toString embeds
            // this output.
            return "CredentialsBean{sessionToken='" + sessionToken + "', tmpSecretId='" + tmpSecretId
                    + "', tmpSecretKey='" + tmpSecretKey + "'}";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TcTempToken that = (TcTempToken) o;

        // The cheap int comparison runs before the nested CredentialsBean.equals call.
        if (expiredTime != that.expiredTime) return false;
        return Objects.equals(credentials, that.credentials);
    }

    @Override
    public int hashCode() {
        return Objects.hash(credentials, expiredTime);
    }

    @Override
    public String toString() {
        return "TcTempToken{credentials=" + credentials + ", expiredTime=" + expiredTime + "}";
    }

}
