package com.app.util.voice;

import com.app.YYApplication;

import java.io.File;

/**
 * Where voices are kept: one AMR file per key. A key may be a user id or a voice URL; a URL is
 * kept under the name of its last part, so /voice/1001.amr and 1001 share one file.
 */
public class VoiceFileManager {
    private static VoiceFileManager instance;

    public static VoiceFileManager getInstance() {
        if (instance == null) {
            instance = new VoiceFileManager();
        }
        return instance;
    }

    public String getVoiceFilePath(String key) {
        if (key == null) {
            return null;
        }
        // A key with no '/' is used whole, because lastIndexOf gives -1 and +1 makes it 0.
        // "/voice/1001.amr" becomes "1001.amr", then "1001".
        String name = key.substring(key.lastIndexOf('/') + 1);
        if (name.endsWith(".amr")) {
            name = name.substring(0, name.length() - 4);
        }
        File dir = new File(YYApplication.getInstance().getFilesDir(), "voice");
        // Runs on every call. A folder that already exists is left as it is.
        dir.mkdirs();
        return new File(dir, name + ".amr").getAbsolutePath();
    }
}
