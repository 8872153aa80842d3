// Facebook SDK stand-in: GameRequestContent, as intent extras.
package com.facebook.share.model;

import android.os.Bundle;

public class GameRequestContent {
    public final Bundle extras = new Bundle();

    public static class Builder extends GameRequestContent {
        public Builder setMessage(String message) { extras.putString("message", message); return this; }
        public Builder setTo(String to) { extras.putString("to", to); return this; }
        /**
         * Returns this builder; later setters still alter it.
         */
        public GameRequestContent build() { return this; }
    }
}
