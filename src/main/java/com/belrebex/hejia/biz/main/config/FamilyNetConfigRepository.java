/*
 * Loads a configuration value by key from OpenHjConfClient and exposes it as an RxJava Observable,
 * saving every successful response in PreferenceCache under "family_net_config_" plus the key.
 * When fromCache is true, the stored copy is emitted first and the network result follows, so a
 * subscriber can receive two values. A second entry point parses the value's context JSON into
 * content items and emits only the item whose familyNetType matches. Failures surface as
 * AceException, carrying either the server's error code and message or the client's return code.
 */
package com.belrebex.hejia.biz.main.config;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.openhjconf.ConfigValueDTO;
import com.belrebex.component.protocol.openhjconf.ErrorMsg;
import com.belrebex.component.protocol.openhjconf.OpenHjConfClient;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;
import com.belrebex.hejia.utils.PreferenceCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class FamilyNetConfigRepository extends NetworkChecker {

    /**
     * It is created lazily on the first getInstance call and shared by all callers after that.
     */
    private static FamilyNetConfigRepository instance;

    private FamilyNetConfigRepository() {
    }

    public static FamilyNetConfigRepository getInstance() {
        if (instance == null) {
            instance = new FamilyNetConfigRepository();
        }
        return instance;
    }

    /**
     * 获取家庭网配置
     */
    public Observable<ConfigValueDTO> fetchConfigValue(final String key, final boolean fromCache) {
        // Nothing runs until subscription, and each subscriber triggers its own cache read and
        // network request.
        return Observable.create(new ObservableOnSubscribe<ConfigValueDTO>() {
            @Override
            public void subscribe(ObservableEmitter<ConfigValueDTO> emitter) throws Exception {
                loadConfigValue(key, fromCache, emitter);
            }
        });
    }

    private void loadConfigValue(String key, boolean fromCache, ObservableEmitter<? super ConfigValueDTO> emitter) throws Exception {
        // Uses the same key format as loadConfigContent, so both methods read and write the same
        // cache entry.
        String configKey = "family_net_config_" + key;
        if (fromCache) {
            ConfigValueDTO conf = PreferenceCache.getInstance().getObject(configKey, ConfigValueDTO.class);
            // A missing cache entry emits nothing, and the method goes on to the network request.
            if (conf != null) {
                emitter.onNext(conf);
            }
        }

        // The request runs only when checkNetwork returns true; otherwise no further events are
        // emitted from this method.
        if (checkNetwork(emitter)) {
            ConfigValueDTO resp = new ConfigValueDTO();
            ErrorMsg error = new ErrorMsg();
            int ret = OpenHjConfClient.get().getConfValue(key, resp, error);
            // Two failure layers: a nonzero ret is a client-level failure, while ret 0 with a
            // nonzero error code is a failure reported by the server with its own message.
            if (0 == ret) {
                if (error.getCode() == 0) {
                    // The response is cached before it is emitted, so a later fromCache call sees
                    // it.
                    PreferenceCache.getInstance().putObject(configKey, resp);
                    emitter.onNext(resp);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(error.getCode(), error.getMsg()));
                }
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    /**
     * 获取家庭网配置中指定类型的内容
     */
    public Observable<ConfigContentItemVO> fetchConfigContent(final String key, final int familyNetType, final boolean fromCache) {
        return Observable.create(new ObservableOnSubscribe<ConfigContentItemVO>() {
            @Override
            public void subscribe(ObservableEmitter<ConfigContentItemVO> emitter) throws Exception {
                loadConfigContent(key, fromCache, familyNetType, emitter);
            }
        });
    }

    private void loadConfigContent(String key, boolean fromCache, int familyNetType, ObservableEmitter<? super ConfigContentItemVO> emitter) throws Exception {
        String configKey = "family_net_config_" + key;
        if (fromCache) {
            ConfigValueDTO conf = PreferenceCache.getInstance().getObject(configKey, ConfigValueDTO.class);
            // findContentItem returns null for a missing cache entry, so nothing is emitted in
            // that case.
            ConfigContentItemVO configContent = findContentItem(familyNetType, conf);
            if (configContent != null) {
                emitter.onNext(configContent);
            }
        }

        if (checkNetwork(emitter)) {
            ConfigValueDTO resp = new ConfigValueDTO();
            ErrorMsg error = new ErrorMsg();
            int ret = OpenHjConfClient.get().getConfValue(key, resp, error);
            if (0 == ret) {
                if (error.getCode() == 0) {
                    PreferenceCache.getInstance().putObject(configKey, resp);
                    ConfigContentItemVO configContent = findContentItem(familyNetType, resp);
                    if (configContent != null) {
                        emitter.onNext(configContent);
                    }
                    // Completes even when no item matched, so a subscriber can see completion
                    // without any value from the network.
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(error.getCode(), error.getMsg()));
                }
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    private ConfigContentItemVO findContentItem(int familyNetType, ConfigValueDTO conf) {
        if (conf == null) {
            return null;
        }
        // context holds a JSON array of content items; the first item with the requested
        // familyNetType is returned, and a null or empty parse result gives null.
        List<ConfigContentItemVO> contentVOs = CommonUtils.fromJsonType(conf.getContext(), new TypeToken<List<ConfigContentItemVO>>() {
        });
        List<ConfigContentItemVO> configContentVOs = contentVOs;
        if (CollectionUtils.isNotEmpty(configContentVOs)) {
            for (ConfigContentItemVO configContentItemVO : configContentVOs) {
                if (configContentItemVO.getFamilyNetType() == familyNetType) {
                    return configContentItemVO;
                }
            }
        }
        return null;
    }
}
