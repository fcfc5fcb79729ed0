package com.melsario.android.ui

/**
Specifies and differentiates the activities that extend BaseActivity.
 */
enum class ActivityName {
    /**
     * Each value selects which extra toolbar menu item BaseActivity shows and how.
     */
    HOME, ABOUT, CHURCH_DETAILS, DIRECTIONS, VIDEO, MAP
}
