/*
 * Wraps the letter service client in RxJava Observables: each public method returns an Observable
 * whose work runs on subscription, checks the network, makes one client call that fills mutable
 * holders, and then either emits a single value and completes or fails with an AceException
 * carrying the code and error text. A call counts as success only when the code is 0 and the error
 * text is empty. The letter list also uses the local repository as a cache: page 1 emits cached
 * rows before the network page, and a successful network page 1 replaces the cache.
 */
package com.belrebex.hejia.biz.letter.service;

import android.text.TextUtils;

import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.holder.MutableString;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.base.Pair2;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.letterhomesrv.LetterHomeSrvClient;
import com.belrebex.component.protocol.letterhomestruct.AddLetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.letter.model.LetterDetailInfo;
import com.belrebex.hejia.biz.letter.model.LetterInfo;
import com.belrebex.hejia.biz.letter.model.mapper.LetterMapper;
import com.belrebex.hejia.db.entity.LetterEntity;
import com.belrebex.hejia.db.message.RepositoryProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class LetterService extends NetworkChecker {
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LetterService instance;

    private LetterService() {

    }

    public static LetterService getInstance() {
        if (instance == null) {
            synchronized (LetterService.class) {
                if (instance == null) {
                    instance = new LetterService();
                }
            }
        }
        return instance;
    }

    /**
     * Emits an empty string once the server has deleted the draft and the local copy has been
     * removed too.
     */
    public Observable<String> deleteLetterDraft2(final long userId, final long letterId) {
        return Observable.create(emitter -> emitDeleteLetterDraft(userId, letterId, emitter));
    }

    private void emitDeleteLetterDraft(long userId, final long letterId, ObservableEmitter<String> emitter) throws Exception {
        // When checkNetwork returns false, nothing more is emitted from this method.
        if(!checkNetwork(emitter)) return;
        List<LetterHomeList> list = new ArrayList<>();
        MutableString error = new MutableString();
        int errorCode = LetterHomeSrvClient.get().deleteLetterDraft(userId,letterId,error);
        // The local copy is removed only after the server confirms, so a failed delete keeps the
        // stored draft.
        if(errorCode == 0 && TextUtils.isEmpty(error.get())) {

            //删除本地草稿
            RepositoryProvider.getInstance().getLetterRepository().deleteLetter(letterId);
            emitter.onNext("");
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(errorCode, error.get()));
        }
    }


    public Observable<LetterDetailInfo> getLetterDetail(long userId,long letterId) {
        return Observable.create(emitter -> emitLetterDetail(userId,letterId,emitter));
    }

    private void emitLetterDetail(long userId, final long letterId, ObservableEmitter<LetterDetailInfo> emitter) throws Exception {
        if (!checkNetwork(emitter)) return;
        LetterHomeInfo list = new LetterHomeInfo();
        MutableString error = new MutableString();
        // The client fills the single LetterHomeInfo and the error holder in place; the mapper
        // then turns it into a LetterDetailInfo.
        int errorCode = LetterHomeSrvClient.get().getLetterHomeInfo(userId, letterId, list, error);
        if (errorCode == 0 && TextUtils.isEmpty(error.get())) {
            emitter.onNext(LetterMapper.INSTANCE.getDetailList(list));
            emitter.onComplete();

        } else {
            emitter.onError(new AceException(errorCode, error.get()));
        }
    }

    /**
     * Emits the new draft's id, which the client writes into the MutableLong.
     */
    public Observable<Long> addLetterDraft(long userId, AddLetterHomeInfo addLetterHomeInfo) {
        return Observable.create(emitter -> emitAddLetterDraft(userId, addLetterHomeInfo,emitter));

    };

    private void emitAddLetterDraft(long userId, AddLetterHomeInfo addLetterHomeInfo, ObservableEmitter<Long> emitter) throws Exception {
        if(!checkNetwork(emitter)) return;
        MutableLong id = new MutableLong();
        MutableString error = new MutableString();
        int errorCode = LetterHomeSrvClient.get().addLetterHomeDraft(userId,addLetterHomeInfo,id,error);
        if(errorCode == 0 && TextUtils.isEmpty(error.get())) {
            emitter.onNext(id.get());
            emitter.onComplete();

        } else {
            emitter.onError(new AceException(errorCode, error.get()));
        }
    };

    /**
     * Same flow as addLetterDraft but calls the send operation; emits the id the client sets.
     */
    public Observable<Long> sendLetter(long userId,AddLetterHomeInfo addLetterHomeInfo) {
        return Observable.create(emitter -> emitSendLetter(userId, addLetterHomeInfo, emitter));
    };

    private void emitSendLetter(long userId,AddLetterHomeInfo addLetterHomeInfo,ObservableEmitter<Long> emitter) throws Exception {
        if(!checkNetwork(emitter)) return;
        MutableLong id = new MutableLong();
        MutableString error = new MutableString();
        int errorCode = LetterHomeSrvClient.get().sendLetterHome(userId,addLetterHomeInfo,id,error);
        if(errorCode == 0 && TextUtils.isEmpty(error.get())) {
            emitter.onNext(id.get());
            emitter.onComplete();

        } else {
            emitter.onError(new AceException(errorCode, error.get()));
        }
    }

    public Observable<Long> modifyLetterDraft2(long userId, final long letterId, AddLetterHomeInfo addLetterHomeInfo, boolean modify) {
        return Observable.create(emitter -> emitModifyLetterDraft(userId, letterId,addLetterHomeInfo, modify,emitter));
    };


    private void emitModifyLetterDraft(long userId, final long letterId,AddLetterHomeInfo addLetterHomeInfo, boolean modify,ObservableEmitter<Long> emitter) throws Exception {
        if(!checkNetwork(emitter)) return;
        MutableString error = new MutableString();
        int errorCode = LetterHomeSrvClient.get().modifyLetterDraft(userId, letterId,addLetterHomeInfo, modify,error);
        if(errorCode == 0 && TextUtils.isEmpty(error.get())) {

            // The modify call yields no id, so success emits a fixed 0 only to signal completion.
            emitter.onNext((long) 0);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(errorCode, error.get()));
        }
    }

    /**
     * For page 1, concat subscribes to the network source only after the cache source completes,
     * so the reader sees cached letters first, if any, and then the fresh page. Later pages go
     * straight to the network. A network failure still ends the stream with an error after the
     * cached list was shown.
     */
    public Observable<Pair2<ArrayList<LetterInfo>, Boolean>> getLetterList(long userId, final int page, final int pageSize) {

        if (page == 1) {
            return Observable.concat(getLocalLetterList(), fetchLetterList(userId, page, pageSize));
        } else {
            return fetchLetterList(userId, page, pageSize);
        }
    }

    public Observable<Pair2<ArrayList<LetterInfo>, Boolean>> getLocalLetterList() {
        return Observable.create(emitter -> emitLocalLetterList(emitter));
    }

    private static void emitLocalLetterList(ObservableEmitter<Pair2<ArrayList<LetterInfo>, Boolean>> emitter) throws Exception {
        List<LetterEntity> list = RepositoryProvider.getInstance().getLetterRepository().loadLetters();
        // An empty cache emits nothing and only completes, so concat moves straight on to the
        // network.
        if (CollectionUtils.isNotEmpty(list)) {
            // The reader takes true as the last page, so false keeps paging enabled after the
            // cached list is shown.
            emitter.onNext(Pair2.of(LetterMapper.INSTANCE.letterDbListToVo(list), false));
        }
        emitter.onComplete();
    }

    public Observable<Pair2<ArrayList<LetterInfo>, Boolean>> fetchLetterList(long userId, final int page, final int pageSize) {
        return Observable.create(emitter -> emitFetchLetterList(userId,page, pageSize,emitter));
    }

    private void emitFetchLetterList(long userId, int page, int pageSize, ObservableEmitter<Pair2<ArrayList<LetterInfo>, Boolean>> emitter) throws Exception {
        if(!checkNetwork(emitter)) return;
        ArrayList<LetterHomeList> list = new ArrayList<>();
        MutableString error = new MutableString();
        MutableBoolean hasMore = new MutableBoolean();
        int errorCode = LetterHomeSrvClient.get().getLetterHomeList(userId,page,pageSize,hasMore,list,error);

        if(errorCode == 0 && TextUtils.isEmpty(error.get())) {
            // Only page 1 rewrites the cache, clearing old rows first so letters gone from the
            // server do not linger; later pages are never stored.
            if(page == 1) {
                RepositoryProvider.getInstance().getLetterRepository().clearLetters();
                RepositoryProvider.getInstance().getLetterRepository().saveLetters(LetterMapper.INSTANCE.letterAceListToDb(list));
            }

            // The second element is the server's hasMore flag, which tells the reader whether
            // another page can be requested.
            emitter.onNext(Pair2.of(LetterMapper.INSTANCE.getList(list), hasMore.get()));
            emitter.onComplete();

        } else {
            emitter.onError(new AceException(errorCode, error.get()));
        }
    }
}
