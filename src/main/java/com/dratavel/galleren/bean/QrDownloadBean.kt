/*
 * Models one page of a paged QR download listing, with paging counters and the page's entries.
 */
package com.dratavel.galleren.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QrDownloadBean(
    @SerializedName("is_end")
    val isEnd: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("list")
    val list: List<QrDownLoadList>,
    @SerializedName("page")
    val page: Int,
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("total")
    val total: Int
) : Serializable {

    /**
     * Each entry pairs a date string with its lowest and highest print numbers. The entry is
     * Serializable so that serializing a whole page also succeeds.
     */
    data class QrDownLoadList(
        @SerializedName("date")
        val date: String,
        @SerializedName("max_print_number")
        val maxPrintNumber: Int,
        @SerializedName("min_print_number")
        val minPrintNumber: Int
    ) : Serializable
}
