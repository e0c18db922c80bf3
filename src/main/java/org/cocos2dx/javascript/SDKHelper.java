/*
 * Bridges the game's script layer to the XoSDK through static methods. init stores the AppActivity
 * in a static field, and the SDK and sharing methods read it, so init must run first or they throw
 * NullPointerException. Login, logout and payment are posted to the UI thread and return an empty
 * string at once, so their outcome arrives through SDK listeners rather than the return value.
 * Role events arrive as action strings, are mapped to numeric data types, and are packed into a
 * RoleInfo for upload.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;

import java.util.Locale;

public class SDKHelper {

	/**
	 * Shared by the SDK-facing methods and set only by init; a second init call replaces the
	 * earlier activity.
	 */
	private static AppActivity myAppActivity = null;
    public static void init(AppActivity appActivity)
    {
    	myAppActivity = appActivity;
    }
	public static AppActivity GetAppActivity() {
		return myAppActivity;
	}
	/**
	 * start login
	 */
	public static String startLoginTo_sdk() {

		// The call is queued on the UI thread, so this method returns before login starts and its
		// empty string says nothing about success.
		myAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XoSDK.doLogin();
			}
		});
		return "";
	}

	/**
	 * startup data (always empty)
	 */
	public static String getStartupData() {
		return "";
	}

	/**
	 * user center (no-op)
	 */
	public static String openUserCenter() {
		return "";
	}
	/**
	 * logout
	 */
	public static String loginOut_sdk() {
		
		myAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		XoSDK.doLogout();
			}
		});
		
		return "";
	}

	/**
	 * recharge
	 */
	public static String recharge_xy(String orderId, String cpExtension,
			String money, String currency, String roleId, String roleName,
			String serverId, String serverName, String productId, String productName) {
		
		// Final copies let the anonymous Runnable below capture each argument after this method
		// has returned.
		final String strOrderId = orderId;
		final String strCpExtension = cpExtension;
		final String strMoney = money;
		final String strCurrency = currency;
		final String strRoleId = roleId;
		final String strRoleName = roleName;
		final String strServerId = serverId;
		final String strServerName = serverName;
		final String strProductId = productId;
		final String  strProductName=productName;
		
		myAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayInfoBean bean = new PayInfoBean();
				bean.setCpExtension(strCpExtension);
				bean.setCpOrderID(strOrderId);
				bean.setCurrency(strCurrency);
				bean.setMoney(strMoney);
				bean.setProductID(strProductId);
				bean.setProductName(strProductName);
				bean.setRoleID(strRoleId);
				bean.setRoleName(strRoleName);
				bean.setServerID(strServerId);
				bean.setServerName(strServerName);

				// The payment result goes to the listener taken from the stored activity, not back
				// to the caller of recharge_xy.
				XoSDK.XoPay(bean, SDKHelper.GetAppActivity().GetPayListener());

			}
		});
	
		
		return "";
	}
	
	/**
	 * get local language code
	 */
	public static String getPreferredLanguage(){
		// Locale.toString joins language and country with an underscore, for example "en_US", or
		// gives just "en" when no country is set.
		return Locale.getDefault().toString();
	}
	
	
	/**
	 * share an image
	 */
	public static String  shareImage(final String strPath){
		
		
		// Unlike login and payment, this runs on the caller's thread without posting to the UI
		// thread.
		myAppActivity.shareImage(strPath);
		
		return "";
	}
	
	/**
	 * upload play role info
	 */
	static public void doSubmitUserInfo(String action
					,String userinfo_serverID
					,String userinfo_serverName
					,String userinfo_gameRoleName
					,String userinfo_gameRoleID
					,String userinfo_gameRoleBalance
					,String userinfo_vipLevel
					,String userinfo_gameRoleLevel
					,String userinfo_partyName
					,String userinfo_roleCreateTime
					,String userinfo_partyId
					,String userinfo_gameRoleGender
					,String userinfo_gameRolePower
					,String userinfo_partyRoleId
					,String userinfo_partyRoleName
					,String userinfo_professionId
					,String userinfo_profession
					,String userinfo_friendlist )
	{
		// Zero means "do not submit". For example, "levelUp" sets 4 and passes the check below,
		// while "heartFlash" stays 0.
		int dataType = 0;
		Log.e("doSubmitUserInfo",action);

		// Only one branch can match because the action strings differ. "heartFlash" and any
		// unrecognised action leave dataType at 0, so nothing is submitted for them. A null action
		// throws here.
		if(action.equals("loginSuccess"))dataType = 3;
		
		if(action.equals("createSuccess"))dataType = 2;
		
		if(action.equals("levelUp"))dataType = 4;
		
		if(action.equals("completeTutorial"))dataType = 6;
		
		if(action.equals("heartFlash"))dataType = 0;
		if(dataType > 0)
		{
			Log.e("doSubmitUserInfo",action + dataType);
			doSubmitUserInfoEx(dataType
					, userinfo_serverID
					, userinfo_serverName
					, userinfo_gameRoleName
					, userinfo_gameRoleID
					, userinfo_gameRoleBalance
					, userinfo_vipLevel
					, userinfo_gameRoleLevel
					, userinfo_partyName
					, userinfo_roleCreateTime
					, userinfo_partyId
					, userinfo_gameRoleGender
					, userinfo_gameRolePower
					, userinfo_partyRoleId
					, userinfo_partyRoleName
					, userinfo_professionId
					, userinfo_profession
					, userinfo_friendlist);
		}

}
    
	/**
	 * Unlike doSubmitUserInfo, this does not check dataType, so a direct call uploads whatever
	 * value it is given, including 0.
	 */
	static public void doSubmitUserInfoEx(int dataType
			,String userinfo_serverID
			,String userinfo_serverName
			,String userinfo_gameRoleName
			,String userinfo_gameRoleID
			,String userinfo_gameRoleBalance
			,String userinfo_vipLevel
			,String userinfo_gameRoleLevel
			,String userinfo_partyName
			,String userinfo_roleCreateTime
			,String userinfo_partyId
			,String userinfo_gameRoleGender
			,String userinfo_gameRolePower
			,String userinfo_partyRoleId
			,String userinfo_partyRoleName
			,String userinfo_professionId
			,String userinfo_profession
			,String userinfo_friendlist){

		// Only some of the arguments are copied: party, gender, power, friend list and profession
		// ID are accepted but never used, and profession goes into RoleGameName.
		RoleInfo bean = new RoleInfo();
		bean.setDataType(dataType);
		// Every upload carries this same fixed string whatever the input.
		bean.setExtraDate("扩展数据");
		bean.setRoleFoundTime(userinfo_roleCreateTime);
		bean.setRoleGameName(userinfo_profession);
		bean.setRoleID(userinfo_gameRoleID);
		bean.setRoleLevel(userinfo_gameRoleLevel);
		bean.setRoleName(userinfo_gameRoleName);
		bean.setRoleVIP(userinfo_vipLevel);
		bean.setRoleMoneyNum(userinfo_gameRoleBalance);
		bean.setServerID(userinfo_serverID);
		bean.setServerName(userinfo_serverName);

		// Null is passed as the second argument, so no code in this class receives the upload's
		// outcome.
		XoSDK.uploadPlayInfo(bean,null);
	}
}
