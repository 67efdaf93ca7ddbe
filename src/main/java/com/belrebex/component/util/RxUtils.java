/*
 * Helpers for RxJava disposables: dispose skips null or already disposed ones, and
 * renewCompositeDisposable hands back a container that can still be used.
 */
package com.belrebex.component.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxUtils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 已释放或为空时换一个新的
     */
    public static CompositeDisposable renewCompositeDisposable(CompositeDisposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so callers must
        // assign the returned value back before adding again.
        if (disposable == null || disposable.isDisposed()) {
            return new CompositeDisposable();
        }
        return disposable;
    }
}
