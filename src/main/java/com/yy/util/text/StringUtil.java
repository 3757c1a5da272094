/*
 * Null-tolerant string checks: null counts as empty, and two nulls are equal.
 */
package com.yy.util.text;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
