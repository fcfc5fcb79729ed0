/*
 * Holds one block of rendered text and a flag saying whether it is protected.
 */
package com.melsario.android.models.churchlisting

import com.google.gson.annotations.SerializedName

/**
 * Backticks let the soft keyword protected be used as a property name.
 */
data class Content(
    @SerializedName("rendered")
    val rendered: String = "",
    @SerializedName("protected")
    val `protected`: Boolean = false
)
