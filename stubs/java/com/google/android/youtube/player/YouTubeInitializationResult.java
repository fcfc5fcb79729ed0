// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the player API is not
// on Maven Central and needs the YouTube app on a device): why initialisation failed.
package com.google.android.youtube.player;

/**
 * The player API lists many failure reasons; this stub has just this one.
 */
public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
