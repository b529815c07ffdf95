/*
 * Gson-mapped data for uploaded detail pictures under one property. A prop_name/prop_key pair owns
 * a list of image entries, each carrying its own key, URL, type, description and hash.
 */
package com.dratavel.galleren.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class UploadDetailPicBean implements Serializable {
    public static final long serialVersionUID = 7750378849773680232L;
    @SerializedName("prop_name")
    public String propName;
    @SerializedName("prop_key")
    public String propKey;
    /**
     * The outer "img_url" key holds a JSON array of objects, while inside ImgUrlBean the same key
     * is a single string.
     */
    @SerializedName("img_url")
    public List<ImgUrlBean> uploadImgBeans;

    @NoArgsConstructor
    @Data
    public static class ImgUrlBean implements Serializable {
        /**
         * Being transient, picId is skipped by Java serialization and, by default, by Gson too.
         */
        public transient long picId;
        public int type;
        @SerializedName("prop_key")
        public String propKey;
        @SerializedName("img_url")
        public String imgUrl;
        public String desc;
        public String hash;
    }
}
