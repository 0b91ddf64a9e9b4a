// Stand-in for the YouTube Android Player API: a player that shows the id of the video it plays.
package com.google.android.youtube.player;

import android.widget.TextView;

public class YouTubePlayer {
    private final TextView screen;

    YouTubePlayer(TextView screen) {
        this.screen = screen;
    }

    public void loadVideo(String videoId) {
        screen.setText("Playing " + videoId);
    }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
