// Sign-in stand-in for the Facebook SDK: LoginButton answers its callback at once, so no
// activity result is ever waited for.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false; the SDK's is true for handled requests.
                    return false;
                }
            };
        }
    }
}
