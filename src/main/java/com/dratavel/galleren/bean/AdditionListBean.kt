package com.dratavel.galleren.bean

import java.io.Serializable

/**
 * One property of a collected item. An empty propValue is still to be filled in; the append
 * request sends the filled ones back with type 1.
 */
data class AdditionListBean(
    val id: Int?,
    val type: Int,
    val propName: String,
    val propValue: String
) : Serializable
