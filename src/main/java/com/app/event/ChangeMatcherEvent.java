package com.app.event;

import java.util.List;

/**
 * The user's dating criteria changed; labels are the search labels picked with them.
 */
public class ChangeMatcherEvent {
    public boolean changed;
    public List<String> labels;

    /**
     * The list is kept as given, so later edits to it show through.
     */
    public ChangeMatcherEvent(boolean changed, List<String> labels) {
        this.changed = changed;
        this.labels = labels;
    }
}
