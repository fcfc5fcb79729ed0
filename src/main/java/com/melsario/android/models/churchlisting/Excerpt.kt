/*
 * Holds a listing's rendered excerpt text and its protected flag, as read from JSON.
 */
package com.melsario.android.models.churchlisting

import com.google.gson.annotations.SerializedName

/**
 * This has the same shape as Content but is a separate type.
 */
data class Excerpt(
    @SerializedName("rendered")
    val rendered: String = "",
    @SerializedName("protected")
    val `protected`: Boolean = false
)
