/*
 * Holds a response's paging counts; either count may be null.
 */
package com.melsario.android.models.youtube

data class PageInfo(
    val totalResults: Int?,
    val resultsPerPage: Int?)
