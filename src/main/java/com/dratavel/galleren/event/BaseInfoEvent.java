/*
 * Event carrying refresh, creator, type and photo values as strings, with Lombok @Data generating
 * accessors and equality.
 */
package com.dratavel.galleren.event;

import lombok.Data;

@Data
public class BaseInfoEvent {

    public String toRefresh;

    public String createId;

    public String type_id;

    public String photoId;

    /**
     * 是否隐藏码的动态的标题
     */
    public boolean hideCodeRecord;

    /**
     * hideCodeRecord is not a parameter and stays false unless set afterwards.
     */
    public BaseInfoEvent(String toRefresh, String createId, String type_id, String photoId) {
        this.toRefresh = toRefresh;
        this.createId = createId;
        this.type_id = type_id;
        this.photoId = photoId;
    }
}
