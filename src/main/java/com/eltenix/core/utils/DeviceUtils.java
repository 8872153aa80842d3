/*
 * Reads the device clock as whole Unix seconds, dropping the milliseconds.
 */
package com.eltenix.core.utils;

public class DeviceUtils {
    public static long getCurrentUnixTime() {
        return System.currentTimeMillis() / 1000;
    }
}
