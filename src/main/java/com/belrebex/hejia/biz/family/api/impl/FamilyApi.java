/*
 * Wraps the family, user-profile, virtual-member and call-record service clients in RxJava
 * sources, exposed through one shared FamilyApi instance. Each public method only builds an
 * Observable or Completable, and its matching private method runs on subscription, so every
 * subscription repeats the remote call. Each private method first calls checkNetwork and returns
 * if that yields false. It then makes one blocking client call that fills out-parameters and
 * returns an int code: 0 means success, and any other value is turned into an AceException.
 * Relation and family-detail results are also handed to FamilyManager, and relations are kept as
 * JSON in PreferenceCache so they can be emitted before the server answers.
 */
package com.belrebex.hejia.biz.family.api.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.aace.wrapper.MutableBoolean;
import com.belrebex.component.aace.wrapper.MutableInteger;
import com.belrebex.component.aace.wrapper.MutableValue;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.callrecordsrv.CallRecordSrvClient;
import com.belrebex.component.protocol.callrecordstruct.AddCallRecord;
import com.belrebex.component.protocol.callrecordstruct.CallRecordInfo;
import com.belrebex.component.protocol.familycenter.FamilyCenterClient;
import com.belrebex.component.protocol.familystruct.FamilyCo;
import com.belrebex.component.protocol.familystruct.FamilyMemberCo;
import com.belrebex.component.protocol.familystruct.FamilyRealation;
import com.belrebex.component.protocol.familystruct.FamilyTotalCo;
import com.belrebex.component.protocol.userproficecenter.UserProficeCenterClient;
import com.belrebex.component.protocol.virtualcenter.NewVirtualMember;
import com.belrebex.component.protocol.virtualcenter.VirtualCenterClient;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;
import com.belrebex.hejia.biz.family.model.FamilyVO;
import com.belrebex.hejia.biz.family.model.mapper.FamilyMapper;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.PreferenceCache;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Extends NetworkChecker for checkNetwork, which every remote method calls before it touches a
 * client.
 */
public class FamilyApi extends NetworkChecker {

    /**
     * Set on the first getInstance call; the private constructor keeps other code from creating
     * further instances.
     */
    private static FamilyApi instance;

    private FamilyApi(){

    }

    public static FamilyApi getInstance() {
        // Creates the instance lazily on the first call, and every later call returns that same
        // object.
        if (instance == null) instance = new FamilyApi();
        return instance;
    }

    /**
     * Can emit up to two lists: the cached one from PreferenceCache, then the server's, which
     * replaces it.
     */
    public Observable<List<FamilyRelationVO>> getFamilyRelations() {
        return Observable.create(FamilyApi.this::loadFamilyRelations);
    }

    private void loadFamilyRelations(ObservableEmitter<List<FamilyRelationVO>> emitter) throws Exception {
        // emit the cached relations first, then the ones from the server
        String json = PreferenceCache.getInstance().getString("family_relation");
        // The cached list is emitted only when the stored JSON is non-empty and parses to a
        // non-empty list. FamilyManager is updated before onNext, so subscribers that read
        // FamilyManager in response already see those relations.
        if (!TextUtils.isEmpty(json)) {
            List<FamilyRelationVO> list = CommonUtils.fromJsonType(json, new TypeToken<List<FamilyRelationVO>>(){});
            if(CollectionUtils.isNotEmpty(list)){
                FamilyManager.getInstance().saveRelations(list);
                emitter.onNext(list);
            }
        }
        // When checkNetwork returns false, the method returns here; a cached list may already have
        // been emitted, but this method does not call onComplete.
        if (!checkNetwork(emitter)) {
            return;
        }
        ArrayList<FamilyRealation> familyRealations = new ArrayList<>();
        int code = FamilyCenterClient.get().getRelationInfo(familyRealations);
        if (code != 0){
            emitter.onError(new AceException(code));
            return;
        }
        // The mapped list goes to FamilyManager before it is emitted. If the mapper yields null,
        // subscribers get an empty list instead, while saveRelations and the cache write still
        // receive the null result as it is.
        List<FamilyRelationVO> familyRelationVOS = FamilyMapper.INSTANCE.toFamilyRelationVO(familyRealations);
        FamilyManager.getInstance().saveRelations(familyRelationVOS);
        emitter.onNext(familyRelationVOS != null ? familyRelationVOS : Collections.<FamilyRelationVO>emptyList());
        // The cache is written after onNext, so the first emission of the next subscription is
        // this server list.
        PreferenceCache.getInstance().putString3("family_relation", CommonUtils.toJson2(familyRelationVOS));
        emitter.onComplete();
    }

