/*
 * Result record with an order number, an int success code and a request id; Lombok generates the
 * accessors.
 */
package com.dratavel.galleren.bean.h5business;

import lombok.Data;

@Data
public class FaceActionResult {
    public String orderNo;
    public int success;
    public String requestId;
}
