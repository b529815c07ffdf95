/*
 * One named entry with nullable desc and type strings and a nested list of DetailDescBean items;
 * JzsyInfoBean keeps two lists of these.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NameDescBean(
    @SerializedName("name")
    var name: String?,
    @SerializedName("desc")
    var desc: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("detail")
    var detail:List<DetailDescBean>?
) : Serializable
