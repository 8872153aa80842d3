/*
 * Callback that receives a request's Response; TimeRequestTask calls it on the main thread.
 */
package com.eltenix.core.network;

public interface OnRequestSend {
    void OnSend(Response result);
}
