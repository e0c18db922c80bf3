/*
 * Creates a payment order on the server and sends the purchase down one of three paths based on
 * the reply. start posts paramsMap to the pay-order endpoint. On success, the reply's data object
 * is parsed into a PayFKResDataBean and its order number is stored in DataCenter. Then either an
 * in-app purchase (ThirdPayManager or Google Play) or an H5 payment WebView is launched through
 * DataCenter's main-thread runner. The loading dialog is created when the request starts and is
 * shared by all callbacks, which close it through dismiss, except on the Google Play path.
 * payVerify separately builds a verification request from a channel order and hands it to
 * PayVerifyTask.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.app.Activity;
import android.text.TextUtils;

import com.talvirio.common.GsonUtil;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayFKResDataBean;
import com.talvirio.overseas.center.sdk.dialog.LoadingDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.PayFKListener;
import com.talvirio.overseas.center.sdk.listener.PayListener;
import com.talvirio.overseas.center.sdk.plugin.google.GooglePlay;
import com.talvirio.overseas.center.sdk.plugin.thirdPay.ThirdPayManager;
import com.talvirio.overseas.center.sdk.task.BaseTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;
import com.talvirio.overseas.center.sdk.widget.WebViewDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFKTask implements BaseTask {
	private Activity mActivity;
	private Map<String, String> paramsMap;

	/**
	 * checkY must equal this exactly for the in-app route; any other value, including null, sends
	 * the order to the H5 page.
	 */
	private final String FLAGYY = "r";
	// 验证的 返回值..为r的情况才允许支付
	private static final String IS_THIRD_PAY = "100"; // 如果支持第三方支付，此处返回的Code是100

	/**
	 * Stays null until onHttpStart runs; dismiss and the Google Play purchase both use this same
	 * instance.
	 */
	private LoadingDialog loadingDialog;

	public PayFKTask() {
	}

	/**
	 * A null map is replaced with an empty one, so start always posts a non-null map.
	 */
	public PayFKTask(Activity activity, Map<String, String> paramsMap, PayFKListener payUs) {
		mActivity = activity;
		if (paramsMap != null) {
			this.paramsMap = paramsMap;
		} else {
			this.paramsMap = new HashMap<String, String>();
		}
	}

	@Override
	public void start() {
		// Nothing after this call depends on the result; every outcome is handled inside the
		// listener callbacks below.
		HttpUtils.postJson(Api.mFuseUrl.PAY_ORDER, paramsMap, new HttpListener() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				loadingDialog = new LoadingDialog();
				loadingDialog.show();
			}

			@Override
			public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
				// With no data object, only the dialog is closed, and no PayListener callback is
				// made.
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					try {
						PayFKResDataBean payFKResDataBean = GsonUtil.parseJsonWithGson(data.toString(), PayFKResDataBean.class);
						if (payFKResDataBean != null) {
							final String extension = payFKResDataBean.getExtension(); // 支付信息
							final String orderNo = payFKResDataBean.getOrderNo();
							final String checkY = payFKResDataBean.getCheckY(); // 是否验证通过
							final String flag = payFKResDataBean.getFlag(); // 当前国家标识(字符编码)
							final String orderUrl = payFKResDataBean.getOrderUrl(); // H5支付地址
							Logger.i("---extension-- " + extension);
							// Stored before any branching so later tasks can read it: PayStateTask
							// reads it in its constructor, and the AF purchase reports use it.
							DataCenter.getInstance().setOrderNo(orderNo);

							// Both must hold: checkY equals "r" and the hex encoding of flag
							// equals the fixed string. Failing either one, including a null flag
							// or checkY, falls to the H5 branch below.
							if (TextUtils.equals(checkY, FLAGYY) && TextUtils.equals(SDKTools.encodeHex(flag), "307866663135")) {

								if (StringUtils.isEmpty(extension)) {
									dismiss();
									Logger.e("---无法支付-----extension为空--没有支付信息------");
								} else {
									// extension must be JSON text. Malformed text throws a
									// JSONException, which the catch below turns into a dismiss
									// with no listener callback.
									JSONObject exjson = new JSONObject(extension);// 解析支付信息
									final String channelProductId = exjson.optString("channelProductId"); // 获取SKUID
									final String channelProductName = exjson.optString("channelProductName"); // 获取商品名称

									Logger.i("---skuid-- " + channelProductId);

									if (!StringUtils.isEmpty(channelProductId)) {
										// getSupportThirdPay is read inside the runnable, so its
										// value at run time, not at response time, picks the
										// route.
										DataCenter.getInstance().runOnMainThread(new Runnable() {
											@Override
											public void run() {
												// Code "100" selects ThirdPayManager, which is not
												// given the dialog, so the dialog is closed first.
												// Google Play instead receives loadingDialog, and it
												// is not dismissed here.
												if (IS_THIRD_PAY.equals(DataCenter.getInstance().getSupportThirdPay())) {
													Logger.i("第三方支付code：100");
													dismiss();
													ThirdPayManager.getInstance().pay(channelProductId, channelProductName, orderNo);
												} else {
													Logger.i("google支付");
													GooglePlay.getInstance().purchaseInApp(channelProductId, orderNo, loadingDialog);
												}
											}
										});
									} else {
										dismiss();
										Logger.e("支付，skuid为空");
									}
								}

							} else {
								// The dialog is closed before the WebView opens. orderUrl is not
								// checked, so a null or empty URL is passed on as it is.
								dismiss();

								{
									Logger.e("验证通过 ,使用第三方渠道支付");

                                    DataCenter.getInstance().runOnMainThread(new Runnable() {
										@Override
										public void run() {
											Logger.e("调用WebView");
                                            // Uses DataCenter's activity rather than mActivity.
                                            // The title is looked up by the resource name
                                            // "xianyu_h5_pay".
                                            WebViewDialog webViewDialog = new WebViewDialog(DataCenter.getInstance().getActivity(),
                                                orderUrl, DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(DataCenter.getInstance().getActivity(), "xianyu_h5_pay")));
                                            webViewDialog.show();
										}
									});
								}
							}
						} else {
							dismiss();
						}
					} catch (Exception e) {
						dismiss();
						e.printStackTrace();
						Logger.e("PayFKResDataBean 解析数据失败，err: " + e.toString());
					}
				} else {
					dismiss();
				}
			}

			@Override
			public void onHttpFailure(String resultCode, String resultMsg) {
				Logger.e("--PayFKTask--" + "code: " + resultCode + "   --errorMsg: " + resultMsg);
				super.onHttpFailure(resultCode, resultMsg);
				dismiss();
				PayListener payListener = DataCenter.getInstance().getPayListener();
				if (payListener != null) {
					payListener.onPaysFailure();
				}

			}

			@Override
			public void onHttpException(String errorMsg) {
				Logger.e("--PayFKTask--" + "  --errorMsg: " + errorMsg);
				super.onHttpException(errorMsg);
				dismiss();
				PayListener payListener = DataCenter.getInstance().getPayListener();
				if (payListener != null) {
					payListener.onPaysCancelOrError();
				}

			}
		});
	}

	/**
	 * The null check covers calls made before onHttpStart has created the dialog.
	 */
	private void dismiss() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 支付验证
	 * 
	 * @param activity
	 * @param xyorderId
	 * @param orderID
	 * @param orderData
	 */
	public void payVerify(Activity activity, String xyorderId, String orderID, String orderData) {
		// orderData is parsed as JSON, gets loginMode added and is re-serialized as extension. Any
		// exception, such as bad orderData or a null PayInfoBean, is only printed, so no
		// verification is sent and no listener is called.
		try {
			PayVerifyTask payVerifyTask;
			// This local map shadows the field of the same name; the field is left untouched.
			Map<String, String> paramsMap = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(orderData);
			jsonObject.put("loginMode", DataCenter.getInstance().getCurrLoginMode());

			paramsMap.put("channelOrderNo", orderID);
			paramsMap.put("xyOrderNo", xyorderId);
			paramsMap.put("extension", jsonObject.toString());
			paramsMap.put("money", DataCenter.getInstance().getPayInfoBean().getMoney());// 支付金额
			paramsMap.put("currency", DataCenter.getInstance().getPayInfoBean().getCurrency());// 货币单位
			paramsMap.put("uid", DataCenter.getInstance().getMergeXyid());

			payVerifyTask = new PayVerifyTask(activity, paramsMap);
			payVerifyTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
