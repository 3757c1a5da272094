/*
 * Reply setting: an int type and a voice URL, which is the only field with a setter.
 */
package com.app.model;

public class ReplyCfg {
    private int    type;
    private String voiceUrl;

    public int getType() {
        return type;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
