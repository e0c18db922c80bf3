// Stand-in for Google Play services tasks (not the real library): tasks that are already complete,
// so a listener added to them is called at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Tasks {
    public static <T> Task<T> forResult(T result) {
        return new Completed<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Completed<>(null, exception);
    }

    private static final class Completed<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Completed(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
            if (exception == null) {
                return result;
            }
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            throw new IllegalStateException(exception);
        }

        @Override
        public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
