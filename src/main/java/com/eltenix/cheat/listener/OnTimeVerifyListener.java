/*
 * Callback that is handed the TimeStatus a clock check ends with.
 */
package com.eltenix.cheat.listener;

import com.eltenix.cheat.consts.TimeStatus;

public interface OnTimeVerifyListener {
    void onVerify(TimeStatus status);
}
