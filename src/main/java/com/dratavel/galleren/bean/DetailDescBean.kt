/*
 * Holds one detail entry read from JSON, mapping the keys pic_url_600, hash and content onto
 * nullable properties.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DetailDescBean(
    @SerializedName("pic_url_600")
    var picUrl: String?,
    @SerializedName("hash")
    var hash: String?,
    @SerializedName("content")
    var content:String?
) : Serializable
