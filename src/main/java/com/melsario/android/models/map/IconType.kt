/*
 * Maps each kind of map place to a fixed lowercase, hyphenated icon string, read through the icon
 * property.
 */
package com.melsario.android.models.map

enum class IconType(val icon: String) {
    CHURCH("church"),
    RADIO_STATION("radio-station"),
    MISSION_OFFICE("mission-office"),
    REHABILITATION_CENTER("rehab-center"),
    TV_STATION("tv-station"),
    NEWSPAPER("newspaper"),
    MAGAZINE("magazine"),
    ACADEMY("academy"),
    GENERIC("generic")
}
