/*
 * Pairs each listing category with the string value used to filter by it; ALL uses "all" instead
 * of a number.
 */
package com.melsario.android.ui.map

enum class ItemFilter(val value: String) {
    MAGAZINE("88"),
    RUSSIAN_SCHOOL("89"),
    CHRISTIAN_ACADEMY("90"),
    RADIO_STATION("91"),
    CHURCH("416"),
    REHABILITATION_CENTER("902"),
    BIBLE_MISSION("903"),
    BIBLE_SCHOOL("904"),
    NEWSPAPER("957"),
    TV_STATION("958"),
    ALL("all")
}
