/*
 * One shared EventBus subclass instance, created eagerly and returned by getDefault.
 */
package com.app.util;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus.
 */
public class AppEventBus extends EventBus {
    private static final AppEventBus instance = new AppEventBus();

    public static AppEventBus getDefault() {
        return instance;
    }
}
