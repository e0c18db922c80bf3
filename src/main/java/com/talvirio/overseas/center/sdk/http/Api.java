/*
 * Builds the SDK's endpoint URLs from one domain read from the allocation config. XianYuDomain
 * must run before anything reads BASE_URL, mFuseUrl or mBaseUrl. It stores the domain and creates
 * two holders: FuseUrl for the aggregated login, order and payment paths, and BaseUrl for the
 * account, phone, email and code-login paths. Each holder field is the domain with a fixed path
 * appended. getMethodName later strips that same BASE_URL from a full URL to turn its path into a
 * dotted name, and all of this state is static and shared by every caller.
 */
package com.talvirio.overseas.center.sdk.http;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.AllocationCenter;

public class Api {
    /**
     * Domain taken from the config key "XianYu_Domain"; it stays null until XianYuDomain runs and
     * is overwritten on every later call.
     */
    public static String BASE_URL;

    /**
     * Both holders are created lazily, once; a null here means XianYuDomain has not yet completed.
     */
    public static FuseUrl mFuseUrl = null;
    public static BaseUrl mBaseUrl = null;

    /**
     * Repeated calls refresh BASE_URL but keep the holders built on the first call, since each is
     * only created while still null, so their URLs keep the first domain. A missing key gives a
     * null domain, which string concatenation turns into URLs beginning with "null". Any exception
     * is printed and swallowed, leaving earlier values in place.
     */
    public static void XianYuDomain(){
        try{
            BASE_URL = AllocationCenter.getInstance().getConfigMap().get("XianYu_Domain");
            Logger.d("-BASE_URL- "+BASE_URL);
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


    /**
     * Endpoints of the aggregated login and payment service; every field is fixed at construction
     * and never recomputed.
     */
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
         * Each field is the domain plus a fixed path, e.g. domain "D" gives AUTH "D/merge/login";
         * a trailing slash on the domain would produce a double slash.
         */
        public FuseUrl(String domain) {
            INIT = domain + "/init/sdk/init";
            AUTH = domain + "/merge/login";
            PAY_ORDER = domain + "/merge/order";
            PAY_CALLBACK = domain + "/merge/callback";
            PAY_BATCH = domain + "/merge/compensate/oneStore";
            BIND = domain + "/merge/bind";
            PAY_STATE = domain + "/merge/status";
            QUERY_LIMIT = domain + "/merge/amount";
            BIND_BIRTHDAY = domain + "/merge/birthday";
        }
    }

    /**
     * Endpoints for registration, login, phone and email binding, password recovery and code
     * login, built the same way as FuseUrl.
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

        public BaseUrl(String domain) {
            //登录、注册相关
            QUICK_LOGIN = domain + "/ucenter/reg/random";
            TOKEN_VERIFY = domain + "/ucenter/login/token";
            REG = domain + "/ucenter/reg/general";
            LOGIN = domain + "/ucenter/login/general";
            MENU_INIT = domain + "/init/sdk/menuInit";
            //手机号码相关
            SEND_CODE = domain + "/ucenter/isoOperateSms/sendvcode";
            BIND_MOBILE = domain + "/ucenter/operate/vcodeVerify";
            BIND_VCODE = domain + "/ucenter/isoOperateSms/bindVcode";
            CHANGE_PWD = domain + "/ucenter/operate/newPwVerify";
            BIND_VCODE_VERIFY=domain+"/ucenter/operate/bindVcodeVerify";
            NEW_VERIFY_MOBILE=domain+"/ucenter/operate/newVcodeVerify";

            //邮箱相关
            SEND_EMAIL_CODE = domain + "/ucenter/user/eamil";
            BIND_EMAIL = domain + "/ucenter/user/bindEamil";

            //修改密码相关
            ACCOUNT_VERIFY_PHONE = domain + "/ucenter/operate/accountVerify";
            ACCOUNT_VERIFY_EMAIL = domain + "/ucenter/operate/accountVerifyEmail";
            PWD_VCODE_VERIFY_PHONE = domain + "/ucenter/operate/iosPwdVcodeVerify";
            PWD_VCODE_VERIFY_EMAIL = domain + "/ucenter/user/fgtPwdEmail";
            BIND_USER_EMAIL = domain + "/ucenter/user/userEamil";
            UN_BIND_EMAIL = domain + "/ucenter/user/unBindEamil";
            CHONGE_PWD_EMAIL = domain + "/ucenter/user/updatePwdEmail";
            //领码登录
            LEAD_CODE_LOGIN = domain+"/ucenter/codeLogin/login";
            LEAD_CODE_CREATE= domain+"/ucenter/codeLogin/create";
        }
    }

    /**
     * Turns a full endpoint URL into a dotted method name: with BASE_URL "D", "D/merge/login"
     * becomes "/merge/login", then ".merge.login", then "merge.login". Empty or null input, or a
     * URL not containing BASE_URL, yields "".
     */
    public static String getMethodName(String url) {
        String rlt = "";
        if (!StringUtils.isEmpty(url)) {
            if (url.contains(BASE_URL)) {
                // replace removes every occurrence of BASE_URL, not only the leading one.
                String method = url.replace(BASE_URL, "");
                rlt += method.replaceAll("/", ".");
                // Drops the dot produced by the path's leading slash.
                if (rlt.charAt(0) == '.') {
                    rlt = rlt.substring(1);
                }

            }
        }
        return rlt;
    }

}
