/*
 * Holds one process-wide set of upload data, reached through getInstance: type, photo, record and
 * user ids, a real name and a list of picture entries. Because every caller gets the same object,
 * values set by one caller are seen by later callers. equals, hashCode and toString work on all
 * six fields through the getters. The nested UploadImgBean does the same for its four fields.
 * Fields are public, so direct writes and setter calls change equality in the same way.
 */
package com.dratavel.galleren.bean.dto;

import java.util.List;

public class UploadPicData {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    public static volatile UploadPicData uploadPicData;

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists.
     * The second check inside the lock stops two racing threads from each creating one.
     */
    public static UploadPicData getInstance() {
        if (uploadPicData == null) {
            synchronized (UploadPicData.class) {
                if (uploadPicData == null) {
                    uploadPicData = new UploadPicData();
                }
            }
        }
        return uploadPicData;
    }

    public String typeId;

    public String photoId;


    public String recordId;
    public String userId;
    public String realName;
    /**
     * May be null; equals, hashCode and toString all treat null as an ordinary value.
     */
    public List<UploadImgBean> picList;

    @Override
    public String toString() {
        // picList is printed with List.toString, so each entry appears in its
        // UploadImgBean.toString form.
        return "UploadPicData(typeId=" + this.getTypeId() + ", photoId=" + this.getPhotoId() + ", recordId=" + this.getRecordId() + ", userId=" + this.getUserId() + ", realName=" + this.getRealName() + ", picList=" + this.getPicList() + ")";
    }


    public String getTypeId() {
        return this.typeId;
    }


    public String getPhotoId() {
        return this.photoId;
    }


    public String getRecordId() {
        return this.recordId;
    }


    public String getUserId() {
        return this.userId;
    }


    public String getRealName() {
        return this.realName;
    }


    public List<UploadImgBean> getPicList() {
        return this.picList;
    }


    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }


    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }


    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setRealName(String realName) {
        this.realName = realName;
    }


    public void setPicList(List<UploadImgBean> picList) {
        this.picList = picList;
    }


    /**
     * Equal only when all six fields match, with null equal only to null. picList uses
     * List.equals, so the entries must be equal and in the same order.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UploadPicData)) return false;
        UploadPicData other = (UploadPicData) o;
        // Asking the other object's canEqual keeps the relation symmetric if a subclass overrides
        // canEqual to narrow it.
        if (!other.canEqual(this)) return false;
        Object this$typeId = this.getTypeId();
        Object other$typeId = other.getTypeId();
        if (this$typeId == null) {
            if (other$typeId != null) return false;
        } else if (!this$typeId.equals(other$typeId)) return false;
        Object this$photoId = this.getPhotoId();
        Object other$photoId = other.getPhotoId();
        if (this$photoId == null) {
            if (other$photoId != null) return false;
        } else if (!this$photoId.equals(other$photoId)) return false;
        Object this$recordId = this.getRecordId();
        Object other$recordId = other.getRecordId();
        if (this$recordId == null) {
            if (other$recordId != null) return false;
        } else if (!this$recordId.equals(other$recordId)) return false;
        Object this$userId = this.getUserId();
        Object other$userId = other.getUserId();
        if (this$userId == null) {
            if (other$userId != null) return false;
        } else if (!this$userId.equals(other$userId)) return false;
        Object this$realName = this.getRealName();
        Object other$realName = other.getRealName();
        if (this$realName == null) {
            if (other$realName != null) return false;
        } else if (!this$realName.equals(other$realName)) return false;
        Object this$picList = this.getPicList();
        Object other$picList = other.getPicList();
        if (this$picList == null) {
            if (other$picList != null) return false;
        } else if (!this$picList.equals(other$picList)) return false;
        return true;
    }


    /**
     * Combines the same six fields that equals compares, so equal objects hash alike. Each step
     * multiplies by 59 and adds the field's hash, or 43 for null. With every field null, the first
     * round gives 59+43=102 and the second gives 102*59+43=6061; int overflow wraps silently.
     * Changing a field changes the hash, so an instance should not be mutated while it sits in a
     * hash-based collection.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $typeId = this.getTypeId();
        result = result * PRIME + ($typeId == null ? 43 : $typeId.hashCode());
        Object $photoId = this.getPhotoId();
        result = result * PRIME + ($photoId == null ? 43 : $photoId.hashCode());
        Object $recordId = this.getRecordId();
        result = result * PRIME + ($recordId == null ? 43 : $recordId.hashCode());
        Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        Object $realName = this.getRealName();
        result = result * PRIME + ($realName == null ? 43 : $realName.hashCode());
        Object $picList = this.getPicList();
        result = result * PRIME + ($picList == null ? 43 : $picList.hashCode());
        return result;
    }


    /**
     * Hook that equals calls on the other object; a subclass can override it to refuse equality
     * with plain UploadPicData instances.
     */
    public boolean canEqual(Object other) {
        return other instanceof UploadPicData;
    }



    /**
     * One entry of picList: a numeric id, text content, a source URL string and a type string.
     */
    public static class UploadImgBean
    {
        public long picId;
        public String content;
        public String pic_url_src;
        public String type;


        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof UploadPicData.UploadImgBean)) return false;
            UploadPicData.UploadImgBean other = (UploadPicData.UploadImgBean)o;
            if (!other.canEqual(this)) return false;
            // picId is a primitive long, so it is compared with != rather than equals.
            if (getPicId() != other.getPicId()) return false;
            Object this$content = getContent(), other$content = other.getContent();
            if ((this$content == null) ? (other$content != null) : !this$content.equals(other$content)) return false;
            Object this$pic_url_src = getPic_url_src(), other$pic_url_src = other.getPic_url_src();
            if ((this$pic_url_src == null) ? (other$pic_url_src != null) : !this$pic_url_src.equals(other$pic_url_src)) return false;
            // The last check is folded into the return: the result is true only when type also
            // matches under the same null rule.
            Object this$type = getType(), other$type = other.getType(); return !((this$type == null) ? (other$type != null) : !this$type.equals(other$type));
        }


        public boolean canEqual(Object other) {
            return other instanceof UploadPicData.UploadImgBean;
        }


        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            long $picId = getPicId();
            // Folds the 64-bit id into 32 bits by XORing its high half into its low half, as
            // Long.hashCode does. For example, picId 5 gives 5, and 1L<<32 gives 1.
            result = result * PRIME + (int)($picId ^ $picId >>> 32L);
            Object $content = getContent();
            result = result * PRIME + (($content == null) ? 43 : $content.hashCode());
            Object $pic_url_src = getPic_url_src();
            result = result * PRIME + (($pic_url_src == null) ? 43 : $pic_url_src.hashCode());
            Object $type = getType();
            return result * PRIME + (($type == null) ? 43 : $type.hashCode());
        }


        public String toString() {
            return "UploadPicData.UploadImgBean(picId=" + getPicId() + ", content=" + getContent() + ", pic_url_src=" + getPic_url_src() + ", type=" + getType() + ")";
        }


        public long getPicId() {
            return this.picId;
        }


        public String getContent() {
            return this.content;
        }


        public String getPic_url_src() {
            return this.pic_url_src;
        }


        public String getType() {
            return this.type;
        }


        public void setPicId(long picId) {
            this.picId = picId;
        }


        public void setContent(String content) {
            this.content = content;
        }


        public void setPic_url_src(String pic_url_src) {
            this.pic_url_src = pic_url_src;
        }


        public void setType(String type) {
            this.type = type;
        }
    }
}
