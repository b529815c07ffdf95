/*
 * Holds one page of CodeRecords together with paging counters (total, page, last_page, is_end),
 * where page_size alone is a String. The nested CodeRecords class writes its own equals, hashCode
 * and toString, and Lombok @Data does not generate methods a class already declares. So these
 * hand-written versions decide record identity and must be kept in step with the field list.
 */
package com.dratavel.galleren.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import lombok.Data;

@Data
public class CodeRecordBean implements Serializable {


    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = -694611226593701989L;

    public int total;
    public int page;
    public String page_size;
    public int last_page;
    public int is_end;
    public List<CodeRecords> list;

    @Data
    public static class CodeRecords implements Serializable {
        public static final long serialVersionUID = 4184255504469150614L;

        public String id;
        public String create_time;
        public String status;
        public String realname;
        public String print_number;
        public String detail_img_status;
        public String qrcode;
        public String qrcode_url;
        /**
         * Declared as Object, so equality and hashing of this field depend on whatever runtime
         * type it holds.
         */
        public Object is_transfer;
        public String transfer_code;

        /**
         * Uses getClass rather than instanceof, so a subclass instance never equals a plain
         * CodeRecords. All ten fields are compared through Objects.equals, which treats two nulls
         * as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The cast cannot fail because the class check above already passed.
            CodeRecordBean.CodeRecords that = (CodeRecords) o;
            return Objects.equals(detail_img_status, that.detail_img_status) &&
                    Objects.equals(qrcode, that.qrcode) &&
                    Objects.equals(qrcode_url, that.qrcode_url) &&
                    Objects.equals(id, that.id) &&
                    Objects.equals(create_time, that.create_time) &&
                    Objects.equals(status, that.status) &&
                    Objects.equals(realname, that.realname) &&
                    Objects.equals(print_number, that.print_number) &&
                    Objects.equals(transfer_code, that.transfer_code) &&
                    Objects.equals(is_transfer, that.is_transfer);
        }

        /**
         * Hashes the same ten fields that equals compares, so equal records get equal hashes; a
         * field added to one method must be added to the other.
         */
        @Override
        public int hashCode() {
            return Objects.hash(detail_img_status, qrcode, qrcode_url, id, create_time, status, realname, print_number, transfer_code, is_transfer);
        }

        /**
         * String fields are wrapped in single quotes, while is_transfer is printed unquoted
         * through its own toString.
         */
        @Override
        public String toString() {
            return "CodeRecords{" +
                    "detail_img_status='" + detail_img_status + '\'' +
                    ", qrcode='" + qrcode + '\'' +
                    ", qrcode_url='" + qrcode_url + '\'' +
                    ", id='" + id + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", status='" + status + '\'' +
                    ", realname='" + realname + '\'' +
                    ", print_number='" + print_number + '\'' +
                    ", transfer_code='" + transfer_code + '\'' +
                    ", is_transfer=" + is_transfer +
                    '}';
        }
    }

}
