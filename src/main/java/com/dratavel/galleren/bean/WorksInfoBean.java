/*
 * Serializable key, name and value property record with a type tag; Lombok @Data supplies
 * accessors and value equality.
 */
package com.dratavel.galleren.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class WorksInfoBean implements Serializable {
    public static final long serialVersionUID = 1264708028583189270L;

    public int id;
    public String prop_key;
    public String prop_name;
    public String prop_value;
    public String type;
}
