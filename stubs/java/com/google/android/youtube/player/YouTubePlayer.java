// Stand-in for the YouTube Android Player API's YouTubePlayer (the player API is not on Maven
// Central and needs the YouTube app on a device): what the app tells a player and hears back.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    void setShowFullscreenButton(boolean show);

    void addFullscreenControlFlag(int flag);

    void loadPlaylist(String playlistId);

    void loadPlaylist(String playlistId, int startIndex, int timeMillis);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void pause();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
        EMPTY_PLAYLIST
    }
}
