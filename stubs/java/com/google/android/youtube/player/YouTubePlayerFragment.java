// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (the player API is not on
// Maven Central and needs the YouTube app on a device). A framework Fragment whose initialize()
// hands back a player that records what it was told: its view shows
// "playlist <id> from <index> (playing|paused)" (or "nothing loaded"), for the screen and tests.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Player player = new Player();
    private TextView status;
    private TextView fullscreenButton;
    private String developerKey;
    private YouTubePlayer.OnInitializedListener pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.rgb(24, 24, 24));
        status = new TextView(inflater.getContext());
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        frame.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenButton = new TextView(inflater.getContext());
        fullscreenButton.setText("[ ]");
        fullscreenButton.setTextColor(Color.WHITE);
        frame.addView(fullscreenButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        player.show();
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pending != null) deliver();
    }

    @Override
    public void onDestroyView() {
        status = null;
        fullscreenButton = null;
        super.onDestroyView();
    }

    /** Calls the listener back on the main looper once this fragment's view exists. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        pending = listener;
        if (getView() != null) deliver();
    }

    private void deliver() {
        final YouTubePlayer.OnInitializedListener listener = pending;
        final String key = developerKey;
        pending = null;
        main.post(() -> {
            // Any non-empty key succeeds in this stub, whereas the player API has YouTube check
            // the key and fails an invalid one.
            if (key == null || key.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, player, false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;
        private boolean showFullscreenButton = true;
        private int fullscreenFlags; // consulted on going fullscreen, which the app never asks for
        private String playlistId;
        private int startIndex;
        private boolean playing;
        private int loads; // so a superseded load does not report its video as started

        @Override
        public void setShowFullscreenButton(boolean show) {
            showFullscreenButton = show;
            show();
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenFlags |= flag;
        }

        @Override
        public void loadPlaylist(String playlistId) {
            loadPlaylist(playlistId, 0, 0);
        }

        /** Loading starts playback; the listener hears onLoading, onLoaded and, unless paused by then, onVideoStarted. */
        @Override
        public void loadPlaylist(final String playlistId, int startIndex, int timeMillis) {
            final int load = ++loads;
            if (playlistId == null || playlistId.isEmpty()) {
                main.post(() -> {
                    if (listener != null) listener.onError(ErrorReason.EMPTY_PLAYLIST);
                });
                return;
            }
            this.playlistId = playlistId;
            this.startIndex = startIndex;
            playing = true;
            show();
            main.post(() -> {
                if (load != loads || listener == null) return;
                listener.onLoading();
                listener.onLoaded(playlistId);
                // This stub never calls onAdStarted or onVideoEnded, and nothing actually plays.
                if (load == loads && playing && listener != null) listener.onVideoStarted();
            });
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void pause() {
            playing = false;
            show();
        }

        void show() {
            if (status == null) return;
            status.setText(playlistId == null ? "nothing loaded"
                    : "playlist " + playlistId + " from " + startIndex + (playing ? " (playing)" : " (paused)"));
            fullscreenButton.setVisibility(showFullscreenButton ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
