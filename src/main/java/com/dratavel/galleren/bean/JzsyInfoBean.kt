/*
 * Top-level record parsed from JSON: name, photo_url, only_code and qrcode strings plus two
 * nullable lists of NameDescBean entries read from base_info and jg_info.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JzsyInfoBean(
    @SerializedName("name")
    var name: String?,
    @SerializedName("photo_url")
    var photoUrl: String?,
    @SerializedName("only_code")
    var onlyCode:String?,
    @SerializedName("qrcode")
    var qrcode:String?,
    @SerializedName("base_info")
    var baseInfo:List<NameDescBean>?,
    @SerializedName("jg_info")
    var jg:List<NameDescBean>?
) : Serializable
