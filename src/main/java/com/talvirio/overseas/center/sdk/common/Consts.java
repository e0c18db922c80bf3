/*
 * Shared constants for the SDK: a console-log switch, the request-success code, region names,
 * cache file and key names, and the parameter names used when building API requests. Several
 * fields are non-final statics, so any class can change them and every reader sees the change.
 */
package com.talvirio.overseas.center.sdk.common;

public class Consts {

    // 是否输出log到控制台，true:输出，false:不输出
    public static final boolean DEBUG = false;

    /**
     * Mutable static shared by every class that reads or writes it; it stays 0 until code
     * elsewhere assigns it.
     */
    public static int LOGIN_USEID = 0;

    public static int UNREADMSG = 0;


    public final static String IBTHAND = "ibthand";
    public final static String ANIMSG = "animsg";

    /**
     * Not final, unlike the constants around it, so its value can be reassigned at runtime.
     */
    public static String DO_THIRD_LOGIN = "do_third_login";

    // 请求成功状态
    public static final String REQ_SUC = "1";

    /**
     * Region names; comparing against these constants keeps each spelling in one place.
     */
    public static final String DEFAULT = "default";
    public static final String JAPAN = "japan";
    public static final String KOREA = "korea";
    /**
     * A string flag kept as a mutable static, holding "0" until it is reassigned.
     */
    public static String FLAG_LOGIN = "0";

    public static String LEAD_CODE = "lead_code_accpass";
    // 密码登录的默认密码
    public static final String LOGINED_DEFAULT_PASSWORD = "XHHDSDKPWD";



    /**
     * 缓存文件名
     */
    public static class Cache {
        // 系统配置文件
        public static final String CONFIG = "xhhd_configuration";
        // 用户token令牌
        public static final String TOKEN_NAME = "token_%1$s";
        // 用户设备名
        public static final String UDID = "udid";
        // 用户xyid名
        public static final String XYID_NAME = "xyid_%1$s";
        /**
         * These names have no %1$s slot and are used as they are, while the token and xyid keys
         * above go through String.format: for example, String.format("token_%1$s", "42") gives
         * "token_42".
         */
        public static final String ACCOUNT_LIST = "xhhd_account_list";
        public static final String SHIELD_LIST = "xhhd_shield_list";
    }


    // 闲鱼请求常量
    /**
     * 接口参数
     */
    // XY全局参数
    public static final String XIANYU_API_USER_ID = "userId";
    /**
     * Each value is the literal field name sent in a request, so changing one changes the name the
     * server receives.
     */
    public static final String XIANYU_API_CID = "cid";
    public static final String XIANYU_API_GAME_ID = "gameId";
    public static final String XIANYU_API_LOGIN_MODE = "loginMode";
    public static final String XIANYU_API_TOKEN = "token";
    public static final String XIANYU_API_USERNAME = "userName";
    public static final String XIANYU_API_PASSWORD = "password";
    public static final String XIANYU_API_VERSION = "version";
    public static final String XIANYU_API_CHANNEL = "channel";
    public static final String XIANYU_API_MAC = "mac";
    public static final String XIANYU_API_IMEI = "imei";
    public static final String XIANYU_API_MODEL = "model";
    public static final String XIANYU_API_UDID = "udid";
    public static final String XIANYU_API_UID = "uid";
    public static final String XIANYU_API_ACCOUNT = "account";
    public static final String XIANYU_API_EXTENSION = "extension";
    public static final String XIANYU_API_XYID = "xyid";
    public static final String XIANYU_API_IP = "ip";
    public static final String XIANYU_API_SIGN = "sign";
    public static final String XIANYU_API_ADVERTISING_ID = "advertisingId";
    public static final String XIANYU_API_METHOD = "method";
    public static final String XIANYU_API_IDFA = "idfa";
    public static final String XIANYU_API_IDFV = "idfv";
    public static final String XIANYU_API_OVERSEAS_RANDOM = "overseasRandom";
    public static final String XIANYU_API_REG_SOURCE = "regSource";
    public static final String XIANYU_API_TYPE = "type";
    public static final String XIANYU_API_CHECK_UPDATE = "checkUpdate";

    // 缓存用户的信息
    public static final String XIANYU_CACHE_LOGIN_EXTENSION = "loginUserJson";
    /**
     * Kept distinct from XIANYU_CACHE_LOGIN_EXTENSION so the two cached JSON values never
     * overwrite each other.
     */
    public static final String XIANYU_LOGIN_JAPAN_EXTENSION = "japanloginjson";

}
