/*
 * Gson model wrapping a title's "rendered" text, which is empty when the key is missing.
 */
package com.melsario.android.models.churchlisting

import com.google.gson.annotations.SerializedName

data class Title(
        @SerializedName("rendered")
        val rendered: String = ""
)
