/*
 * Carries the base fields of a record parsed from JSON, with each value nullable so that a missing
 * key stays null.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * createTime is the only field read as an Int rather than a String, and Serializable lets the
 * whole record go through Java serialization.
 */
data class JzsyBaseBean(
    @SerializedName("name")
    var name: String?,
    @SerializedName("author")
    var author: String?,
    @SerializedName("nationality")
    var nationality: String?,
    @SerializedName("size")
    var size:String?,
    @SerializedName("create_time")
    var createTime: Int?,
    @SerializedName("location")
    var location:String?,
    @SerializedName("print_code")
    var printCode:String?,
    @SerializedName("print_number")
    var printNumber:String?,
    @SerializedName("print_sn")
    var printSn:String?
) : Serializable
