// Stand-in for the operator's 4G one-tap sign-in SDK, which is not served (stubs/cmcc-sso).
package com.cmic.cmccssolibrary.auth;

import org.json.JSONObject;

/**
 * Stand-in for the China Mobile SSO SDK's listener (the SDK is not rebuilt): receives the token
 * result as JSON.
 */
public interface TokenListener {

    void onGetTokenComplete(JSONObject jsonObject);
}
