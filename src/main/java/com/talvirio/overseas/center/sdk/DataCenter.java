/*
 * Process-wide store for the SDK's state: app credentials read from the SDK parameters, the
 * current activity, the logged-in user with its registration and bind flags, pay data, open
 * dialogs and the callbacks registered by the host. initData copies the credentials from
 * AllocationCenter's parameters, so it needs onAppAttachBaseContext to have run first;
 * AllocationCenter.onAppCreate is what calls it. Setting the current user derives the registration
 * flags, device identifiers are read through the Application held by AllocationCenter and come
 * back empty while it is absent, and runOnMainThread posts work to the main looper. Fields are
 * plain and unlocked, apart from the volatile instance reference.
 */
package com.talvirio.overseas.center.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.LoginingDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.listener.LogoutListener;
import com.talvirio.overseas.center.sdk.listener.PayListener;
import com.talvirio.overseas.center.sdk.listener.ShowToGuestListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.listener.VerifyListener;
import com.talvirio.overseas.center.sdk.utils.EncryptUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.utils.XianYuParams;

/**
 * @des 保存提供SDK接入方和 App的信息: 渠道码、AppId和AppKey
 */

public class DataCenter {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DataCenter mDataCenter;

    //渠道码
    private String cid;
    //产品ID
    private int    mAppId;
    //产品密钥
    private String mAppKey;
    private String google_clientid;

    private String AF_DEV_KEY;
    private String channelSYID;//渠道id
    private String supportThirdPay;

    private Activity             activity;

    private String  ucShowName;

    private UserBean currUserBean;
    /**
     * Kept apart from currUserBean: setting it does not touch the registration flags, and token,
     * name, account and password are read only from currUserBean.
     */
    private UserBean mUserFuseBean;

    private CustomerCenterDialog mCustomerCenterDialog;

    private MainDialog   mainDialog;
    private LoginingDialog loginingDialog;

    private boolean isLogined;
    private boolean isJapan = false;

    //当前用户登陆方式
    private int currLoginMode;

    //订单号
    private String orderNo;

    private PayInfoBean       mPayInfoBean;

    private InitalizeBean          initalizeBean;

    private String advertisingId;
    private String ip;

    /**
     * Created on the main looper, so posted runnables run on the main thread whichever thread
     * calls runOnMainThread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public String getTRUE() {
        return TRUE;
    }

    public String getFALSE() {
        return FALSE;
    }

    /**
     * isTrue counts any non-empty value other than FALSE as true, so "1", "2" or "yes" all pass.
     */
    private final String FALSE = "0";
    private final String TRUE  = "1";

    private SplashListener mSplashListener;

    public SplashListener getSplashListener() {
        return mSplashListener;
    }

    public void setSplashListener(SplashListener splashListener) {
        mSplashListener = splashListener;
    }


