/*
 * Wraps a Facebook SDK AppEventsLogger in a lazily created singleton and turns game and store
 * actions into app events: each log method packs its arguments into a Bundle under standard
 * AppEventsConstants keys or literal custom keys, then hands it to the logger. initFBUpload must
 * run before any log method, because every one of them calls mAppEventsLogger directly and that
 * field starts as null. setRole dispatches on a role's data type: 2 sends a role-creation event, 4
 * a level-achieved event, and 6 two tutorial events. The type-6 events go out only once per xyid,
 * because onTutorial keeps a JSON array of already-reported ids in a stored string parameter.
 */
package com.talvirio.overseas.center.sdk.plugin.facebook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.talvirio.common.Logger;
import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONArray;

public class FacebookUpload {

    /**
     * Created on the first getInstance call. The second null check, made while holding the class
     * lock, stops two threads that both passed the outer check from each building an instance.
     */
    private static FacebookUpload instance = null;

    /**
     * Stays null until initFBUpload runs; every logging method dereferences it, so calling one
     * earlier throws NullPointerException.
     */
    private AppEventsLogger mAppEventsLogger = null;

    private FacebookUpload() {
    }

    public static FacebookUpload getInstance() {
        if (instance == null) {
            synchronized (FacebookUpload.class) {
                if (instance == null) {
                    instance = new FacebookUpload();
                }
            }
        }
        return instance;
    }

    /**
     * Turns on automatic app event logging, then builds the logger from the application context
     * rather than from an Activity.
     */
    public void initFBUpload(Application application) {
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        mAppEventsLogger = AppEventsLogger.newLogger(application.getApplicationContext());
    }
    public void setRole(RoleInfo roleInfo) {
        // Data types other than 2, 4 and 6 match no case and log nothing.
        switch (roleInfo.getDataType()) {
            case 2:
                // 当玩家创建完成角色信息上传roleInfo
                Logger.d("-fb : 在报创建角色-");

                // The id reported here comes from DataCenter, not from roleInfo; the role object
                // only selects the case.
                logFb_create_roleEvent(DataCenter.getInstance().getMergeXyid()); //上传创建角色事件 闲鱼ID：
                break;

            case 4:
                // 当玩家升级时上传roleInfo
                logAchievedLevelEvent(roleInfo.getRoleLevel(), roleInfo.getRoleID());
                break;

            case 6:
                Logger.d("-fb : 在报新手引导-");
                // onTutorial saves the current xyid at the moment it returns true, so a later
                // type-6 call for the same xyid skips both events below.
                if (onTutorial()){
                    Logger.d("-fb : 新手引导开始上报-");
                    logFb_tutorial_completionEvent(DataCenter.getInstance().getMergeXyid());//上传新手指引事件 闲鱼ID：
                    // Also sends the standard tutorial-completion event, with the user name as
                    // content, the xyid as content ID and success fixed at 1.
                    logCompletedTutorialEvent(DataCenter.getInstance().getUserName(),DataCenter.getInstance().getMergeXyid(),true);

                }
                break;
        }
    }

