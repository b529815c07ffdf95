/*
 * Holds the result of an update check: two int flags at top level and a nested InfoBean, with
 * accessors, equals, hashCode and toString generated by Lombok @Data.
 */
package com.dratavel.galleren.bean;

import lombok.Data;

@Data
public class AppUpdateBean {
    public int islatest;
    public InfoBean info;
    public int display_box;

    /**
     * Every field here is a String, including times and flags, so any numeric or flag value
     * arrives as text.
     */
    @Data
    public static class InfoBean {
        public String id;
        public String proj_id;
        public String client_id;
        public String channel_id;
        public String os;
        public String ver;
        public String file;
        public String desc;
        public String create_time;
        public String lang;
        public String forced_update;
    }
}
