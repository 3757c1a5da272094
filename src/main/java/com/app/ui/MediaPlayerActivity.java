/*
 * Holds at most one MediaPlayer and plays a sound from either a file path or a packaged asset.
 * play always releases the previous player before it builds a new one, so only one sound plays at
 * a time. It also remembers the path so that reStart can replay it. Completion and error events go
 * to the PlaySoundListener, which must be set before play for it to receive them. stop halts
 * playback but keeps the player, while release frees the player and clears the field.
 */
package com.app.ui;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.yy.media.PlaySoundListener;
import com.yy.util.DebugLog;

/**
 * A screen that plays one sound at a time: a file path, or an asset as
 * file:///android_asset/name.
 */
public class MediaPlayerActivity extends YYBaseActivity {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private MediaPlayer mediaPlayer;
    private PlaySoundListener playSoundListener;
    private String path;

    public void setPlaySoundListener(PlaySoundListener listener) {
        playSoundListener = listener;
    }

    public void play(String path) {
        this.path = path;
        release();
        mediaPlayer = new MediaPlayer();
        try {
            if (path.startsWith(ASSET_PREFIX)) {
                AssetFileDescriptor fd = getAssets().openFd(path.substring(ASSET_PREFIX.length()));
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // Closing the descriptor is allowed once setDataSource has taken it.
                fd.close();
            } else {
                mediaPlayer.setDataSource(path);
            }
            // Attached before start so that completion and playback errors reach the listener; if
            // no listener is set, null is passed and no callback runs.
            mediaPlayer.setOnCompletionListener(playSoundListener);
            mediaPlayer.setOnErrorListener(playSoundListener);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            DebugLog.log("MediaPlayer", "can't play " + path + ": " + e);
            // Any failure, such as a missing asset or a bad path, frees the half-built player and
            // tells the listener to go back to its default state.
            release();
            if (playSoundListener != null) {
                playSoundListener.rebackDefaultStatus();
            }
        }
    }

    /** Plays the last sound again from its start. */
    public void reStart() {
        if (path != null) {
            play(path);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stop() {
        if (isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
