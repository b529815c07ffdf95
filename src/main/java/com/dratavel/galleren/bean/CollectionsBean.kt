package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of the user's collections; isEnd is 1 on the last page.
 */
data class CollectionsBean(
    @SerializedName("is_end")
    val isEnd: Int,
    @SerializedName("list")
    val list: List<Collection>?
) : Serializable {

    /**
     * One collected item. It travels to the addition and upload screens in a Bundle.
     */
    data class Collection(
        val id: String?,
        val name: String?,
        val hotUrl: String?,
        val transferCode: String?,
        val logCodingId: String?,
        val photoId: String?,
        val typeId: String?,
        val qrCode_url: String?
    ) : Serializable
}
