/*
 * Serializable pair of a name and a QR code URL with value-based equality: two beans are equal
 * when both strings match, nulls included.
 */
package com.dratavel.galleren.bean.h5business;

import java.io.Serializable;
import java.util.Objects;

public class QrcodeBatchBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized beans readable after compatible changes to the
     * class.
     */
    public static final long serialVersionUID = -7755010031692784887L;

    public String name;
    public String qrcode_url;

    public String getName() {
        return name;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass, unlike instanceof, means a subclass instance is never equal to a
        // QrcodeBatchBean.
        if (o == null || getClass() != o.getClass()) return false;
        QrcodeBatchBean that = (QrcodeBatchBean) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(qrcode_url, that.qrcode_url);
    }

    @Override
    public int hashCode() {

        // Objects.hash tolerates null fields and hashes the same two fields that equals compares.
        return Objects.hash(name, qrcode_url);
    }

    @Override
    public String toString() {
        return "QrcodeBatchBean{" +
                "name='" + name + '\'' +
                ", qrcode_url='" + qrcode_url + '\'' +
                '}';
    }
}
