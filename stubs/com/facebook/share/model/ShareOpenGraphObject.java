// Facebook SDK stand-in: ShareOpenGraphObject, as a Bundle.
package com.facebook.share.model;

import android.os.Bundle;

public class ShareOpenGraphObject {
    public final Bundle extras = new Bundle();

    public static class Builder extends ShareOpenGraphObject {
        public Builder putString(String key, String value) { extras.putString(key, value); return this; }
        /**
         * Returns this builder, not a copy.
         */
        public ShareOpenGraphObject build() { return this; }
    }
}
