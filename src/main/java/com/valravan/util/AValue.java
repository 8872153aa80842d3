/*
 * Holds process-wide SDK values in static fields that the other helpers read and write. Nothing
 * here is saved, so every value resets when the process restarts.
 */
package com.valravan.util;

public class AValue {
    private static String gcm_regid = "";
    private static String unique_user_id = "";
    private static boolean block = false;
    /**
     * Starts as true, so the banner counts as on until ABanner's server reply sets it.
     */
    private static boolean bannerflag = true;

    public static void setGcmRegID(String _gcm_regid) {
        gcm_regid = _gcm_regid;
    }

    public static String getGcmRegID() {
        return gcm_regid;
    }

    public static void setUniqueUserID(String _unique_user_id) {
        unique_user_id = _unique_user_id;
    }

    public static String getUniqueUserID() {
        return unique_user_id;
    }

    public static void setBlock(boolean _block) {
        block = _block;
    }

    public static boolean getBlock() {
        return block;
    }

    public static void setFlagABanner(boolean _flag) {
        bannerflag = _flag;
    }

    public static boolean getFlagABanner() {
        return bannerflag;
    }
}
