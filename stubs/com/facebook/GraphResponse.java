// Facebook SDK stand-in: GraphResponse, an answer or its error.
package com.facebook;

public class GraphResponse {
    final Object body;
    /**
     * This is a plain message; the SDK reports errors as a FacebookRequestError from getError().
     */
    public final String error;

    GraphResponse(Object body, String error) { this.body = body; this.error = error; }

    @Override
    public String toString() { return "{GraphResponse " + body + ", error: " + error + "}"; }
}
