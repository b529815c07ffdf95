package com.dratavel.galleren.bean;

import h.q.b.s.c_2;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class UploadDetailPicBean implements Serializable {
    public static final long serialVersionUID = 7750378849773680232L;
    @c_2("prop_name")
    public String propName;
    @c_2("prop_key")
    public String propKey;
    @c_2("img_url")
    public List<ImgUrlBean> uploadImgBeans;

    @NoArgsConstructor
    @Data
    public static class ImgUrlBean {
        /**
         * Marked transient, so Java serialization skips picId and it reads back as 0.
         */
        public transient long picId;
        public int type;
        @c_2("prop_key")
        public String propKey;
        @c_2("img_url")
        public String imgUrl;
        public String desc;
        public String hash;
    }
}
