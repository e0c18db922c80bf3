package com.talvirio.overseas.center.sdk.http;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.AllocationCenter;

public class Api {
    public static String BASE_URL;

    public static FuseUrl mFuseUrl = null;
    public static BaseUrl mBaseUrl = null;

    /**
     * Reads the "XianYu_Domain" entry from the config map into BASE_URL, then builds both URL
     * holders from it. Any exception is printed and swallowed, so the fields keep whatever they
     * held before.
     */
    public static void XianYuDomain(){
        try{
            BASE_URL = (String) AllocationCenter.getInstance().getConfigMap().get("XianYu_Domain");
            Logger.d("-BASE_URL- "+BASE_URL);
            // The holders are built only on the first call. A later call with a new domain updates
            // BASE_URL but keeps the URLs built from the first one.
            if(mFuseUrl==null){
                mFuseUrl = new FuseUrl(BASE_URL);
            }
            if(mBaseUrl ==null){
                mBaseUrl = new BaseUrl(BASE_URL);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //用户协议
    public static final String USER_AGREEMENT = "https://sdk2.game-sdk.example/agreement.html";


    public final static class FuseUrl {
        //聚合初始化
        public String INIT;
        //第三方登录渠道授权
        public String AUTH;
        //IAP内购逻辑
        public String PAY_ORDER;
        //检测订单是否已经验证
        public String PAY_CALLBACK;
        //订单查询
        public String PAY_BATCH;
        public String BIND;
        //订阅续订断点续传
        public String PAY_STATE;
        //查询渠道限额
        public String QUERY_LIMIT;
        //用户身份证实名验证
        public String BIND_BIRTHDAY;

        /**
         * Every path starts with "/", so the domain must not end with one. A domain of "x/" would
         * give "x//merge/login".
         */
        public FuseUrl(String FUSE_URL) {
            INIT = FUSE_URL + "/init/sdk/init";
            AUTH = FUSE_URL + "/merge/login";
            PAY_ORDER = FUSE_URL + "/merge/order";
            PAY_CALLBACK = FUSE_URL + "/merge/callback";
            PAY_BATCH = FUSE_URL + "/merge/compensate/oneStore";
            BIND = FUSE_URL + "/merge/bind";
            PAY_STATE = FUSE_URL + "/merge/status";
            QUERY_LIMIT = FUSE_URL + "/merge/amount";
            BIND_BIRTHDAY = FUSE_URL + "/merge/birthday";
        }
    }

    /**
     * User-center endpoints, built from the domain the same way as FuseUrl.
     */
    public final static class BaseUrl {
        //随机注册
        public String QUICK_LOGIN;
        //自动登录
        public String TOKEN_VERIFY;
        //注册
        public String REG;
        //登录
        public String LOGIN;
        //菜单
        public String MENU_INIT;



        //发送绑定手机验证码
        public String SEND_CODE;

        //新手机号验证码验证
        public String BIND_MOBILE;
        //绑定手机号
        public String BIND_VCODE;
        //注册新密码验证
        public String CHANGE_PWD;
        //验证绑定的手机号
        public String BIND_VCODE_VERIFY;
        //验证新电话
        public String NEW_VERIFY_MOBILE;

        //发送绑定邮箱验证码
        public String SEND_EMAIL_CODE;
        //绑定邮箱
        public String BIND_EMAIL;


        //忘记密码查询账号
        public String ACCOUNT_VERIFY_PHONE;
        //验证邮箱是否已绑定
        public String ACCOUNT_VERIFY_EMAIL;

        //忘记密码查询密码
        public String PWD_VCODE_VERIFY_PHONE;
        //忘记密码验证邮箱
        public String PWD_VCODE_VERIFY_EMAIL;


        //用户设置密码
        public String BIND_USER_EMAIL;
        //用户解绑邮箱
        public String UN_BIND_EMAIL;
        //用户修改密码
        public String CHONGE_PWD_EMAIL;


        //领码登录
        public String LEAD_CODE_LOGIN;
        //创建
        public String LEAD_CODE_CREATE;

        public BaseUrl(String BASE_URL) {
            //登录、注册相关
            QUICK_LOGIN = BASE_URL + "/ucenter/reg/random";
            TOKEN_VERIFY = BASE_URL + "/ucenter/login/token";
            REG = BASE_URL + "/ucenter/reg/general";
            LOGIN = BASE_URL + "/ucenter/login/general";
            MENU_INIT = BASE_URL + "/init/sdk/menuInit";
            //手机号码相关
            SEND_CODE = BASE_URL + "/ucenter/isoOperateSms/sendvcode";
            BIND_MOBILE = BASE_URL + "/ucenter/operate/vcodeVerify";
            BIND_VCODE = BASE_URL + "/ucenter/isoOperateSms/bindVcode";
            CHANGE_PWD = BASE_URL + "/ucenter/operate/newPwVerify";
            BIND_VCODE_VERIFY=BASE_URL+"/ucenter/operate/bindVcodeVerify";
            NEW_VERIFY_MOBILE=BASE_URL+"/ucenter/operate/newVcodeVerify";

            //邮箱相关
            SEND_EMAIL_CODE = BASE_URL + "/ucenter/user/eamil";
            BIND_EMAIL = BASE_URL + "/ucenter/user/bindEamil";

            //修改密码相关
            ACCOUNT_VERIFY_PHONE = BASE_URL + "/ucenter/operate/accountVerify";
            ACCOUNT_VERIFY_EMAIL = BASE_URL + "/ucenter/operate/accountVerifyEmail";
            PWD_VCODE_VERIFY_PHONE = BASE_URL + "/ucenter/operate/iosPwdVcodeVerify";
            PWD_VCODE_VERIFY_EMAIL = BASE_URL + "/ucenter/user/fgtPwdEmail";
            BIND_USER_EMAIL = BASE_URL + "/ucenter/user/userEamil";
            UN_BIND_EMAIL = BASE_URL + "/ucenter/user/unBindEamil";
            CHONGE_PWD_EMAIL = BASE_URL + "/ucenter/user/updatePwdEmail";
            //领码登录
            LEAD_CODE_LOGIN = BASE_URL+"/ucenter/codeLogin/login";
            LEAD_CODE_CREATE= BASE_URL+"/ucenter/codeLogin/create";
        }
    }

    public static String getMethodName(String url) {
        String rlt = "";
        if (!StringUtils.isEmpty(url)) {
            if (url.contains(BASE_URL)) {
                // replace removes every occurrence of BASE_URL, wherever it appears in the URL.
                String method = url.replace(BASE_URL, "");
                rlt += method.replaceAll("/", ".");
                // Drops the leading dot left by the slash that follows the domain.
                if (rlt.charAt(0) == '.') {
                    rlt = rlt.substring(1);
                }

            }
        }
        return rlt;
    }

}
