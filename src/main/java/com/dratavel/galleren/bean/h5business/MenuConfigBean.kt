/*
 * Serializable pair of a name and a title, with value-based equality.
 */
package com.dratavel.galleren.bean.h5business

import java.io.Serializable

data class MenuConfigBean(val name: String, val title: String) : Serializable
