// Stand-in for the Facebook SDK's com.facebook.internal.CallbackManagerImpl: the stand-in LoginManager starts no
// Facebook activity, so no activity result is ever awaited here.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        /** The SDK's default request code offset is 0xface. */
        public int toRequestCode() {
            return 0xface + offset;
        }
    }
}
