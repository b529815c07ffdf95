package com.dratavel.galleren.bean

import java.io.Serializable

/**
 * Base of the photo beans that travel in an Intent as a Serializable extra.
 */
open class PhotoSizeUrl : Serializable
