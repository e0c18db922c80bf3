// Stand-in for the Facebook Android SDK (not the real library): routes activity results to the
// handler registered for their request code (login and share register here).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    class Registry implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        public void unregister(int requestCode) {
            handlers.remove(requestCode);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onResult(resultCode, data);
            return true;
        }
    }
}