    /**
     * Nothing is fetched until subscription, and familyId is captured when the Observable is
     * built.
     */
    public Observable<FamilyDetailVO> getFamilyDetail(final long familyId) {
        return Observable.create(new ObservableOnSubscribe<FamilyDetailVO>() {
            @Override
            public void subscribe(ObservableEmitter<FamilyDetailVO> emitter) throws Exception {
                FamilyApi.this.loadFamilyDetail(familyId, emitter);
            }
        });
    }

    /**
     * Emits one FamilyDetailVO that combines familyId with the mapped family record and member
     * list, both filled by a single getFamilyCo call.
     */
    private void loadFamilyDetail(long familyId, ObservableEmitter<FamilyDetailVO> emitter) throws Exception {
        if (!checkNetwork(emitter)) {
            return;
        }
        FamilyCo familyCo = new FamilyCo();
        ArrayList<FamilyMemberCo> familyMemberCos = new ArrayList<>();
        int code = FamilyCenterClient.get().getFamilyCo(familyId, familyCo, familyMemberCos);
        if (code != 0){
            emitter.onError(new AceException(code));
            return;
        }
        emitter.onNext(new FamilyDetailVO(familyId,FamilyMapper.INSTANCE.toFamilyVO(familyCo),FamilyMapper.INSTANCE.toFamilyMemberVO(familyMemberCos)));
        emitter.onComplete();
    }

