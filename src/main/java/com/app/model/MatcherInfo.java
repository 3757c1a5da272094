package com.app.model;

import java.io.Serializable;

/**
 * 征友条件: the age range sought, 0 for no limit.
 */
public class MatcherInfo implements Serializable {
    private int minAge;
    private int maxAge;

    /**
     * 0 leaves that bound open, so 18 and 0 means 18 and over.
     */
    public MatcherInfo(int minAge, int maxAge) {
        this.minAge = minAge;
        this.maxAge = maxAge;
    }
}
