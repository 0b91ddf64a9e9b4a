// Stand-in for the YouTube Android Player API: the reason a player failed to start.
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
