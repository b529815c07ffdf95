/*
 * Round-trips an UploadDetailPicBean holding one ImgUrlBean through Java serialization and
 * compares the picture URL after reading. writeObject throws NotSerializableException unless the
 * bean and the nested picture type it holds are both serializable.
 */
package com.dratavel.galleren.bean;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** A property's detail pictures, Java-serialized as beans are between screens. */
public class UploadDetailPicBeanTest {

    @Test
    public void propertyWithAPictureSerializes() throws Exception {
        UploadDetailPicBean.ImgUrlBean picture = new UploadDetailPicBean.ImgUrlBean();
        picture.setImgUrl("https://img.shop.example/detail/5001_front.jpg");
        UploadDetailPicBean property = new UploadDetailPicBean();
        property.setPropKey("front");
        property.setUploadImgBeans(new ArrayList<>(java.util.List.of(picture)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream, so every byte is flushed into the buffer before it
        // is read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(property);
        }
        UploadDetailPicBean read = (UploadDetailPicBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Only the first picture's URL is compared; the property key is not checked.
        assertEquals(picture.getImgUrl(), read.getUploadImgBeans().get(0).getImgUrl());
    }
}