    /**
     * Debug mode follows the flag, but app-event logging behavior is added on every call,
     * including when debug is false.
     */
    public void setFbEventDebug(boolean debug) {
        FacebookSdk.setIsDebugEnabled(debug);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public void logCustomEvent(String eventName) {
        mAppEventsLogger.logEvent(eventName);
    }

    public void logAchievedLevelEvent(String strLevelName, String strCharactorId) {
        //统计角色等级事件，本质是用在角色升级时,上报角色的当前等级 角色id，标准事件名为fb_mobile_level_achieved
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, strLevelName);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, strCharactorId);

        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, parameters);
    }

    public void logAddedPaymentInfoEvent(boolean success) {
        Bundle parameters = new Bundle();

        // Booleans are sent as integers: true becomes 1 and false becomes 0.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);

        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, parameters);
    }

    public void logAddedToCartEvent(String contentData, String contentId, String contentType, String currency, double price) {
        //上报将商品添加到购物车事件 商品内容 商品id 商品类型 货币类型 商品价格
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);


        // The price goes in as the event's value-to-sum argument, not as a Bundle entry; the
        // currency only travels as a string parameter next to it.
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
                price,
                parameters);
    }

    public void logAddedToWishlistEvent(String contentData, String contentId, String contentType, String currency, double price) {
        //上报将商品添加到wishlist事件 商品内容 商品id 商品类型 货币类型 商品价格
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        // Same layout as the cart event: price as the value to sum, and the four strings as
        // parameters.
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,
                price,
                parameters);
    }

    public void logCompletedRegistrationEvent(String method) {
        //上报用户注册事件 注册方式
        Logger.d("-完成注册--logCompletedRegistrationEvent--");

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }

    public void logCompletedTutorialEvent(String contentData, String contentId, boolean success) {
        //上报游戏教程完成事件 内容 内容ID 是否成功
        Logger.d("-完成教程--logCompletedTutorialEvent--");

        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0); //是否成功完成 0 ：失败 ； 1：成功
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_TUTORIAL_COMPLETION, parameters);
    }

    public void logInitiatedCheckoutEvent(String contentData, String contentId, String contentType, int numItems, boolean paymentInfoAvailable, String currency, double totalPrice) {
        //上报发起结账事件 内容 内容ID 内容类型 商品数量 是否有paymentinfo 货币类型 总价
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, paymentInfoAvailable ? 1 : 0);//该笔交易是否有在应用内绑定相应的付款方式 0 ：无  ； 1：有
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        // totalPrice is the value to sum, while numItems and the 0/1 payment flag travel as
        // integer parameters.
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
                totalPrice,
                parameters);
    }

    public void logPurchase(int itemNum, String contentType, String contentId, String currency, double total) {
        //上报购买事件 商品数量   内容类型   内容ID  货币类型  总价
        Logger.d("-购买--logPurchase--");
        Bundle parameters = new Bundle();

        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, itemNum);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        // new BigDecimal(double) keeps the exact binary value of the double, so a total of 9.99
        // becomes a long decimal expansion close to 9.99.
        BigDecimal result = new BigDecimal(total);

        // Currency.getInstance needs an ISO 4217 code; a null code throws NullPointerException, an
        // unknown one throws IllegalArgumentException, and this method catches neither.
        mAppEventsLogger.logPurchase(result, Currency.getInstance(currency), parameters);
    }

    public void logRatedEvent(String contentType, String contentData, String contentId, int maxRatingValue, double ratingGiven) {
        //上报商品评分事件 内容类型   内容   内容ID  最高评分  所给评分
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, maxRatingValue);

        // The rating given is the event's value to sum; the maximum rating goes into the
        // parameters as an integer.
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_RATED, ratingGiven, parameters);
    }

    public void logSearchedEvent(String contentType, String contentData, String contentId, String searchString, boolean success) {
        //上报商品搜索事件 内容类型   内容   内容ID  搜索内容   是否成功
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, searchString);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);

        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters);
    }

    public void logSpentCreditsEvent(String contentData, String contentId, String contentType, double totalValue) {
        //虚拟产品消费统计事件 消费的产品内容   消费的产品ID   消费的产品类型  虚拟货币数量
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);

        // totalValue becomes the value to sum; only the content, ID and type go into the Bundle.
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS,
                totalValue,
                parameters);
    }

    public void logUnlockedAchievementEvent(String achievement) {
        // 上报成就统计事件 本质是玩家获得新的游戏内成就时上报，例如通过了游戏新手引导，通过了某一关卡等 成就描述
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, achievement);

        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, parameters);
    }

    public void logViewedContentEvent(String contentType, String contentData, String contentId, String currency, double price) {
        // 上报点击商品浏览事件 内容类型     内容    内容编号   货币类型   商品单价
        Bundle parameters = new Bundle();

        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                price,
                parameters);
    }

    public void logSubscribeEvent(String orderId, String currency, double price) {
        // 上报经常性付费 用户已注册的订单ID    货币类型   商品单价
        Bundle parameters = new Bundle();

        // Custom events from here on use literal key and event-name strings instead of
        // AppEventsConstants entries.
        parameters.putString("fb_order_id", orderId);
        parameters.putString("fb_currency", currency);

        // The price is the value to sum of the Subscribe event.
        mAppEventsLogger.logEvent("Subscribe",
                price,
                parameters);
    }

    public void logStartTrialEvent(String orderId, String currency, double price) {
        // 上报试用服务事件   用户已注册的订单ID    货币类型   商品单价
        Bundle parameters = new Bundle();

        parameters.putString("fb_order_id", orderId);
        parameters.putString("fb_currency", currency);

        mAppEventsLogger.logEvent("StartTrial", price, parameters);
    }

    /**
     * Logs a bare named event with no parameters and no value; the same holds for FindLocation,
     * Schedule and CustomizeProduct below.
     */
    public void logContactEvent() {
        mAppEventsLogger.logEvent("Contact");
    }

    public void logFindLocationEvent() {
        mAppEventsLogger.logEvent("FindLocation");
    }

    public void logAdClickEvent(String type) {
        Bundle parameters = new Bundle();
        // The caller's ad type string is passed through unchanged under ad_type.
        parameters.putString("ad_type", type);

        mAppEventsLogger.logEvent("AdClick", parameters);
    }

    public void logScheduleEvent() {
        mAppEventsLogger.logEvent("Schedule");
    }

    public void logAdImpressionEvent(String type) {
        Bundle parameters = new Bundle();
        parameters.putString("ad_type", type);

        mAppEventsLogger.logEvent("AdImpression", parameters);
    }

    public void logCustomizeProductEvent() {
        mAppEventsLogger.logEvent("CustomizeProduct");
    }


    // 上报新手引导事件
    public void logFb_tutorial_completionEvent(String xyid) {
        Logger.d("---logFb_tutorial_completionEvent--");
        Bundle parameters = new Bundle();
        // Each of the three custom events below carries only the xyid, under the key xyid.
        parameters.putString("xyid", xyid);
        mAppEventsLogger.logEvent("fb_tutorial_completion", parameters);
    }

    //创建角色事件上报
    public void logFb_create_roleEvent(String xyid) {
        Logger.d("---logFb_create_roleEvent--");
        Bundle parameters = new Bundle();
        parameters.putString("xyid", xyid);
        mAppEventsLogger.logEvent("fb_create_role", parameters);
    }

    //登陆事件上报
    public void logFb_login(String xyid) {
        Logger.d("---logFb_login--");
        Bundle parameters = new Bundle();
        parameters.putString("xyid", xyid);
        mAppEventsLogger.logEvent("fb_login", parameters);
    }

    /**
     * 判断并记录已经上报过的新手引导
     *
     */
    private boolean onTutorial() {
        // Stays false if any step throws, for example when the stored string cannot be parsed by
        // JSONArray, so an error here suppresses both tutorial events.
        boolean isOnTuto = false;

        try {
            Activity activtiy = DataCenter.getInstance().getActivity();
            String xyid = DataCenter.getInstance().getMergeXyid();

            // The stored list of reported xyids; the empty default sends control to the
            // first-report branch.
            String ontutorial = Ut.getStringParam(activtiy, "fb_log_ontutorial", "");
            Logger.e("fb--onTutorial-ontutorial-  " + ontutorial);

            if (!TextUtils.isEmpty(ontutorial)) {
                JSONArray json = new JSONArray(ontutorial);

                boolean isIdFound = false;

                // Linear scan. The method only appends after a full pass finds no match, so this
                // path never adds an xyid that is already in the array.
                for (int i = 0; i < json.length(); i++) {
                    String id = json.optString(i);

                    if (id != null && TextUtils.equals(id, xyid)){
                        Logger.e("fb--onTutorial- 已上报过了，不再上报");
                        isIdFound = true;
                        break;
                    }

                }

                if (!isIdFound){
                    // Appending at index length adds to the end; for example, ["a"] becomes
                    // ["a","b"] for xyid b, and the whole array is then written back.
                    json.put(json.length(),xyid);
                    Logger.e("fb--onTutorial-多次-  " + json.toString());
                    Ut.setStringParam(activtiy, "fb_log_ontutorial", json.toString());
                    isOnTuto = true;
                }

            } else {
                // Nothing is stored yet, so a one-element array holding the current xyid is saved
                // and reporting is allowed.
                JSONArray json = new JSONArray();
                json.put(json.length(),xyid);
                Logger.e("fb--onTutorial-第一次-  " + json.toString());
                Ut.setStringParam(activtiy, "fb_log_ontutorial", json.toString());
                isOnTuto = true;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnTuto;
    }

}
