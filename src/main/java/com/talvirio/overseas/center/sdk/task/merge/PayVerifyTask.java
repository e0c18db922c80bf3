/*
 * Posts the verification parameters built by PayFKTask.payVerify to the pay-callback endpoint and
 * reports the outcome to PayListener. Success repeats the steps of PayStateTask.resultReduction:
 * onPaysSuccess with the CP order and product ids, then AF and Facebook purchase events. A server
 * failure reports onPaysFailure, and a transport exception reports onPaysCancelOrError.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.app.Activity;

import com.talvirio.common.Logger;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付验证Task
 */
public class PayVerifyTask implements BaseTask {
	private Activity mActivity;
	/**
	 * Kept as given and posted unchanged; unlike PayFKTask, a null map is not replaced.
	 */
	private Map<String, String> params;

	public PayVerifyTask(Activity activity, Map<String, String> params) {
		this.mActivity = activity;
		this.params = params;
	}

	@Override
	public void start() {
		HttpUtils.postJson(Api.mFuseUrl.PAY_CALLBACK, params, new HttpListener() {
			@Override
			public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
				// Reaching onHttpSuccess is treated as a verified payment; the response body is
				// not inspected.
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
					Logger.e("PayVerifyTask --AF,FB上报支付");
					AFService.getInstance().purchase(payInfobean.getMoney(), DataCenter.getInstance().getOrderNo(), payInfobean.getCpOrderID());
					// The money string is parsed as a double, so "0.99" logs 0.99. A non-numeric
					// or null value throws here, after the listener has already been told of
					// success.
					FacebookUpload.getInstance().logPurchase(1, payInfobean.getProductName(), payInfobean.getProductID(), payInfobean.getCurrency(),
							Double.valueOf(payInfobean.getMoney()));
				}

			}

			@Override
			public void onHttpFailure(String resultCode, String resultMsg) {
				super.onHttpFailure(resultCode, resultMsg);
				// The server's code and message are logged before the generic failure callback,
				// since the listener receives neither.
				Logger.e("PayVerifyTask --code : " + resultCode + "      errorMsg : " + resultMsg);
				PayListener payListener = DataCenter.getInstance().getPayListener();
				if (payListener != null) {
					payListener.onPaysFailure();
				}
			}

			@Override
			public void onHttpException(String errorMsg) {
				super.onHttpException(errorMsg);
				Logger.e("PayVerifyTask --      errorMsg : " + errorMsg);
				PayListener payListener = DataCenter.getInstance().getPayListener();
				if (payListener != null) {
					payListener.onPaysCancelOrError();
				}
			}

		});
	}
}
