package com.ralnenor.refrigerator.frame.util;

import io.reactivex.disposables.Disposable;

/**
 * Holds the pending RxJava timer task, if any.
 */
public class RxTimerUtil {
    private static Disposable mDisposable;

    /**
     * Cancels the pending timer task, if there is one.
     */
    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Cleared even when the task was already disposed, so a later cancel finds nothing to act
        // on.
        mDisposable = null;
    }
}
