// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.openhjconf.ConfigValueDTO;
import com.belrebex.component.protocol.openhjconf.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * OpenHjConf: configuration values by key, taken from the server's settings file as
 * {@code CONF.<key>=<value>} (e.g. CONF.ktqqw_conf=[{"familyNetType":0,...}]), with "${FULL_BASE_URL}"
 * replaced by this server's HTTP root. A key with no value answers ErrorMsg code 1.
 */
class ConfService extends Service {
    static final int CONF_MISSING = 1;

    ConfService(StubServer server) {
        super(server);
    }

    @Override
    String[] names() {
        return new String[]{"OpenHjConf"};
    }

    @Override
    byte[] call(Session s, String service, String method, Req req) throws PackException {
        switch (method) {
            case "getConfValue": {
                req.need(1);
                String key = req.str();
                ConfigValueDTO value = value(key);
                return Out.result(0).fields(2).struct(value).struct(error(value.getContext() == null ? key : null)).bytes();
            }
            case "batchGetConfValue": {
                req.need(1);
                List<ConfigValueDTO> values = new ArrayList<>();
                String missing = null;
                for (String key : req.strs()) {
                    ConfigValueDTO value = value(key);
                    if (value.getContext() == null) {
                        missing = key;
                    } else {
                        values.add(value);
                    }
                }
                return Out.result(0).fields(2).list(6, values).struct(error(missing)).bytes();
            }
            default:
                return null;
        }
    }

    private ConfigValueDTO value(String key) {
        ConfigValueDTO value = new ConfigValueDTO();
        value.setConfKey(key);
        value.setFormat(0);
        value.setConfDesc(key);
        String context = server.settings.getProperty("CONF." + key);
        value.setContext(context == null ? null : context.replace("${FULL_BASE_URL}", server.getHttpBase()));
        return value;
    }

    /** Code 0 and "" when no key is missing, else CONF_MISSING naming the key. */
    private static ErrorMsg error(String missingKey) {
        ErrorMsg error = new ErrorMsg();
        error.setCode(missingKey == null ? 0 : CONF_MISSING);
        error.setMsg(missingKey == null ? "" : "没有配置 " + missingKey);
        return error;
    }
}
