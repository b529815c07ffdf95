/*
 * Carries a remote path plus int width and height, with Lombok-generated accessors.
 */
package com.dratavel.galleren.bean;

import lombok.Data;

@Data
public class FeedbackPathBean {

    public String remoteFullPath;
    public int width;
    public int height;
}
