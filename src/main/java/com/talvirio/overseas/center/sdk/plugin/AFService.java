/*
 * Wraps the AppsFlyer SDK as a process-wide singleton so the rest of the SDK can report
 * attribution and in-app events. initAF must run first: it stores the Application, starts
 * AppsFlyer with the trimmed dev key and device identifiers from DataCenter, and sets the isinit
 * flag only if every step succeeds. Most reporting methods log an error and return while isinit is
 * false; otherwise they build a fresh HashMap of parameters and pass it to trackEvent with the
 * stored application context. setRole maps role data types to events, and for the tutorial event
 * it consults onTutorial, which keeps a stored list of user ids already reported.
 */
package com.talvirio.overseas.center.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class AFService {

	/**
	 * Lazy holder idiom: the nested class is initialised on the first getInstance call, and JVM
	 * class initialisation guarantees that INSTANCE is created once.
	 */
	public static class AFServiceInstance {
		private static final AFService INSTANCE = new AFService();
	}

	/**
	 * Every trackEvent call dereferences this field, so reporting needs an earlier initAF call
	 * with a non-null Application.
	 */
	private Application application;

	/**
	 * Becomes true only after init, the identifier setters, startTracking and setDebugLog have all
	 * completed without an exception; no code path sets it back to false.
	 */
	private boolean isinit = false;

	public static AFService getInstance() {
		return AFServiceInstance.INSTANCE;
	}

	private AFService() {

	}

	public void initAF(Application application, String AF_DEV_KEY) {
		this.application = application;
		// A null application or an empty key only logs and returns. isinit stays false, so later
		// guarded reporting calls are skipped.
		if (application == null) {
			Logger.e("application为空，AppsFlyer无法初始化");
		} else if (StringUtils.isEmpty(AF_DEV_KEY)) {
			Logger.e("AF_DEV_KEY为空，AppsFlyer无法初始化");
		} else {
			try {
				Logger.e("====initAF=======");
				// This listener only logs the conversion and deep-link attribution callbacks key
				// by key; nothing from them is stored or forwarded.
				AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
					//Get conversion data, this is available ONLY the first time the Apps Flyer SDK is initialized
					@Override
					public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
						if (conversionData != null) {
							Iterator<String> keyIterator = conversionData.keySet().iterator();

							while (keyIterator.hasNext()) {
								String key = keyIterator.next();
								String val = conversionData.get(key);
								Logger.d("onAppOpenAttribution----key : " + key + "     val : " + val);
							}
						}
					}

					//Called when an error appears when getting conversion data
					@Override
					public void onInstallConversionFailure(String errorMessage) {
						Logger.d("onInstallConversionFailure----" + errorMessage);
					}

					//Called only when a Deep Link is opened
					@Override
					public void onAppOpenAttribution(Map<String, String> conversionData) {
						if (conversionData != null) {
							Iterator<String> keyIterator = conversionData.keySet().iterator();

							while (keyIterator.hasNext()) {
								String key = keyIterator.next();
								String val = conversionData.get(key);
								Logger.d("onAppOpenAttribution----key : " + key + "     val : " + val);
							}
						}
					}

					//Called when an error appears when attempting to open Deep Link data
					@Override
					public void onAttributionFailure(String errorMessage) {
						Logger.d("onAttributionFailure----" + errorMessage);
					}
				};
				// The key is trimmed for both init and startTracking, so surrounding whitespace in
				// the configured value never reaches AppsFlyer.
				AppsFlyerLib.getInstance().init(AF_DEV_KEY.trim(),
						conversionDataListener,
						application.getApplicationContext());
				// The device identifiers from DataCenter are set before startTracking is called.
				AppsFlyerLib.getInstance().setImeiData(DataCenter.getInstance().getIMEI());
				AppsFlyerLib.getInstance().setAndroidIdData(DataCenter.getInstance().getUDID());
				AppsFlyerLib.getInstance().startTracking(application, AF_DEV_KEY.trim());
				AppsFlyerLib.getInstance().setDebugLog(false);
				// Reached only if none of the preceding calls threw; any exception is printed and
				// initialisation then counts as failed.
				isinit = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setRole(RoleInfo roleInfo) {
		// Dispatches on the role data type. Type 2 reports af_create_role, 4 reports
		// af_level_achieved with the role level, and 6 reports tutorial completion only when
		// onTutorial returns true. Every other value is ignored. roleInfo must not be null.
		switch (roleInfo.getDataType()) {
			case 2:
				Logger.d("-af : 在报创建角色-");
				Map<String, Object> eventValue = new HashMap<>();
				eventValue.put("af_success", true);
				eventValue.put("af_customer_user_id", DataCenter.getInstance().getMergeXyid());
				// Goes through submitCustomData, which does not check isinit, unlike the type 4
				// and type 6 paths.
				submitCustomData("af_create_role", eventValue);
				break;
			case 4:
				level_up(roleInfo.getRoleLevel(), DataCenter.getInstance().getMergeXyid());
				break;
			case 6:
				Logger.d("-af : 在报新手引导-");
				// onTutorial records the current id when it returns true, so a second type-6 call
				// for the same id sends nothing.
				if (onTutorial()){
					Logger.d("-af : 新手引导开始上报-");
					tutorial_compele(DataCenter.getInstance().getMergeXyid());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * CP自定义数据
	 * @param eventName
	 * @param eventValue
	 */
	public void submitCustomData(final String eventName, Map<String,Object> eventValue){
		// Sends any event name and parameter map unchanged. It does not check isinit, so it
		// requires initAF to have stored a non-null Application first.
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), eventName, eventValue);
	}

	/**
	 * 登录后上报
	 */
	public void uploadLogin(String xyid) {
		// Like the other guarded methods, this returns after logging when initialisation did not
		// succeed, so events sent before initAF are dropped rather than queued.
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		try {
			Logger.e("====uploadLogin=====登录==");
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_success", true);
			// The caller's id travels only as the af_customer_user_id event parameter; the
			// instance-wide id set by setCustomerUserId is left unchanged.
			eventValue.put("af_customer_user_id", xyid);
			AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_login", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册成功后上报
	 */
	public void uploadRegister(String xyid) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		try {
			Logger.e("====uploadRegister=====完成注册==");
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_success", true);
			eventValue.put("af_customer_user_id", xyid);
			AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_complete_registration", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报角色等级
	 */
	public void level_up(String level, String xyid) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		try {
			Logger.e("====level_up=====上报角色等级==");
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_success", true);
			eventValue.put("af_level", level);
			eventValue.put("af_customer_user_id", xyid);
			// af_score is always the fixed value 100, whatever level is passed in.
			eventValue.put("af_score", 100);
			AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_level_achieved", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * CP自定义添加付款方式上报  ----付款状态下单信息
	 */
	public void payment_info() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====payment_info=====付款状态信息==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		// Unlike uploadLogin and level_up, this method and most of the event methods that follow
		// have no try/catch, so an exception from trackEvent reaches the caller.
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_add_payment_info", eventValue);
	}

	/**
	 * CP自定义添加至购物车上报
	 */
	public void crit() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====crit=====添加至购物车==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_add_to_cart", eventValue);
	}

	/**
	 * 添加到愿望清单事件
	 */
	public void wishlist() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====wishlist=====添加至愿望清单==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_add_to_wishlist", eventValue);
	}

	/**
	 * 新手引导完成事件
	 */
	public void tutorial_compele(String xyid) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====tutorial_compele=====引导完成==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		eventValue.put("af_customer_user_id", xyid);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_tutorial_completion", eventValue);
	}

	/**
	 * 用于跟踪结账事件
	 */
	public void checkout() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====checkout=====用于跟踪结账事件==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_initiated_checkout", eventValue);
	}

	/**
	 * 用于跟踪应用/项目评级事件
	 */
	public void rate() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====rate=====用于跟踪应用/项目评级事件==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_rate", eventValue);
	}

	/**
	 * 用于跟踪搜索事件
	 */
	public void search() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====search=====用于跟踪搜索事件==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_search", eventValue);
	}

	/**
	 * 消耗积分 信用等
	 */
	public void spent_credits() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====spent_credits=====消耗积分 信用等==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_spent_credits", eventValue);
	}

	/**
	 * 成就上报
	 */
	public void achievement_unlocked() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====achievement_unlocked=====成就解锁==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_achievement_unlocked", eventValue);
	}

	/**
	 * 内容阅读
	 */
	public void conent_view() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====conent_view=====用于跟踪内容视图事件==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_content_view", eventValue);
	}

	/**
	 * 旅行预定
	 */
	public void travel_booking() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====travel_booking=====旅行预定==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_travel_booking", eventValue);
	}

	/**
	 * 分享上报
	 */
	public void share(String xyid) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====share=====分享==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		eventValue.put("af_customer_user_id", xyid);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_share", eventValue);
	}

	/**
	 * 邀请上报
	 */
	public void invite() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====invite=====用于跟踪邀请（社交）事件==");
		Map<String, Object> eventValue = new HashMap<>();
		// Sends an empty parameter map with no af_success entry, as do reengage, notification,
		// re_engage and start_trial.
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_invite", eventValue);
	}


	/**
	 * 回归
	 */
	public void reengage() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====reengage=====回归==");
		Map<String, Object> eventValue = new HashMap<>();
		// Uses the same af_re_engage event name and the same empty map as re_engage, so the two
		// calls produce identical events.
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_re_engage", eventValue);
	}


	/**
	 * 用于跟踪推送通知事件中的应用程序打开
	 */
	public void notification() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====notification===用于跟踪推送通知事件中的应用程序打开==");
		Map<String, Object> eventValue = new HashMap<>();
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_opened_from_push_notification", eventValue);
	}


	/**
	 * 更新
	 */
	public void update() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====update=====更新==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_update", eventValue);
	}


	/**
	 * 用于跟踪付费订阅/购买
	 */
	public void subscription() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====subscription=====用于跟踪付费订阅购买==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_subscribe", eventValue);
	}

	/**
	 * 用于跟踪产品免费试用的开始
	 */
	public void start_trial() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====start_trial=====用于跟踪产品免费试用的开始==");
		Map<String, Object> eventValue = new HashMap<>();
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_start_trial", eventValue);
	}


	/**
	 * 广告点击
	 */
	public void ad_click(String xyid) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====ad_click=====广告点击==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		eventValue.put("af_customer_user_id", xyid);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_ad_click", eventValue);
	}


	/**
	 * 广告视图 用于跟踪应用中显示的广告的广告视图
	 */
	public void ad_view(String xyid) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====ad_view=====广告视图 用于跟踪应用中显示的广告的广告视图==");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_success", true);
		eventValue.put("af_customer_user_id", xyid);
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_ad_view", eventValue);
	}


	/**
	 * 用于跟踪用户重新参与事件
	 */
	public void re_engage() {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====re_engage=====用于跟踪用户重新参与事件==");
		Map<String, Object> eventValue = new HashMap<>();
		AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_re_engage", eventValue);
	}

	/**
	 * 设置客户用户ID
	 */
	public void setCustomerUserId(String xyid) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====setCustomerUserId=====设置客户用户ID==");
		// This sets the id on the AppsFlyer instance itself, unlike the per-event
		// af_customer_user_id parameter used by the other methods.
		AppsFlyerLib.getInstance().setCustomerUserId(xyid);
	}

	/**
	 * 购买
	 */
	public void purchase(String money, String orderID, String CpOrderID) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		try {
			Logger.e("====purchase=====购买==");
			Map<String, Object> eventValue = new HashMap<>();
			// The same money string is sent as both af_revenue and af_price without being parsed
			// to a number, with quantity fixed at 1 and content type fixed at category_a. For
			// example, purchase("4.99", "o1", "c1") sends revenue and price "4.99", content id o1
			// and description c1.
			eventValue.put("af_revenue", money);
			eventValue.put("af_content_type", "category_a");
			eventValue.put("af_content_id", orderID);
			eventValue.put("af_description", CpOrderID);
			eventValue.put("af_price", money);
			eventValue.put("af_quantity", 1);
			AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), "af_purchase", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  获取APP唯一标识ID
	 * @param context
	 * @return
	 */
	public String getDeviceID(Context context) {
		// Has no isinit check; it simply returns whatever id AppsFlyer holds for the given
		// context.
		return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
	}

	/**
	 * 设置用户的电子邮件
	 * @param userEmails
	 */
	public void setUserEmails(String userEmails) {
		if (!isinit){
			Logger.e("====AppsFlyerLib失败=======");
			return;
		}
		Logger.e("====setUserEmails=====设置用户电子邮件==");
		// The address string is passed to AppsFlyer with the MD5 crypt type selected.
		AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.MD5, userEmails);
	}

	/**
	 * 设置货币代码
	 * @param currencyCode
	 */
	public void setCurrencyCode(String currencyCode) {
		// Sets the currency code on the AppsFlyer instance without any isinit check.
		AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);
	}

	/**
	 * DeepLink调用
	 * @param activity
	 */
	public void deepLink(Activity activity) {
		// Sends the activity's deep-link data and then registers another listener that logs the
		// same callbacks as the one from initAF. Neither step checks isinit.
		AppsFlyerLib.getInstance().sendDeepLinkData(activity);
		AppsFlyerLib.getInstance().registerConversionListener(activity, new AppsFlyerConversionListener() {
			//Get conversion data, this is available ONLY the first time the Apps Flyer SDK is initialized
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
				if (conversionData != null) {
					Iterator<String> keyIterator = conversionData.keySet().iterator();

					while (keyIterator.hasNext()) {
						String key = keyIterator.next();
						String val = conversionData.get(key);
						Logger.d("onAppOpenAttribution----key : " + key + "     val : " + val);
					}
				}
			}

			//Called when an error appears when getting conversion data
			@Override
			public void onInstallConversionFailure(String errorMessage) {
				Logger.d("onInstallConversionFailure----" + errorMessage);
			}

			//Called only when a Deep Link is opened
			@Override
			public void onAppOpenAttribution(Map<String, String> conversionData) {
				if (conversionData != null) {
					Iterator<String> keyIterator = conversionData.keySet().iterator();

					while (keyIterator.hasNext()) {
						String key = keyIterator.next();
						String val = conversionData.get(key);
						Logger.d("onAppOpenAttribution----key : " + key + "     val : " + val);
					}
				}
			}

			//Called when an error appears when attempting to open Deep Link data
			@Override
			public void onAttributionFailure(String errorMessage) {
				Logger.d("onAttributionFailure----" + errorMessage);
			}
		});
	}

	/**
	 * 上报过不再上报
	 * true : 未上报过
	 * false : 已上报过
	 */
	private boolean onTutorial() {
		// Starts as false, which is also the result when reading, parsing or saving the stored
		// list throws.
		boolean isOnTuto = false;
		try {
			Activity activity = DataCenter.getInstance().getActivity();
			String xyid = DataCenter.getInstance().getMergeXyid();
			// The stored value is a JSON array of user ids under the key af_com_ontutorial; the
			// empty default means nothing has been recorded yet.
			String ontutorial = Ut.getStringParam(activity, "af_com_ontutorial", "");
			Logger.e("af--onTutorial-ontutorial-  " + ontutorial);
			JSONArray json = null;
			if (!TextUtils.isEmpty(ontutorial)) {
				json = new JSONArray(ontutorial);
				boolean isIdFound = false;
				String id = null;
				// This is a linear scan of the stored ids for the current merge id; the first
				// match ends the search.
				for (int i = 0; i < json.length(); i++) {
					id = json.optString(i);
					if (id != null && TextUtils.equals(id, xyid)) {
						isIdFound = true;
						Logger.e("af--onTutorial- 已上报过了，不再上报");
						break;
					}
				}
				if (!isIdFound) {
					// The new id is appended at the end, and the list is written back before
					// returning true. For example, stored ["a"] with id b becomes ["a","b"] and
					// returns true, while id a returns false and writes nothing.
					json.put(json.length(), xyid);
					Logger.e("af--onTutorial-多次-  " + json.toString());
					Ut.setStringParam(activity, "af_com_ontutorial", json.toString());
					isOnTuto = true;
				}
			} else {
				// On the first record a one-element array holding the current id is saved, so any
				// later call for the same id finds it and returns false.
				json = new JSONArray();
				json.put(json.length(), xyid);
				Logger.e("af--onTutorial-第一次-  " + json.toString());
				Ut.setStringParam(activity, "af_com_ontutorial", json.toString());
				isOnTuto = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOnTuto;
	}
}
