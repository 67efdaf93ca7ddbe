/*
 * Keeps the app's view of the user's families and the selected current family, backed by
 * preferences and refreshed from FamilyApi. Family details are stored as one JSON map keyed by
 * family id, and avatars as one JSON map keyed by uid. Only the current family's id is persisted;
 * the FamilyDetailVO itself is cached in memory and re-read from the stored map when dropped.
 * Network loads switch to the main thread, write their results to storage, update the current
 * family and then announce changes through EventBus events. Relation names and per-uid phone call
 * counts live in static maps, and the counts are also persisted.
 */
package com.belrebex.hejia.biz.family.api;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.event.EventAvatarLoad;
import com.belrebex.hejia.event.EventRefreshCurrentFamily;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.PreferenceCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class FamilyManager {
    /**
     * Maps a relation type to its display name and is held only in memory. It is filled by
     * saveRelations and emptied by reset and logout.
     */
    private static SparseArray<String> relationNames = new SparseArray<>();

    /**
     * Per-uid count of recorded phone calls, mirroring the "phone_record_times" preference.
     * recordPhoneCall rewrites that preference after each change, and loadPhoneRecordTimes merges
     * it back in.
     */
    private static Map<String, Integer> phoneRecordTimes = new HashMap<>();

    private static FamilyManager instance;
    /**
     * In-memory copy of the current family; null means getCurrentFamily must rebuild it from the
     * stored id and family map. Setting it to null is how refreshFamily forces a re-read.
     */
    private FamilyDetailVO currentFamily;

    private FamilyManager() {
    }

    /**
     * Lazily creates the single instance on first call; every caller shares it and its
     * currentFamily cache.
     */
    public static FamilyManager getInstance() {
        if (instance == null) {
            instance = new FamilyManager();
        }
        return instance;
    }

    public long getCurrentFamilyId() {
        return PreferenceCache.getInstance().getLong("current_family_id");
    }

    /**
     * Returns the cached family when present; otherwise looks the stored id up in the stored
     * family map. An id of 0 or less, which is the value clearCurrentFamily writes, yields null
     * without reading the map. If the id is stored but missing from the map, null is returned and
     * nothing is cached, so the next call tries again.
     */
    public FamilyDetailVO getCurrentFamily() {
        if (currentFamily != null) {
            return currentFamily;
        }
        long familyId = getCurrentFamilyId();
        if (familyId <= 0) {
            return null;
        }
        currentFamily = getFamilyById(familyId);
        return currentFamily;
    }

    /**
     * The family must be non-null, since its id is read at once. It is cached and its id
     * persisted. When it has members, an avatar request starts for all their uids, and its result
     * replaces the whole stored avatar map.
     */
    public void setCurrentFamily(FamilyDetailVO family) {
        currentFamily = family;
        PreferenceCache.getInstance().putLong2("current_family_id", family.getFamilyId());

        if (CollectionUtils.isNotEmpty(family.getMemberVOList())) {
            ArrayList<String> uids = new ArrayList<>();
            for (FamilyMemberVO member : family.getMemberVOList()) {
                uids.add(member.getUid());
            }
            loadAvatars(uids);
        }
    }

    /**
     * Only forgets the selection; the family stays in the stored family map.
     */
    public void clearCurrentFamily() {
        currentFamily = null;
        PreferenceCache.getInstance().putLong2("current_family_id", 0L);
    }

    /**
     * Read-modify-write of the whole stored map: the family is inserted or replaces the entry with
     * the same id, then the full map is serialized back.
     */
    public void saveFamily(FamilyDetailVO family) {
        TreeMap<Long, FamilyDetailVO> familyMap = getFamilyMap();
        if (familyMap == null) {
            familyMap = new TreeMap<>();
        }
        familyMap.put(family.getFamilyId(), family);
        PreferenceCache.getInstance().putString3("family_list", CommonUtils.toJson(familyMap));
    }

    /**
     * Merges into the stored map, with incoming entries winning on equal ids; e.g. stored {1:A,
     * 2:B} with input {2:B2, 3:C} becomes {1:A, 2:B2, 3:C}. Null or empty input writes nothing.
     */
    public void saveFamilies(Map<Long, FamilyDetailVO> families) {
        if (CollectionUtils.isEmpty(families)) {
            return;
        }
        TreeMap<Long, FamilyDetailVO> familyMap = getFamilyMap();
        if (familyMap == null) {
            familyMap = new TreeMap<>();
        }
        for (Map.Entry<Long, FamilyDetailVO> entry : families.entrySet()) {
            familyMap.put(entry.getKey(), entry.getValue());
        }
        PreferenceCache.getInstance().putString3("family_list", CommonUtils.toJson(familyMap));
    }

    /**
     * Nothing is written when no map has been stored yet. An unknown id leaves the map's content
     * unchanged, but it is still rewritten.
     */
    public void removeFamily(long familyId) {
        TreeMap<Long, FamilyDetailVO> familyMap = getFamilyMap();
        if (familyMap == null) return;
        familyMap.remove(familyId);
        PreferenceCache.getInstance().putString3("family_list", CommonUtils.toJson(familyMap));
    }

    /**
     * Deserializes the whole stored map on each call; returns null when nothing is stored, the map
     * is empty, or the id is absent.
     */
    public FamilyDetailVO getFamilyById(long familyId) {
        TreeMap<Long, FamilyDetailVO> familyMap = getFamilyMap();
        if (CollectionUtils.isEmpty(familyMap)) {
            return null;
        }
        return familyMap.get(familyId);
    }

    /**
     * Returns null, not an empty map, when the preference is empty. The TypeToken keeps the Long
     * key and FamilyDetailVO value types for deserialization.
     */
    public TreeMap<Long,FamilyDetailVO> getFamilyMap() {
        String result = PreferenceCache.getInstance().getString("family_list");
        if(TextUtils.isEmpty(result)) {
            return null;
        }
        return CommonUtils.fromJsonType(result, new TypeToken<TreeMap<Long,FamilyDetailVO>>(){});
    }

    public TreeMap<String,String> getAvatarMap() {
        String result = PreferenceCache.getInstance().getString("avatar_list");
        if(TextUtils.isEmpty(result)) {
            return null;
        }
        return CommonUtils.fromJsonType(result, new TypeToken<TreeMap<String,String>>(){});
    }

    /**
     * With append, a non-empty input is merged over the stored map, e.g. stored {u1:x} plus {u2:y}
     * gives {u1:x, u2:y}, and an empty input changes nothing. Without append, the input replaces
     * the stored map outright, so stored {u1:x} with input {u2:y} leaves only {u2:y}.
     */
    public void saveAvatars(TreeMap<String, String> avatarMap, boolean append) {
        if (append) {
            if (CollectionUtils.isNotEmpty(avatarMap)) {
                TreeMap<String, String> items = getAvatarMap();
                if (items == null) {
                    items = new TreeMap<>();
                }
                items.putAll(avatarMap);
                PreferenceCache.getInstance().putString3("avatar_list", CommonUtils.toJson(items));
            }
        } else {
            PreferenceCache.getInstance().putString3("avatar_list", CommonUtils.toJson(avatarMap));
        }
    }

    /**
     * Gives an empty string when no avatar map is stored, but null when a map exists without this
     * uid.
     */
    public String getAvatar(String uid) {
        TreeMap<String, String> items = getAvatarMap();
        if (items == null) {
            return "";
        }
        return items.get(uid);
    }

    /**
     * Compares the logged-in user id with each member uid; returns false for a null family or one
     * without members.
     */
    public boolean isCurrentUserMember(FamilyDetailVO family) {
        if (family == null || CollectionUtils.isEmpty(family.getMemberVOList())) {
            return false;
        }
        for (FamilyMemberVO member : family.getMemberVOList()) {
            if (LoginManager.getInstance().getUserId().equals(member.getUid())) {
                return true;
            }
        }
        return false;
    }

    public boolean isCurrentFamilyMain() {
        FamilyDetailVO family = getCurrentFamily();
        return isMain(family);
    }

    /**
     * Null-tolerant wrapper, so callers need not check for a missing current family.
     */
    public boolean isMain(FamilyDetailVO family) {
        if (family == null) {
            return false;
        }
        return family.isMain();
    }

    /**
     * Updates the stored copy of one family without changing which family is current. When it is
     * the cached current family, the cache is dropped so the next getCurrentFamily reads the fresh
     * copy from storage, and EventRefreshCurrentFamily is posted. If currentFamily is not loaded
     * at that moment, no event is posted.
     */
    public void refreshFamily(long familyId) {
        FamilyApi.getInstance().getFamilyDetail(familyId)
                .compose(RxSchedulers.mainThread())
                .subscribe(new Observer<FamilyDetailVO>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FamilyDetailVO family) {
                        handleFamily(family);
                    }

                    private void handleFamily(FamilyDetailVO family) {
                        saveFamily(family);
                        if (currentFamily != null && currentFamily.getFamilyId() == family.getFamilyId()) {
                            currentFamily = null;
                            EventBus.getDefault().post(new EventRefreshCurrentFamily());
                        }
                    }

                    // Errors are swallowed, so a failed request leaves storage and the current
                    // family as they were and posts no event.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Reloads the selected family from the server, or picks a default one when none is selected or
     * its stored copy is missing.
     */
    public void refreshCurrentFamily() {
        FamilyDetailVO family = getCurrentFamily();
        if (family != null) {
            loadFamily(family.getFamilyId());
        } else {
            loadDefaultFamily();
        }
    }

    /**
     * Fetches a family from the server and decides whether it can stay current.
     */
    public void loadFamily(long familyId) {
        FamilyApi.getInstance().getFamilyDetail(familyId)
                .compose(RxSchedulers.mainThread())
                .subscribe(new Observer<FamilyDetailVO>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FamilyDetailVO family) {
                        handleFamily(family);
                    }

                    // If the user is still a member, the family is stored, selected and announced.
                    // Otherwise it is removed from storage and deselected, and loadDefaultFamily
                    // picks another one. Because the selection is cleared first, getCurrentFamily
                    // returns null until the default family arrives.
                    private void handleFamily(FamilyDetailVO family) {
                        boolean isCurrentUserMember = isCurrentUserMember(family);
                        if(isCurrentUserMember) {
                            saveFamily(family);
                            setCurrentFamily(family);
                            EventBus.getDefault().post(new EventRefreshCurrentFamily());
                        } else {
                            removeFamily(family.getFamilyId());
                            clearCurrentFamily();
                            loadDefaultFamily();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Asks for the user's families, then uses fetchFirstFamily to load details for the first one.
     * The detail result is stored, made current and announced; request errors are ignored.
     */
    private void loadDefaultFamily() {
        FamilyApi.getInstance().getUserFamilies()
                .flatMap(map -> {
                    return fetchFirstFamily(map);
                })
                .compose(RxSchedulers.mainThread())
                .subscribe(new Observer<FamilyDetailVO>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FamilyDetailVO family) {
                        handleFamily(family);
                    }

                    private void handleFamily(FamilyDetailVO family) {
                        saveFamily(family);
                        setCurrentFamily(family);
                        if (CollectionUtils.isNotEmpty(family.getMemberVOList())) {
                            ArrayList<String> uids = new ArrayList<>();
                            for (FamilyMemberVO member : family.getMemberVOList()) {
                                uids.add(member.getUid());
                            }
                            loadAvatars(uids);
                        }
                        EventBus.getDefault().post(new EventRefreshCurrentFamily());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Takes the first key in the map's iteration order as the default family. With no families, it
     * posts EventRefreshCurrentFamily itself, so the subscriber's onNext never runs and no family
     * becomes current.
     */
    private static ObservableSource<FamilyDetailVO> fetchFirstFamily(Map<Long, ?> familyMap) throws Exception {
        if (CollectionUtils.isNotEmpty(familyMap)) {
            Iterator<Long> iterator = familyMap.keySet().iterator();
            if (iterator.hasNext()) {
                Long familyId = iterator.next();
                return FamilyApi.getInstance().getFamilyDetail(familyId);
            }
        }
        EventBus.getDefault().post(new EventRefreshCurrentFamily());
        // no family: a source that completes at once
        return Observable.empty();
    }

    /**
     * Emits twice: first the locally stored map (an empty map if nothing is stored), then the
     * server's map. concat subscribes to the server request only after the local emission
     * completes, so cached data arrives first. The server result is not saved here.
     */
    public Observable<Map<Long,FamilyDetailVO>> observeFamilies() {
        return Observable.concat(Observable.create((ObservableOnSubscribe<Map<Long,FamilyDetailVO>>) this::emitLocalFamilies)
                        .compose(RxSchedulers.mainThread()),
                FamilyApi.getInstance().getUserFamilyDetails()
                        .compose(RxSchedulers.mainThread()));
    }

    /**
     * Never emits null: a missing stored map becomes an immutable empty map.
     */
    private void emitLocalFamilies(ObservableEmitter<Map<Long, FamilyDetailVO>> e) throws Exception {
        Map<Long, FamilyDetailVO> familyMap = getFamilyMap();
        e.onNext(familyMap == null ? Collections.emptyMap() : familyMap);
        e.onComplete();
    }

    /**
     * Fetches one user's avatar and merges it into the stored avatars, keeping entries for other
     * uids, then posts EventAvatarLoad.
     */
    public void loadAvatar(String uid) {
        ArrayList<String> uids = new ArrayList<>();
        uids.add(uid);
        FamilyApi.getInstance().checkUserAvatars(uids)
                .compose(RxSchedulers.mainThread())
                .subscribe(new Observer<TreeMap<String, String>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TreeMap<String, String> avatarMap) {
                        handleAvatars(avatarMap);
                    }

                    private void handleAvatars(TreeMap<String, String> avatarMap) {
                        saveAvatars(avatarMap, true);
                        EventBus.getDefault().post(new EventAvatarLoad());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Unlike loadAvatar, the response replaces the whole stored avatar map, so any uid absent from
     * the response loses its stored avatar.
     */
    private void loadAvatars(ArrayList<String> uids) {
        FamilyApi.getInstance().checkUserAvatars(uids)
                .compose(RxSchedulers.mainThread())
                .subscribe(new Observer<TreeMap<String, String>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TreeMap<String, String> avatarMap) {
                        handleAvatars(avatarMap);
                    }

                    private void handleAvatars(TreeMap<String, String> avatarMap) {
                        saveAvatars(avatarMap, false);
                        EventBus.getDefault().post(new EventAvatarLoad());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * Finds the logged-in user's entry in the current family. Returns null when there is no
     * current family, it has no members, or no uid matches.
     */
    public FamilyMemberVO getCurrentMember() {
        FamilyDetailVO family = getCurrentFamily();
        if (family != null && CollectionUtils.isNotEmpty(family.getMemberVOList())) {
            for (FamilyMemberVO member : family.getMemberVOList()) {
                if (TextUtils.equals(member.getUid(), LoginManager.getInstance().getUserId())) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * True only when both the given member and the logged-in user's own member entry have joinNet
     * set. False when the user has no entry in the current family.
     */
    public boolean isMemberJoinNet(FamilyMemberVO member) {
       if(getCurrentMember() == null) {
           return false;
       }
       return member.isJoinNet() && getCurrentMember().isJoinNet();
    }

    /**
     * Always returns a list, empty when there is no current family. Each entry copies only the uid
     * and show name of a member other than the logged-in user.
     */
    public List<MemberUserVo> getOtherMemberUsers() {
        List<MemberUserVo> users = new ArrayList<>();
        FamilyDetailVO family = getCurrentFamily();
        if (family != null && CollectionUtils.isNotEmpty(family.getMemberVOList())) {
            for (FamilyMemberVO member : family.getMemberVOList()) {
                if (!TextUtils.equals(member.getUid(), LoginManager.getInstance().getUserId())) {
                    MemberUserVo user = new MemberUserVo();
                    user.setUid(member.getUid());
                    user.setName(member.getShowName());
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * Searches only the current family; returns null when there is no current family or no member
     * has this uid.
     */
    public FamilyMemberVO getMemberByUid(String uid) {
        FamilyDetailVO family = getCurrentFamily();
        if (family != null && CollectionUtils.isNotEmpty(family.getMemberVOList())) {
            for (FamilyMemberVO member : family.getMemberVOList()) {
                if (member.getUid().equals(uid)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there is no current family or its member list is null or empty. Otherwise
     * it returns the members other than the logged-in user, which may be an empty list if the user
     * is the only member.
     */
    public List<FamilyMemberVO> getOtherMembers() {
        FamilyDetailVO family = getCurrentFamily();
        if (family == null || family.getMemberVOList() == null) {
            return null;
        }
        List<FamilyMemberVO> members = new ArrayList<>();
        if (family != null && CollectionUtils.isNotEmpty(family.getMemberVOList())) {
            for (FamilyMemberVO member : family.getMemberVOList()) {
                if (!member.getUid().equals(LoginManager.getInstance().getUserId())) {
                    members.add(member);
                }
            }
            return members;
        }
        return null;
    }

    /**
     * A null or empty list keeps the existing names. Otherwise all names are replaced, and a
     * repeated type keeps the last name given.
     */
    public void saveRelations(List<FamilyRelationVO> relations) {
        if (CollectionUtils.isEmpty(relations)) {
            return;
        }
        relationNames.clear();
        for (FamilyRelationVO relation : relations) {
            relationNames.put(relation.getType(), relation.getName());
        }
    }

    /**
     * Returns null for a type that saveRelations has not stored.
     */
    public String getRelationName(int type) {
        return relationNames.get(type);
    }

    /**
     * Merges the stored counts into memory; stored values overwrite any in-memory count for the
     * same uid.
     */
    public void loadPhoneRecordTimes() {
        String result = PreferenceCache.getInstance().getString("phone_record_times");
        Map<String,Integer> items = CommonUtils.fromJsonType(result, new TypeToken<Map<String,Integer>>(){});
        if(CollectionUtils.isNotEmpty(items)) {
            phoneRecordTimes.putAll(items);
        }
    }

    private void savePhoneRecordTimes() {
        PreferenceCache.getInstance().putString3("phone_record_times", CommonUtils.toJson(phoneRecordTimes));
    }

    /**
     * Increments the uid's count, starting at 1 for a first call (a count of 2 becomes 3), then
     * rewrites the whole map to preferences.
     */
    public void recordPhoneCall(String uid) {
        Integer times = phoneRecordTimes.get(uid);
        if(times == null) {
            phoneRecordTimes.put(uid, 1);
        } else {
            phoneRecordTimes.put(uid, times + 1);
        }
        savePhoneRecordTimes();
    }

    /**
     * Returns zero for a uid with no recorded calls.
     */
    public int getPhoneRecordTimes(String uid) {
        Integer times = phoneRecordTimes.get(uid);
        if(times == null) {
            return 0;
        } else {
            return times;
        }
    }

    /**
     * Clears in-memory state only. The stored current family id, family map and call counts
     * remain, so getCurrentFamily rebuilds from storage on its next call.
     */
    public void reset() {
        currentFamily = null;
        phoneRecordTimes.clear();
        relationNames.clear();
    }

    /**
     * Refreshes the current family from the server, empties the in-memory counts and relation
     * names, requests the relation list without handling its result here, and reloads counts from
     * storage. Clearing before loadPhoneRecordTimes makes memory match the stored counts exactly,
     * since loading only merges.
     */
    public void logout() {
        FamilyManager.getInstance().refreshCurrentFamily();
        phoneRecordTimes.clear();
        relationNames.clear();
        FamilyApi.getInstance().getFamilyRelations().compose(RxSchedulers.mainThread()).subscribe();
        FamilyManager.getInstance().loadPhoneRecordTimes();
    }
}
