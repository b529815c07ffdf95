/*
 * Serializable page of results: paging counters plus a list of nested item records with
 * Lombok-generated accessors and value equality.
 */
package com.dratavel.galleren.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class WorksListBean implements Serializable {
    public static final long serialVersionUID = 2932277159754073969L;

    public int total;
    public int page;
    /**
     * Text, unlike the other int paging fields, so it must be parsed before arithmetic.
     */
    public String page_size;
    public int last_page;
    public int is_end;
    /**
     * Starts null; equality compares list elements in order through each item's own equals.
     */
    public List<WorksInfo> list;

    @Data
    public static class WorksInfo implements Serializable {
        public static final long serialVersionUID = -6202650522303371736L;

        public String photo_id;
        public String title;
        public String pic_url_400;
        public String realname;
        public String product_name;
        public String edition_no;
        public String edition_num;
        public String code_num;
        public String id;
        public String type_id;
        // Local state only: not serialized and not part of equals/hashCode
        public transient boolean finishFlag;
        public int ysp_id;
    }
}
