/*
 * Stand-in for the YouTube app's player API (a vendor jar that no registry serves): the intent
 * that asks the YouTube app to play a video, and the result it hands back. The YouTube app itself
 * is the device's.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    static final String ACTION_PLAY = "com.google.android.youtube.api.StandalonePlayerActivity.START";
    static final String EXTRA_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(ACTION_PLAY)
                .setData(Uri.parse("https://www.youtube.com/watch?v=" + videoId))
                .setPackage("com.google.android.youtube")
                .putExtra("developer_key", developerKey)
                .putExtra("video_id", videoId)
                .putExtra("start_time_millis", timeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode)
                .putExtra("app_package", activity.getPackageName());
    }

    /**
     * The reason the player could not start, as the YouTube app returns it; UNKNOWN_ERROR when it
     * gives none.
     */
    public static YouTubeInitializationResult getReturnedInitializationResult(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_RESULT) == null) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
        return YouTubeInitializationResult.valueOf(data.getStringExtra(EXTRA_RESULT));
    }
}
