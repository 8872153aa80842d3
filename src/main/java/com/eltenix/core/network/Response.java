/*
 * Wraps the raw reply text; TimeRequestTask passes an empty string when a request failed.
 */
package com.eltenix.core.network;

public class Response {
    private final String responseMessage;

    public Response(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
