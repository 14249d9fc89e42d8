/*
 * Keeps one lazily created instance that holds a context and an optional media player, and stops
 * that player and rewinds it to the start when one is present. getInstance keeps the context from
 * its first call; later arguments are ignored.
 */
package com.example.user1.myapplication;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicControl {
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private static MusicControl sInstance;

    public MusicControl(Context context) {
        mContext = context;
    }

    public static MusicControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MusicControl(context);
        }
        return sInstance;
    }

    public void stopMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.seekTo(0);
        }
    }
}
