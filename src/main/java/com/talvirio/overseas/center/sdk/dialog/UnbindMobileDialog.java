/*
 * Shows a dialog for unbinding the current phone number: it displays the number, lets the user
 * request a code and type it, and passes both actions to an UnbindMobilePresenter. The presenter
 * is wired back through setPresenter during construction and is given getCode and getCodeView to
 * read the typed code and the send-code view. When it reports success, the dialog asks the
 * UCRefreshListener to refresh; dismissing the dialog cancels the presenter's countdown.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.presenter.UnbindMobilePresenter;
import com.talvirio.overseas.center.sdk.listener.IUnbindMobileListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 解绑手机
 **/
public class UnbindMobileDialog extends BaseDialog implements IUnbindMobileListener.View{
	private EditText mEditUnbind;
	private TextView mTextCode;
	private UCRefreshListener listener;
	private UnbindMobilePresenter presenter;

	/**
	 * presenter stays null until setPresenter runs, so the click handlers and dismiss depend on
	 * that callback having happened inside this constructor.
	 */
	public UnbindMobileDialog(Context context, UCRefreshListener listener) {
		super(context, "xianyugame_dialog_uc_unbind");

		// presenter 通过 setPresenter 回传给本对话框
		new UnbindMobilePresenter(this);

		this.listener = listener;
		
		initView();
	}

	private void initView() {
		ImageView mImageClose = (ImageView) getView("xianyugame_id_ubm_close");
		TextView mTextBindinfo = (TextView) getView("xianyugame_uc_bind_info");
		TextView mTextTitle = (TextView) getView("xianyugame_id_ubm_title");
		mTextCode = (TextView) getView("xianyugame_uc_get_captcha");
		Button mButUnBind = (Button) getView("xianyugame_id_button_unbind");
		mEditUnbind = (EditText) getView("xianyugame_login_uc_unbind_captcha");

		mTextTitle.setText(ResourceUtils.getStringId(mContext, "xianyugame_uc_change_mobile"));

		// The info line is a format string filled with the number from getPhone, which can be an
		// empty string.
		mTextBindinfo.setText(String.format(ResourceUtils.getValueStringByResId(
								getContext(), "xianyugame_login_mobile_verified_number"),
								getPhone()));

		//一系列的点击事件处理
		mImageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// 获取验证码
		mTextCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onSendCode();
			}
		});

		// 解绑按钮
		mButUnBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onVerifyCode();
			}
		});
	}

	/**
	 * Prefers the current user bean's number and falls back to DataCenter's stored mobile when the
	 * bean is missing or its number is empty; for example, a bean with mobile "" yields
	 * DataCenter.getMobile().
	 */
	private String getPhone() {
		String phone = "";
		UserBean bean = DataCenter.getInstance().getCurrUserBean();
		if (bean != null) {
			phone = bean.getMobile();
		}
		if (TextUtils.isEmpty(phone)) {
			phone = DataCenter.getInstance().getMobile();
		}
		return phone;
	}

	/**
	 * The close icon also ends here, so every dismissal stops the countdown after the window is
	 * closed.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		//清除定时器
		presenter.cancelCountDown();
	}

	@Override
	public void setPresenter(IUnbindMobileListener.Presenter presenter) {
		this.presenter = (UnbindMobilePresenter) presenter;
	}

	@Override
	public TextView getCodeView() {
		return mTextCode;
	}

	@Override
	public String getCode() {
		// Returns the raw text, an empty string when nothing was typed; no checking happens here.
		return mEditUnbind.getText().toString();
	}

	/**
	 * Only notifies the refresh listener; the dialog itself stays open.
	 */
	@Override
	public void onVerifyCodeSucc() {
		if (listener != null) {
			listener.onRefreshUI();
		}
	}
}
