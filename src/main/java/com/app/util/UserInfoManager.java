package com.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * What sign-in gave for searching: the search labels. The matcher header and the label item
 * show only when there are some.
 */
public class UserInfoManager {
    /**
     * Starts with an empty list, so both checks return false before sign-in sets a config.
     */
    private static Config config = new Config(null);

    public static class Config {
        private final List<String> labelList = new ArrayList<String>();

        public Config(List<String> labels) {
            if (labels != null) {
                labelList.addAll(labels);
            }
        }

        public List<String> getLabelList() {
            return labelList;
        }
    }

    /**
     * config must be non-null; both checks read it without testing.
     */
    public static void setConfig(Config config) {
        UserInfoManager.config = config;
    }

    public static Config getConfig() {
        return config;
    }

    public static boolean isLabelEnabled() {
        return !config.getLabelList().isEmpty();
    }

    public static boolean isMatcherEnabled() {
        return !config.getLabelList().isEmpty();
    }
}
