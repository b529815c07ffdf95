/*
 * Serializable holder for one user's account and merchant fields; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.dratavel.galleren.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserBean implements Serializable {
    /**
     * Changing this breaks reading previously serialized instances.
     */
    public static final long serialVersionUID = -4363425884718291806L;

    public int id;
    public String logname;
    public String mobile;
    public String email;
    public String realname;
    public int role_id;
    public int customer_id;
    public String com_name;
    public String logo;
    public int login_time;
    public String is_verified;
    public int merchant_type;
}
