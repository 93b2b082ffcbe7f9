/*
 * Debug logging hook: d has an empty body, so every call does nothing.
 */
package com.fast.messenger.util;

public class LogUtils {

    public static void d(String tag, String string) {
    }
}
