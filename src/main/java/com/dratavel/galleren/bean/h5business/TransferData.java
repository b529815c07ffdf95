/*
 * Mutable holder of an icode, an account and an int type, all set by the constructor and
 * changeable through setters. It defines no equals or hashCode, so instances compare by identity.
 */
package com.dratavel.galleren.bean.h5business;

public class TransferData {
    public String icode;
    public String account;
    public int type;

    public TransferData(String icode, String account, int type) {
        this.icode = icode;
        this.account = account;
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public String getIcode() {
        return icode;
    }

    public int getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
