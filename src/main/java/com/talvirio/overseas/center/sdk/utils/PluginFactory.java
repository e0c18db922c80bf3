/*
 * Gives one shared place to read the app's configuration: developer parameters from a properties
 * asset, packaging settings from an ini asset, and the manifest meta-data. The instance is a
 * lazily created singleton. The ini map is cached in a field that the plugin-name and area lookups
 * load on first use, while getSDKParamsMap only returns what the last getSDKParams call loaded.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvirio.common.Logger;

import java.util.Map;

/**
 * 插件Debug和Plugin集中地.
 */
public class PluginFactory {
	/**开发者初始化参数*/
	private Map<String, String> configs;
	/**SDK打包配置信息*/
	private Map<String, String> SDKConfig;
	/**SDK区域，国内，国外*/
	private String area_type;
	
	/**
	 * Holder class: the JVM creates INSTANCE the first time getInstance touches it, which makes
	 * creation lazy and thread-safe without locks.
	 */
	public static class PluginFactoryInstance {
		private static final PluginFactory INSTANCE = new PluginFactory();
	}

	public static PluginFactory getInstance() {
		return PluginFactoryInstance.INSTANCE;
	}
	
	private PluginFactory() {
		
	}
	
	/**
	 * Reads the asset again on every call and replaces configs with the result.
	 */
	public XianYuParams getSDKParams(Context context) {
		configs = SDKTools.getAssetPropConfig(context, "developer_xianyu.properties");
		return new XianYuParams(configs);
	}
	
	public Map<String, String> getSDKConfig(){
		SDKConfig = SDKTools.getAssetIni("XHHD_CONFIGS.ini");
		return SDKConfig;
	}
	
	/**
	 * Null until getSDKParams has run at least once.
	 */
	public Map<String, String> getSDKParamsMap(){
		return configs;
	}
	
	/**
	 * 返回meta-data中的信息
	 */
	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				return appInfo.metaData;
			}
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d("-------------------->>>>>>>>" + e.toString());
        }
		// An empty Bundle, not null, when the package has no meta-data or cannot be found, so
		// callers can read keys without a null check.
		return new Bundle(); 
    }
	
	/**
	 * 获取第三方支付SDK 实例管理类名
	 */
	public String getThirdPayClassName() {
		String className = "";
		// Loads the ini on first use and reuses the cached map afterwards; a missing key yields an
		// empty string.
		if(SDKConfig==null){
			getSDKConfig();
		}
		if(SDKConfig!=null && SDKConfig.containsKey("THIRD_PAY_PLUGIN")){
			className =  SDKConfig.get("THIRD_PAY_PLUGIN");
		}
		return className;
	}
	
	/**
	 * 获取第三方登录组件名称
	 */
	public String getThirdLoginClassName(){
		String className = "";
		if(SDKConfig==null){
			getSDKConfig();
		}
		if(SDKConfig!=null && SDKConfig.containsKey("THIRD_LOGIN_PLUGIN")){
			className =  SDKConfig.get("THIRD_LOGIN_PLUGIN");
		}
		return className;
		
	}
	/**
	 * 获取渠道区域类型
	 */
	public String getAreaType(){
		// The area is cached once found; if AREA_TYPE is absent this returns null and repeats the
		// lookup on the next call.
		if(TextUtils.isEmpty(area_type)){
			if(SDKConfig==null){
				getSDKConfig();
			}
			if(SDKConfig!=null && SDKConfig.containsKey("AREA_TYPE")){
				area_type =  SDKConfig.get("AREA_TYPE");
			}
		}
		
		return area_type;
	}
}
