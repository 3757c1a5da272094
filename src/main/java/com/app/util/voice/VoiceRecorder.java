/*
 * One shared instance drives MediaRecorder through a cycle: startRecord starts it and schedules
 * tick on the main thread, tick reposts itself every 200 ms with level and countdown events, and
 * finish releases it and posts EventRecordComplete. Those steps share recorder, filePath,
 * startTime, maxMillis and autoStop, and a non-null recorder marks a recording in progress.
 * saveRecordFile copies a finished file to a user's voice path.
 */
package com.app.util.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.event.EventRecordComplete;
import com.app.event.EventRecordMicVol;
import com.app.event.EventRecordStatus;
import com.app.util.AppEventBus;
import com.yy.util.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the microphone to an AMR file. While recording it posts the mic level (0 to 8) and, in
 * the last five seconds, the time left; when it stops it posts the file and its length.
 */
public class VoiceRecorder {
    private static final long LEVEL_PERIOD = 200;
    private static final int  WARN_SECONDS = 5;

    private static VoiceRecorder instance;

    /**
     * Main-looper handler, so tick and any automatic finish run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long maxMillis;
    private boolean autoStop;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (autoStop && elapsed >= maxMillis) {
                finish(true);
                return;
            }
            // Scales getMaxAmplitude (0 to 32767) into 0..8: 16384 * 9 / 32768 = 4, and 32767
            // gives 8; min keeps the result at 8 or below.
            AppEventBus.getDefault().post(new EventRecordMicVol(Math.min(8, recorder.getMaxAmplitude() * 9 / 32768)));
            // Seconds left, rounded up: maxMillis 60000 and elapsed 55200 give (4800 + 999) / 1000
            // = 5, so the warning starts at 5. It uses maxMillis even when autoStop is off.
            long left = (maxMillis - elapsed + 999) / 1000;
            if (left <= WARN_SECONDS) {
                AppEventBus.getDefault().post(new EventRecordStatus("还可以说" + left + "秒"));
            }
            handler.postDelayed(this, LEVEL_PERIOD);
        }
    };

    public static VoiceRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    /**
     * Starts recording for id; with autoStop the recording ends by itself after maxMillis.
     */
    public void startRecord(String id, boolean autoStop, long maxMillis) {
        // Any running recording is ended first, which posts its EventRecordComplete with auto
        // false.
        stopRecord();
        this.autoStop = autoStop;
        this.maxMillis = maxMillis;
        // Id "1001" gives record_1001.amr in the voice folder, and the same id always maps to the
        // same path.
        filePath = VoiceFileManager.getInstance().getVoiceFilePath("record_" + id);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            DebugLog.log("VoiceRecorder", "can't record: " + e);
            recorder.release();
            recorder = null;
            AppEventBus.getDefault().post(new EventRecordStatus("录音失败，请检查麦克风"));
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, LEVEL_PERIOD);
    }

    /** Ends the recording, if one is going on. */
    public void stopRecord() {
        if (recorder != null) {
            finish(false);
        }
    }

    private void finish(boolean auto) {
        handler.removeCallbacks(tick);
        try {
            // stop() can throw a RuntimeException, for example right after start before any data;
            // it is logged, and release and the completion event still follow.
            recorder.stop();
        } catch (RuntimeException e) {
            DebugLog.log("VoiceRecorder", "stop: " + e);
        }
        recorder.release();
        recorder = null;
        // Rounded to the nearest second and capped at maxMillis, since the auto stop can come up
        // to one period late: 3400 ms gives 3, 3600 ms gives 4.
        int seconds = (int) ((Math.min(SystemClock.elapsedRealtime() - startTime, maxMillis) + 500) / 1000);
        AppEventBus.getDefault().post(new EventRecordComplete(filePath, seconds, auto));
    }

    /**
     * Keeps a recorded file as the voice of userId.
     */
    public static void saveRecordFile(String path, String userId) {
        // Copies to the path VoiceFileManager gives for userId; any IOException is only logged.
        File target = new File(VoiceFileManager.getInstance().getVoiceFilePath(userId));
        try {
            InputStream in = new FileInputStream(path);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            DebugLog.log("VoiceRecorder", "can't keep " + path + ": " + e);
        }
    }
}
