/*
 * Asks the server for the status of the current order and turns it into a PayListener callback.
 * The order number is captured from DataCenter at construction, so the task must be built after
 * PayFKTask has stored it. Statuses "2" and "3" report success through resultReduction and send AF
 * and Facebook purchase events. Statuses "1" and "4" report failure, and any other value makes no
 * callback. HTTP failures and exceptions both report onPaysFailure.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.PayFKBean;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.PayListener;
import com.talvirio.overseas.center.sdk.plugin.AFService;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookUpload;
import com.talvirio.overseas.center.sdk.task.BaseTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayStateTask implements BaseTask {

	private String orderID;

	public PayStateTask() {
		// Read once; a later order stored in DataCenter does not change what this instance
		// queries.
		orderID = DataCenter.getInstance().getOrderNo();
	}

	@Override
	public void start() {
		// An empty or null order number only logs; no listener is told.
		if (StringUtils.isEmpty(orderID)) {
			Logger.e("-PayStateTask-    orderID为空");
		} else {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// extension is always sent as an empty string for a status query.
			paramsMap.put("extension", "");
			// Whitespace is trimmed, so " A1 " is sent as "A1".
			paramsMap.put("orderNo", orderID.trim());

			HttpUtils.postJson(Api.mFuseUrl.PAY_STATE, paramsMap, new HttpListener() {
				@Override
				public void onHttpSuccess(JSONObject json, String msg) throws JSONException {
					if (json != null) {
						// A missing "data" key yields an empty string. That, like "0" or an
						// unknown code, matches no branch, so no callback is made.
						String status = json.optString("data");
						/*
						 * 0 订单初始化状态 1 已生成订单 2 已付款 3 订单结单(回调成功) 4 订单结单(回调失败)
						 */

						if (TextUtils.equals(status, "1")) {
							Logger.i("----PayResultBySuccess: status : 生成订单");
							PayListener payListener = DataCenter.getInstance().getPayListener();
							if (payListener != null) {
								payListener.onPaysFailure();
							}

						} else if (TextUtils.equals(status, "2")) {
							Logger.i("----PayResultBySuccess: status : 订单已付款");
							resultReduction();

						} else if (TextUtils.equals(status, "3")) {
							Logger.i("----PayResultBySuccess: status : 订单完成（回调CP成功）");
							resultReduction();

						} else if (TextUtils.equals(status, "4")) {
							Logger.i("----PayResultBySuccess: status : 订单完成（回调CP失败）");
							PayListener payListener = DataCenter.getInstance().getPayListener();
							if (payListener != null) {
								payListener.onPaysFailure();
							}
						}

					} else {
						Logger.e("----PayResultBySuccess: data json is null");
						PayListener payListener = DataCenter.getInstance().getPayListener();
						if (payListener != null) {
							payListener.onPaysFailure();
						}

					}

				}

				@Override
				public void onHttpFailure(String resultCode, String resultMsg) {
					super.onHttpFailure(resultCode, resultMsg);
					PayListener payListener = DataCenter.getInstance().getPayListener();
					if (payListener != null) {
						payListener.onPaysFailure();
					}
				}

				@Override
				public void onHttpException(String errorMsg) {
					// Unlike PayFKTask, a transport exception here also reports onPaysFailure
					// rather than onPaysCancelOrError.
					super.onHttpException(errorMsg);
					PayListener payListener = DataCenter.getInstance().getPayListener();
					if (payListener != null) {
						payListener.onPaysFailure();
					}
				}
			});
		}
	}

	/**
	 * 恢复结果
	 */
	private void resultReduction() {
		// The success callback needs only a listener; without a PayInfoBean it receives an empty
		// PayFKBean. The analytics reports need only the PayInfoBean, so each part runs
		// independently of the other.
		PayListener payListener = DataCenter.getInstance().getPayListener();
		PayInfoBean payInfobean = DataCenter.getInstance().getPayInfoBean();
		if (payListener != null) {
			PayFKBean payFKBean = new PayFKBean();
			if (payInfobean != null) {
				payFKBean.setOrderID(payInfobean.getCpOrderID());
				payFKBean.setProductID(payInfobean.getProductID());
			}

			payListener.onPaysSuccess(payFKBean);
		}
		if (payInfobean != null) {
			Logger.i("----PayResultBySuccess: resultReduction : AF,FB上报支付");
			// The AF report reads DataCenter's order number at this moment, not the orderID
			// captured in the constructor.
			AFService.getInstance().purchase(payInfobean.getMoney(), DataCenter.getInstance().getOrderNo(), payInfobean.getCpOrderID());
			FacebookUpload.getInstance().logPurchase(1, payInfobean.getProductName(), payInfobean.getProductID(), payInfobean.getCurrency(),
					Double.valueOf(payInfobean.getMoney()));
		}
	}

}
