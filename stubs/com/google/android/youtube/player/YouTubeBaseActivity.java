// Stand-in for the YouTube Android Player API, whose player renders through another app's service.
package com.google.android.youtube.player;

import android.app.Activity;

/** Stand-in: the activity that hosts a YouTubePlayerView. */
public class YouTubeBaseActivity extends Activity {
}
