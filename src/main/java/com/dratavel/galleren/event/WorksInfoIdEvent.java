/*
 * Event describing one work by id, picture address, publish-finished flag, type id and photo id,
 * all set by the constructor. Unlike the other events it has only hand-written getters, with no
 * setters and default identity equality.
 */
package com.dratavel.galleren.event;

public class WorksInfoIdEvent {
    /**
     * 作品id
     */
    public String infoId;

    /**
     * 作品图片地址
     */
    public String picUrl;

    /**
     * 作品是否结束发布
     */
    public boolean finishFlag;

    public String typeId;

    public String photoId;

    public WorksInfoIdEvent(String infoId, String picUrl, boolean finishFlag, String typeId, String photoId) {
        this.infoId = infoId;
        this.picUrl = picUrl;
        this.finishFlag = finishFlag;
        this.typeId = typeId;
        this.photoId = photoId;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isFinishFlag() {
        return finishFlag;
    }

    public String getTypeId() {
        return typeId;
    }
}
