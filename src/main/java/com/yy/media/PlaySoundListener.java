package com.yy.media;

import android.media.MediaPlayer;

/**
 * What a screen hears of the sound it plays.
 */
public interface PlaySoundListener extends MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** The sound could not be played; the screen goes back to its state before playing. */
    void rebackDefaultStatus();
}
