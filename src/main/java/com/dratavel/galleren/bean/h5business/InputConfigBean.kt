/*
 * Serializable pair of a tab title and a URL, compared by value.
 */
package com.dratavel.galleren.bean.h5business

import java.io.Serializable

data class InputConfigBean(val tab_title: String, val url: String) : Serializable
