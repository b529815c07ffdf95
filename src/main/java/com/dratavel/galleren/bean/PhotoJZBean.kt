/*
 * Holds one goods record that Gson parses from snake_case JSON keys; it extends PhotoSizeUrl, so
 * it also carries whatever that class declares.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

data class PhotoJZBean(
    @SerializedName("goods_name")
    val goodsName: String?,
    @SerializedName("goods_id")
    val goodsId: Int,
    @SerializedName("qrcode")
    val qrcode: String?,
    @SerializedName("source")
    val source: Int
) : PhotoSizeUrl()