    public Observable<Map<Long,FamilyVO>> getUserFamilies() {
        return Observable.create(new ObservableOnSubscribe<Map<Long,FamilyVO>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<Long,FamilyVO>> emitter) throws Exception {
                FamilyApi.this.loadUserFamilies(emitter);
            }
        });
    }

    private void loadUserFamilies(ObservableEmitter<Map<Long,FamilyVO>> emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        // Families come back keyed by family id for the current login token; the TreeMap keeps the
        // ids in ascending order, e.g. ids 12 and 3 iterate as 3 then 12.
        TreeMap<Long,FamilyCo> familyCos = new TreeMap<>();
        int code = FamilyCenterClient.get().getUserFamilyCo(LoginManager.getInstance().getNewToken(), familyCos);
        if (code != 0){
            emitter.onError(new AceException(code));
            return;
        }
        // Each value is mapped one by one into a fresh TreeMap, so the emitted map keeps the same
        // ascending key order; unlike loadUserFamilyDetails, nothing is stored in FamilyManager
        // here.
        Map<Long,FamilyVO> familyVOS = new TreeMap<>();
        for (Long familyId : familyCos.keySet()){
            familyVOS.put(familyId, FamilyMapper.INSTANCE.toFamilyVO(familyCos.get(familyId)));
        }
        emitter.onNext(familyVOS);
        emitter.onComplete();
    }

    public Observable<Map<Long,FamilyDetailVO>> getUserFamilyDetails() {
        return Observable.create(new ObservableOnSubscribe<Map<Long,FamilyDetailVO>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<Long,FamilyDetailVO>> emitter) throws Exception {
                FamilyApi.this.loadUserFamilyDetails(emitter);
            }
        });
    }

    private void loadUserFamilyDetails(ObservableEmitter<Map<Long,FamilyDetailVO>> emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        // Same flow as loadUserFamilies, but getUserFamilyAllCo supplies per-family totals that
        // are mapped with their id into FamilyDetailVO.
        TreeMap<Long,FamilyTotalCo> familyTotalCos = new TreeMap<>();
        int code = FamilyCenterClient.get().getUserFamilyAllCo(LoginManager.getInstance().getNewToken(), familyTotalCos);
        if (code != 0){
            emitter.onError(new AceException(code));
            return;
        }
        Map<Long,FamilyDetailVO> familyDetailVOS = new TreeMap<>();
        for (Long familyId : familyTotalCos.keySet()){
            familyDetailVOS.put(familyId, FamilyMapper.INSTANCE.toFamilyDetailVO(familyId,familyTotalCos.get(familyId)));
        }
        // FamilyManager receives the whole map before onNext, so subscribers that read
        // FamilyManager see the new families.
        FamilyManager.getInstance().saveFamilies(familyDetailVOS);
        emitter.onNext(familyDetailVOS);
        emitter.onComplete();
    }

    /**
     * familyMemberVO is read when the Completable is subscribed, not when it is built, so changes
     * made to it in between are what get sent.
     */
    public Completable addFamilyMember(final long familyId, final FamilyMemberVO familyMemberVO) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        FamilyApi.this.addFamilyMemberRemote(familyId, familyMemberVO, emitter);
                    }
                }
        );
    }

    private void addFamilyMemberRemote(long familyId,FamilyMemberVO familyMemberVO,CompletableEmitter emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        MutableValue<String> longE = new MutableValue<>();
        // addMember sends the mobile, relation type and nick, and fills longE as an out-parameter.
        int code = FamilyCenterClient.get().addMember(familyId,familyMemberVO.getMobile(),familyMemberVO.getRelationType(),familyMemberVO.getNick(),longE);
        if (code != 0){
            emitter.onError(new AceException(code));
            return;
        }
        // The caller's familyMemberVO is changed in place with a value taken from longE, and only
        // on success, so its uid is set only once onComplete is reached.
        familyMemberVO.setUid(longE.a());
        emitter.onComplete();
    }

    public Completable updateFamilyMember(final long familyId, final FamilyMemberVO familyMemberVO) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        FamilyApi.this.updateFamilyMemberRemote(familyId, familyMemberVO, emitter);
                    }
                }
        );
    }

    private void updateFamilyMemberRemote(long familyId,FamilyMemberVO familyMemberVO,CompletableEmitter emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        // Identifies the member by the uid already on familyMemberVO, for example one set by
        // addFamilyMemberRemote, and sends its current relation type and nick.
        int code = FamilyCenterClient.get().setMemberInfo(familyId,familyMemberVO.getUid(),familyMemberVO.getRelationType(),familyMemberVO.getNick());
        if (code != 0){
            emitter.onError(new AceException(code));
            return;
        }
        emitter.onComplete();
    }

    public Completable removeFamilyMember(final long familyId, final FamilyMemberVO familyMemberVO) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        FamilyApi.this.removeFamilyMemberRemote(familyId, familyMemberVO, emitter);
                    }
                }
        );
    }

    private void removeFamilyMemberRemote(long familyId,FamilyMemberVO familyMemberVO,CompletableEmitter emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        // Only the uid of familyMemberVO is used to delete the member; its other fields are
        // ignored.
        int code = FamilyCenterClient.get().delMember(familyId,familyMemberVO.getUid());
        if (code != 0){
            emitter.onError(new AceException(code));
            return;
        }
        emitter.onComplete();
    }

    public Completable quitFamily2(final long familyId) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        FamilyApi.this.quitFamilyRemote(familyId, emitter);
                    }
                }
        );
    }

    private void quitFamilyRemote(long familyId,CompletableEmitter emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        int code = FamilyCenterClient.get().quitFamily(familyId);
        // Success completes with no value; any nonzero code becomes the error.
        if (0 == code){
            emitter.onComplete();
        }
        else {
            emitter.onError(new AceException(code));
        }
    }

    public Completable renameFamily(final long familyId,final String familyName) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        FamilyApi.this.renameFamilyRemote(familyId, familyName, emitter);
                    }
                }
        );
    }

    private void renameFamilyRemote(long familyId,String familyName,CompletableEmitter emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        int code = FamilyCenterClient.get().modifyFamilyName(familyId, familyName);
        if(code != 0){
            emitter.onError(new AceException(code));
            return;
        }
        emitter.onComplete();
    }

    public Completable inviteUser(final long familyId,final String mobile) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        FamilyApi.this.inviteUserRemote(familyId, mobile, emitter);
                    }
                }
        );
    }

    private void inviteUserRemote(long familyId,String mobile,CompletableEmitter emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        int code = FamilyCenterClient.get().inviteUserActive(familyId,mobile);
        if (0 == code){
            emitter.onComplete();
        }
        else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * Emits a single map filled for the given mobiles, or an error; the list is read at
     * subscription time.
     */
    public Observable<TreeMap<String,String>> checkUserAvatars(final ArrayList<String> mobiles) {
        return Observable.create(new ObservableOnSubscribe<TreeMap<String,String>>() {
            @Override
            public void subscribe(ObservableEmitter<TreeMap<String,String>> emitter) throws Exception {
                FamilyApi.this.checkUserAvatarsRemote(mobiles, emitter);
            }
        });
    }

    private void checkUserAvatarsRemote(ArrayList<String> mobiles,ObservableEmitter<TreeMap<String,String>> emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        TreeMap<String,String> map = new TreeMap<>();
        // checkUserAvatar fills the map; the map is emitted only when the code is 0, so a failing
        // call never delivers a partly filled map.
        int code = UserProficeCenterClient.get().checkUserAvatar(mobiles, map);
        if (0 == code){
            emitter.onNext(map);
            emitter.onComplete();
        }
        else {
            emitter.onError(new AceException(code));
        }
    }

    public Completable openVirtualMember(final String mobile, final int type, final List<StringBuffer> mobiles) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        // The private method takes its arguments in a different order: mobiles
                        // first, then mobile and type.
                        FamilyApi.this.openVirtualMemberRemote(mobiles, mobile, type, emitter);
                    }
                }
        );

    }

    private void openVirtualMemberRemote(List<StringBuffer> mobiles,String mobile,int type,CompletableEmitter emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        ArrayList<NewVirtualMember> list = new ArrayList<>();
        // Each StringBuffer becomes one NewVirtualMember that carries only its text as the mobile,
        // in the same order, e.g. two buffers give two entries. An empty mobiles list sends an
        // empty list.
        if(CollectionUtils.isNotEmpty(mobiles)){
            for(StringBuffer sb : mobiles){
                NewVirtualMember newVirtualMember = new NewVirtualMember();
                newVirtualMember.setMobile(sb.toString());
                list.add(newVirtualMember);
            }
        }
        // errorEnum is an out-parameter filled by openVirtual; on failure it goes into the
        // AceException together with the code.
        MutableValue<String> errorEnum = new MutableValue<>();
        int code = VirtualCenterClient.get().openVirtual(mobile,type,list,errorEnum);
        if(0 == code){
            emitter.onComplete();
        }
        else{
            emitter.onError(new AceException(code, errorEnum.a()));
        }
    }

    public Completable addVirtualMember(final long vid, final String nick) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        FamilyApi.this.addVirtualMemberRemote(vid, nick, emitter);
                    }
                }
        );
    }

    private void addVirtualMemberRemote(long vid,String nick,CompletableEmitter emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        // As in openVirtualMemberRemote, a failure carries both the code and errorEnum.
        MutableValue<String> errorEnum = new MutableValue<>();
        int code = VirtualCenterClient.get().addMember(vid,nick,errorEnum);
        if (0 == code){
            emitter.onComplete();
        }
        else {
            emitter.onError(new AceException(code, errorEnum.a()));
        }
    }

    public Observable<String> deleteVirtualMember(final long vid, final String nick) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                FamilyApi.this.deleteVirtualMemberRemote(vid, nick, emitter);
            }
        });
    }

    private void deleteVirtualMemberRemote(long vid,String nick,ObservableEmitter<String> emitter) throws Exception {
        if(!checkNetwork(emitter)){
            return;
        }
        MutableValue<String> errorEnum = new MutableValue<>();
        int code = VirtualCenterClient.get().delMember(vid,nick,errorEnum);
        if (0 == code){
            // On success, errorEnum's content is emitted as the result, with null replaced by an
            // empty string, so subscribers always receive a non-null String.
            emitter.onNext(errorEnum.a() == null ? "" : errorEnum.a());
            emitter.onComplete();
        }
        else {
            emitter.onError(new AceException(code, errorEnum.a()));
        }
    }

    public Observable<Integer> getMobileType2(final String mobile) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                FamilyApi.this.getMobileTypeRemote(mobile, emitter);
            }
        });
    }

    private void getMobileTypeRemote(String mobile,ObservableEmitter<Integer> emitter) throws Exception {
        if (!checkNetwork(emitter)) {
            return;
        }
        // Emits exactly one Integer, the type filled in by getMobileType, or an AceException on a
        // nonzero code.
        MutableInteger type = new MutableInteger();
        int code = VirtualCenterClient.get().getMobileType(mobile, type);
        if (0 == code){
            emitter.onNext(type.a());
            emitter.onComplete();
        }
        else {
            emitter.onError(new AceException(code));
        }
    }

    public Observable<Pair<Boolean, List<CallRecordInfo>>> getUserCallRecords(final long uid,final int is_virtual,final int offset,final String ctoken) {
        return Observable.create(new ObservableOnSubscribe<Pair<Boolean, List<CallRecordInfo>>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<Boolean, List<CallRecordInfo>>> emitter) throws Exception {
                FamilyApi.this.getUserCallRecordsRemote(uid, is_virtual, offset, ctoken, emitter);
            }
        });
    }

    private void getUserCallRecordsRemote(long uid,int is_virtual,int offset,String ctoken,ObservableEmitter<Pair<Boolean, List<CallRecordInfo>>> emitter) throws Exception {
        if (!checkNetwork(emitter)) {
            return;
        }
        // uid, is_virtual, offset and ctoken are passed through unchanged. The emitted Pair holds
        // the hasMore out-value first and the filled record list second.
        MutableBoolean hasMore = new MutableBoolean();
        ArrayList<CallRecordInfo> callRecordInfos = new ArrayList<>();
        int code = CallRecordSrvClient.get().getUserCallRecord(uid,is_virtual,offset,ctoken,hasMore,callRecordInfos);
        if (0 == code){
            emitter.onNext(new Pair<Boolean, List<CallRecordInfo>>(hasMore.a(),callRecordInfos));
            emitter.onComplete();
        }
        else {
            emitter.onError(new AceException(code));
        }

    }

    public Completable addCallRecord2(final long uid, final AddCallRecord addCallRecord) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        FamilyApi.this.addCallRecordRemote(uid,addCallRecord, emitter);
                    }
                }
        );
    }

    private void addCallRecordRemote(long uid,AddCallRecord addCallRecord,CompletableEmitter emitter) throws Exception {
        if (!checkNetwork(emitter)) {
            return;
        }
        // The record is sent as given for uid; no local state or cache is touched.
        int code = CallRecordSrvClient.get().addCallRecord(uid, addCallRecord);
        if (0 == code){
            emitter.onComplete();
        }
        else {
            emitter.onError(new AceException(code));
        }
    }
}