    private LogoutListener mLogoutListener;
    public LogoutListener getLogoutListener() {
        return mLogoutListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    public String getAdvertisingId() {
        // Null and empty both come back as an empty string, so callers can concatenate the result
        // without a null check.
        return TextUtils.isEmpty(advertisingId) ? "" : advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    private VerifyListener verifyListener;

    private LoginUCListener loginUCListener;

    private PayListener mPayListener;

    private ShowToGuestListener showToGuestListener;

    private ILoginUIShowDismissListener mILoginUIShowDismissListener;

    private String mobile;
    private IChoiceCountryCodeListener mIChoiceCountryCodeListener;
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public IChoiceCountryCodeListener getIChoiceCountryCodeListener() {
        return mIChoiceCountryCodeListener;
    }

    public void setIChoiceCountryCodeListener(IChoiceCountryCodeListener iChoiceCountryCodeListener) {
        mIChoiceCountryCodeListener = iChoiceCountryCodeListener;
    }



    /**
     * The first check skips the lock in the common case; the second, inside the lock, makes two
     * threads that both passed the first check create only one instance.
     */
    public static DataCenter getInstance() {
        if (mDataCenter == null) {
            synchronized (DataCenter.class) {
                if (mDataCenter == null) {
                    mDataCenter = new DataCenter();
                }
            }
        }
        return mDataCenter;
    }

    private DataCenter() {
    }

    /**
     * Copies credentials from the parameters AllocationCenter loaded. If those parameters are null
     * or a key read throws, the exception is printed, and the failing field and every field read
     * after it keep their previous values (0 or null on a first run).
     */
    public void initData() {
        try {
            XianYuParams params = AllocationCenter.getInstance().getXianYuParams();
            mAppId = params.getInt("XianYu_APPID");
            mAppKey = params.getString("XianYu_APPKEY");
            cid = params.getString("XianYu_Channel");
            google_clientid = params.getString("google_clientid");
            AF_DEV_KEY = params.getString("XianYu_AF_DEV_KEY");
            channelSYID = params.getString("XHHD_SID_YCHANNELB");
            supportThirdPay = params.getString("SUPPORT_THIRD_PAY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The runnable is posted rather than run inline, so even a call made on the main thread runs
     * it later, after the current message finishes.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * delayMillis goes to postDelayed, so the runnable runs on the main thread at least that many
     * milliseconds later.
     */
    public void runOnMainThread(Runnable runnable, int delayMillis) {
        if (mainThreadHandler != null) {
            mainThreadHandler.postDelayed(runnable, delayMillis);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }

    }

    public void setCustomerCenterDialog(CustomerCenterDialog dialogFragment) {
        mCustomerCenterDialog = dialogFragment;
    }

    public CustomerCenterDialog getCusCenterDialog() {
        return mCustomerCenterDialog;
    }


    public void setIsJapan(boolean isJapan) {
        this.isJapan = isJapan;
    }

    public boolean IsJapan() {
        return isJapan;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getCurrLoginMode() {
        return currLoginMode;
    }

    public void setCurrLoginMode(int currLoginMode) {
        this.currLoginMode = currLoginMode;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    public MainDialog getMainDialog() {
        return mainDialog;
    }

    public void setMainDialog(MainDialog dialog) {
        this.mainDialog = dialog;
    }

    /**
     * Clearing the reference after dismiss makes a second call a no-op and lets the dialog be
     * collected.
     */
    public void dismissMainDialog() {
        if (mainDialog != null) {
            mainDialog.dismiss();
            mainDialog = null;
        }
    }

    public void setILoginUIShowDismissListener(ILoginUIShowDismissListener iLoginUIShowDismissListener) {
        mILoginUIShowDismissListener = iLoginUIShowDismissListener;
    }

    public ILoginUIShowDismissListener getILoginUIShowDismissListener() {
        return mILoginUIShowDismissListener;
    }

    public void setLoginingDialog(LoginingDialog dialog) {
        this.loginingDialog = dialog;
    }

    public LoginingDialog getLoginingDialog() {
        return loginingDialog;
    }

    /**
     * Same dismiss-then-clear pattern as dismissMainDialog, so repeated calls do nothing.
     */
    public void dismissLoginingDialog() {
        if (loginingDialog != null) {
            loginingDialog.dismiss();
            loginingDialog = null;
        }
    }

    public void setPayInfoBean(PayInfoBean payInfoBean) {
        this.mPayInfoBean = payInfoBean;
    }

    public PayInfoBean getPayInfoBean() {
        return mPayInfoBean;
    }

    public void setPayListener(PayListener payListener) {
        mPayListener = payListener;
    }

    public PayListener getPayListener() {
        return mPayListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInitalizeBean(InitalizeBean bean) {
        this.initalizeBean = bean;
    }

    public InitalizeBean getInitalizeBean() {
        return initalizeBean;
    }

    public void setVerifyListener(VerifyListener listener) {
        this.verifyListener = listener;
    }

    public VerifyListener getVerifyListener() {
        return verifyListener;
    }

    public String getGoogle_clientid() {
        return google_clientid;
    }

    public String getAF_DEV_KEY() {
        return AF_DEV_KEY;
    }


    public String getChannelId() {
        return cid;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getChannelSYID() {
        return channelSYID;
    }


    public String getSupportThirdPay() {
        // Logs the stored value through Logger.setTesting on every read before returning it.
        Logger.setTesting(1, "第三方支付插件状态码 : " + supportThirdPay);
        return supportThirdPay;
    }

    public String getAppVersion() {
        // Falls back to "1.0" without an Application, whereas getAppVersionName falls back to an
        // empty string; with an Application both return the same version name.
        return AllocationCenter.getInstance().getApplication() == null ? "1.0"
                : UtilTools.getVersionName(AllocationCenter.getInstance().getApplication());
    }

    public String getAppVersionName() {
        return AllocationCenter.getInstance().getApplication() == null ? ""
                : UtilTools.getVersionName(AllocationCenter.getInstance().getApplication());
    }

    /**
     * Lazy cache: the first call with an Application computes the id. Because an empty result
     * counts as not yet computed, a failed lookup is tried again on the next call instead of being
     * cached.
     */
    public String getUDID() {
        if (AllocationCenter.getInstance().getApplication() == null) {
            return "";
        }

        if (StringUtils.isEmpty(mUDID)) {
            initUDID();
        }

        return mUDID;
    }

    private String mUDID;

    /**
     * An exception and a null result from the lookup both end as an empty string, so mUDID holds a
     * non-null value once this has run.
     */
    private void initUDID() {
        String udid = "";
        try {
            udid = UtilTools.getUDID(AllocationCenter.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (udid == null) {
            udid = "";
        }
        mUDID = udid;
    }


    /**
     * Unlike getUDID, the IMEI here and the MAC below are read fresh on every call and not cached;
     * null becomes an empty string.
     */
    public String getIMEI() {
        if (AllocationCenter.getInstance().getApplication() == null) {
            return "";
        }

        String imei = UtilTools.getIMEI(AllocationCenter.getInstance().getApplication());
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public String getMAC() {
        if (AllocationCenter.getInstance().getApplication() == null) {
            return "";
        }

        String mac = EncryptUtils.getMAC(AllocationCenter.getInstance().getApplication());
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    public void setLoginUCListener(LoginUCListener listener) {
        loginUCListener = listener;
    }

    public LoginUCListener getLoginUCListener() {
        return loginUCListener;
    }

    public ShowToGuestListener getShowToGuestListener() {
        return showToGuestListener;
    }

    public void setShowToGuestListener(ShowToGuestListener listener) {
        showToGuestListener = listener;
    }

    public UserBean getCurrUserBean() {
        return currUserBean;
    }

    public void setCurrUserBean(UserBean userModelData) {
        // Assigning a user always recomputes the registration flags, so they never describe a
        // previous user; passing null clears all three.
        currUserBean = userModelData;
        parseUserState(currUserBean);
    }

    public void setFuseUserBean(UserBean mUserBean) {
        this.mUserFuseBean = mUserBean;
    }

    public UserBean getUserFuseBean() {
        return mUserFuseBean;
    }

    /**
     * Start as empty strings rather than null, so getXyid and getMergeToken return empty until a
     * merge sets them.
     */
    private String mergeXyid = "";
    private String mergeToken = "";

    /**
     * Returns the same field as getMergeXyid.
     */
    public String getXyid() {
        return mergeXyid;
    }

    /**
     * Empty when no user is set or when reading the token from the bean throws; the exception is
     * printed.
     */
    public String getToken() {
        String token = "";
        try {
            if (currUserBean != null) {
                token = currUserBean.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Empty when no user is set; otherwise whatever the bean holds, which may be null.
     */
    public String getUserName() {
        String userName = "";
        if (currUserBean != null) {
            userName = currUserBean.getUserName();
        }
        return userName;
    }

    public String getAccount() {
        String account = "";
        if (currUserBean != null) {
            account = currUserBean.getAccount();
        }
        return account;
    }

    public String getPassword() {
        String password = "";
        if (currUserBean != null) {
            password = currUserBean.getPassword();
        }
        return password;
    }

    /**
     * All three flags are reset first, so at most one is true. regSource "0" marks a guest, "1" a
     * XianYu account and "2" a phone account; for example, "2" sets only isPhoneReg. A null or
     * empty regSource is mapped to "" before the switch because switching on a null String would
     * throw, and it then falls into default, which logs and leaves every flag false.
     */
    private void parseUserState(UserBean userModel) {
        isGuestReg = false;
        isXianyuReg = false;
        isPhoneReg = false;

        if (userModel != null) {
            String regSource = userModel.getRegSource();
            switch (StringUtils.isEmpty(regSource) ? "" : regSource) {
                case "0":
                    isGuestReg = true;
                    break;
                case "1":
                    isXianyuReg = true;
                    break;
                case "2":
                    isPhoneReg = true;
                    break;
                default:
                    Logger.e("regSource is not expected,regSource:" + regSource);
                    break;
            }
        }

    }

    /**
     * Written only by parseUserState; each stays false until a user with a matching regSource is
     * set.
     */
    private boolean isGuestReg, isXianyuReg, isPhoneReg;

    public boolean isGuestReg() {
        return isGuestReg;
    }

    public boolean isXianyuReg() {
        return isXianyuReg;
    }

    public boolean isPhoneReg() {
        return isPhoneReg;
    }

    private String bindState;

    public void setBindState(String bindState) {
        this.bindState = bindState;
    }

    /**
     * Bound only when bindState is non-empty and isTrue accepts it; null, "" and "0" all give
     * false.
     */
    public boolean isBind() {
        boolean isBind = false;
        if (!StringUtils.isEmpty(bindState) && isTrue(bindState)) {
            isBind = true;
        }
        return isBind;
    }

    public String getUCShowName() {
        return ucShowName;
    }

    public void setUCShowName(String ucShowName) {
        this.ucShowName = ucShowName;
    }

    private boolean isTrue(String state) {
        boolean rlt = false;
        if (!StringUtils.isEmpty(state) && !getFALSE().equals(state)) {
            rlt = true;
        }
        return rlt;
    }

    private BindUserBean bindUserBean;

    public BindUserBean getBindUserBean() {
        return bindUserBean;
    }

    public void setBindUserBean(BindUserBean bean) {
        bindUserBean = bean;
    }

    public String getMergeXyid() {
        return mergeXyid;
    }

    public void setMergeXyid(String mergeXyid) {
        this.mergeXyid = mergeXyid;
    }

    public String getMergeToken() {
        return mergeToken;
    }

    public void setMergeToken(String mergeToken) {
        this.mergeToken = mergeToken;
    }

    //获取本机ip
    public String getIp() {
        // Caches the first non-empty address, and an empty result is looked up again on the next
        // call; the value is logged on every call.
        if (StringUtils.isEmpty(ip)) {
            ip = EncryptUtils.getIp();
        }
        Logger.i("getIp = " + ip);
        return ip;
    }

    private CountryCodeBean mListCountryCode;
    public void setAllLocale(CountryCodeBean bean) {
        mListCountryCode = bean;
    }
    public CountryCodeBean getAllLocale() {
        return mListCountryCode;
    }
}
