/*
 * Reads a whole asset as UTF-8 text, line by line; on any IOException it logs the asset name and
 * returns null.
 */
package com.yy.util.file;

import android.content.Context;

import com.yy.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetFileUtil {

    /**
     * The text of an asset, or null when it can't be read; without keepLineBreaks its lines are
     * joined.
     */
    public static String readAssetFile(Context context, String name, boolean keepLineBreaks) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
                // readLine drops line endings, so lines a and b give a, newline, b, newline with
                // keepLineBreaks, and ab without it.
                if (keepLineBreaks) {
                    text.append('\n');
                }
            }
            reader.close();
        } catch (IOException e) {
            DebugLog.log("AssetFileUtil", "can't read " + name + ": " + e);
            return null;
        }
        return text.toString();
    }
}
