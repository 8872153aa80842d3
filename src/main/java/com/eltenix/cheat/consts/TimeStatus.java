/*
 * Result of a clock check; the tests expect Forward when the device runs ahead of the server and
 * Rewind when the server or saved time is ahead.
 */
package com.eltenix.cheat.consts;

public enum TimeStatus {
    Valid, Forward, Rewind
}
