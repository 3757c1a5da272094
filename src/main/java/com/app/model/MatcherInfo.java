package com.app.model;

import java.io.Serializable;

/**
 * 征友条件
 */
public class MatcherInfo implements Serializable {
}
