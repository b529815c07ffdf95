/*
 * Gson-mapped response made of three parts set through the constructor. Only JzsyInfo can be
 * replaced afterwards, through setJzsyInfo, because scaninfo and transfer are final and have no
 * setters.
 */
package com.dratavel.galleren.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JzsyRspBean implements Serializable {
    public JzsyRspBean(JzsyInfoBean JzsyInfo, Scaninfo scaninfo, Transfer transfer) {
        this.JzsyInfo = JzsyInfo;
        this.scaninfo = scaninfo;
        this.transfer = transfer;
    }
    /**
     * The JSON key zcinfo differs from the Java field name, so renaming the field is harmless but
     * changing this annotation breaks parsing.
     */
    @SerializedName("zcinfo")
    public JzsyInfoBean JzsyInfo;

    @SerializedName("scaninfo")
    public final Scaninfo scaninfo;
    @SerializedName("transfer")
    public final Transfer transfer;

    public final JzsyInfoBean getJzsyInfo() {
        return this.JzsyInfo;
    }

    public final Scaninfo getScaninfo() {
        return this.scaninfo;
    }

    public final Transfer getTransfer() {
        return this.transfer;
    }

    public final void setJzsyInfo(JzsyInfoBean JzsyInfo) {
        this.JzsyInfo = JzsyInfo;
    }
}
