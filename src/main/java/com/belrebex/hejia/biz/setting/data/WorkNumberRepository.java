/*
 * A lazily created singleton that turns blocking WorkNumberServerClient calls into RxJava sources
 * and mirrors each result into LoginManager's boss number. Each source does its work on subscribe,
 * on whatever scheduler the caller applies, after checkNetwork from NetworkChecker passes. A
 * result code of 0 counts as success; any other code becomes an AceException error. An exception
 * thrown inside create, such as a user id that does not parse as a long, reaches subscribers as an
 * error.
 */
package com.belrebex.hejia.biz.setting.data;

import com.belrebex.component.aace.model.StringHolder;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.worknumserver.WorkNumber;
import com.belrebex.component.protocol.worknumserver.WorkNumberServerClient;
import com.belrebex.hejia.server.LoginManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 工号数据仓库
 */

public class WorkNumberRepository extends NetworkChecker {

    private static WorkNumberRepository instance;

    private WorkNumberRepository() {
    }

    public static WorkNumberRepository getInstance() {
        if (instance == null) {
            instance = new WorkNumberRepository();
        }
        return instance;
    }

    public Observable<String> loadWorkNumber() {
        // Nothing runs until subscription, and each new subscription makes another server call.
        return Observable.create((ObservableOnSubscribe<String>) emitter -> fetchWorkNumber(emitter));
    }


    private void fetchWorkNumber(ObservableEmitter<String> emitter) throws Exception {
        if (checkNetwork(emitter)) {
            StringHolder value = new StringHolder();
            int code = WorkNumberServerClient.get()
                    .selectWorkNumber(Long.parseLong(LoginManager.getInstance().getUserId()),
                            value);
            if (code == 0) {
                // A null value becomes "" because RxJava rejects null in onNext, and it keeps
                // LoginManager from ever storing null.
                if (value.getValue() == null) {
                    value.setValue("");
                }
                // Stored before emitting, so a subscriber that reads LoginManager in onNext
                // already sees the new value.
                LoginManager.getInstance().setBossNumber(value.getValue());
                emitter.onNext(value.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Completable createWorkNumber2(String workNumber) {
        return Completable.create((CompletableOnSubscribe) emitter -> doCreateWorkNumber(workNumber, emitter));
    }

    /**
     * 更新工号
     */
    private void doCreateWorkNumber(String workNumber, CompletableEmitter emitter) throws Exception {
        if (checkNetwork(emitter)) {
            WorkNumber number = new WorkNumber();
            number.setUid(Long.parseLong(LoginManager.getInstance().getUserId()));
            number.setWorkNumber(workNumber);
            int code = WorkNumberServerClient.get().createWorkNumber(number);
            if (code == 0) {
                // The local copy changes only after the server returns 0, so a failed save leaves
                // the previous number in place.
                LoginManager.getInstance().setBossNumber(workNumber);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }
}
