/*
 * Pairs an Int id with the JSON title, exposed as name, plus nullable value, type and a
 * DetailDescBean list.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName

data class PairBean(
    @SerializedName("id")
    var id:Int,
    @SerializedName("title")
    var name:String,
    @SerializedName("value")
    var value:String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("detail")
    var detail:List<DetailDescBean>?
)
