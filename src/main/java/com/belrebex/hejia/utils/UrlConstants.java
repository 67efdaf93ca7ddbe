package com.belrebex.hejia.utils;

/**
 * Server addresses. ConfigLoader.loadConfig overwrites these from a properties file whose keys are
 * the field names (e.g. RPC_HOST=myserver.lan, RPC_PORT=8600). The defaults point at this machine.
 * The page addresses are relative to FULL_BASE_URL (UrlUtils.getFullUrl), so they follow it.
 */
public class UrlConstants {
    /** Host and port of the AACE RPC socket. */
    public static String RPC_HOST = "127.0.0.1";
    public static String RPC_PORT = "8600";

    /** HTTP root; avatar upload posts to FULL_BASE_URL + "sfs/upload/avatar". */
    public static String FULL_BASE_URL = "http://localhost:8080/";
    /** Family home page; the family id is appended. */
    public static String BASE_URL = "family/home?familyId=";
    /** Invitation link; the user id, "&workNumber=" and the number are appended. */
    public static String INVITE_URL = "invite?userId=";
    public static String PROTOCOL_URL = "protocol.html";
    /** Welfare page; the family id is appended. Replaced from the server's config at run time. */
    public static String welfareUrlPrefix = "welfare?familyid=";

    /** WeChat open-platform app id used for sharing; none by default. */
    public static String WECHAT_APP_ID = "";

    /** The number the 4G one-tap sign-in stand-in (stubs/cmcc-sso) reports as this phone's; none by default. */
    public static String CMCC_MOBILE = "";
}
