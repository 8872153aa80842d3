/*
 * Callback that is handed a single long time value.
 */
package com.eltenix.cheat.listener;

public interface TimeCallback {
    void onTime(long time);
}
