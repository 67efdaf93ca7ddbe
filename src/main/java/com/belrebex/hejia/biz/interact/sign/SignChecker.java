/*
 * Wraps a blocking sign-status query for one device in an RxJava Observable. Each subscription to
 * checkSign runs querySignStatus. That method first passes the emitter to the inherited
 * checkNetwork, then asks the sign client. It either emits one Boolean and completes, or emits an
 * AceException carrying the nonzero result code.
 */
package com.belrebex.hejia.biz.interact.sign;

import com.belrebex.component.aace.holder.BooleanHolder;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.acajsign.AcAjSignClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SignChecker extends NetworkChecker {

    private SignChecker() {

    }

    private static SignChecker instance;

    /**
     * The instance is created on the first call and returned on every later one.
     */
    public static SignChecker getInstance() {
        if (instance == null) {
            instance = new SignChecker();
        }

        return instance;
    }

    /**
     * Nothing is queried until subscription. Each subscriber triggers its own query, on the thread
     * it subscribes on.
     */
    public Observable<Boolean> checkSign(final String deviceId) {
        return Observable.create((ObservableOnSubscribe<Boolean>) observableEmitter -> querySignStatus(deviceId, observableEmitter));
    }

    private void querySignStatus(String deviceId, ObservableEmitter<Boolean> observableEmitter) throws Exception {
        // When checkNetwork returns false, this method emits nothing further itself; checkNetwork
        // already holds the emitter.
        if (checkNetwork(observableEmitter)) {
            BooleanHolder returnObj = new BooleanHolder();
            int result = AcAjSignClient.get().getSignStatus(deviceId, returnObj);
            // A result of 0 means success, and the answer is read from the holder the client
            // filled in.
            if (result == 0) {
                observableEmitter.onNext(returnObj.getValue());
                observableEmitter.onComplete();
            } else {
                observableEmitter.onError(new AceException(result));
            }
        }
    }

}
