/*
 * Dialog that removes the email bound to the current user once a verification code is checked,
 * serving as the view for UnbindEmailPresenter. It shows the current email in a formatted info
 * line and sends the send-code and unbind taps to the presenter. Its getters expose the code view
 * and the typed code. When onVerifyCodeSucc is called, it closes and asks the optional refresh
 * listener to update the caller's screen.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.presenter.UnbindEmailPresenter;
import com.talvirio.overseas.center.sdk.listener.IUnbindEmailListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

public class UnbindEmailDialog extends BaseDialog implements
		IUnbindEmailListener.View {
	private TextView mTextCodeView;
	private EditText mEditCode;
	private Button mButUnbind;
	private IUnbindEmailListener.Presenter presenter;
	private UCRefreshListener listener;

	public UnbindEmailDialog(Context context, UCRefreshListener listener) {
		super(context, "xianyugame_dialog_uc_unbind");
		// The presenter is built before initView, whose click handlers call it.
		new UnbindEmailPresenter(this);
		this.listener = listener;
		initView();
	}

	private void initView() {
		ImageView mImageClose = (ImageView) getView("xianyugame_id_ubm_close");
		TextView mTextTitle = (TextView) getView("xianyugame_id_ubm_title");
		TextView mTextBindinfo = (TextView) getView("xianyugame_uc_bind_info");
		mTextCodeView = (TextView) getView("xianyugame_uc_get_captcha");
		mButUnbind = (Button) getView("xianyugame_id_button_unbind");
		mEditCode = (EditText) getView("xianyugame_login_uc_unbind_captcha");
		// getStringId yields a resource id, so this uses the setText overload that takes a string
		// resource.
		mTextTitle
				.setText(ResourceUtils.getStringId(mContext,
						"xianyugame_login_title_remove_email"));
		// getEmail returns an empty string when there is no current user, and the info line then
		// shows the template with a blank address.
		mTextBindinfo.setText(String.format(ResourceUtils
				.getValueStringByResId(getContext(),
						"xianyugame_login_mobile_verified_email"), getEmail()));

		mImageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		mTextCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onSendCode();
			}
		});

		mButUnbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onVerifyCode();
			}
		});
	}

	@Override
	public String getEmail() {
		UserBean bean = DataCenter.getInstance().getCurrUserBean();
		String email = "";
		if (bean != null) {
			email = bean.getEmail();
		}
		return email;
	}

	@Override
	public void setPresenter(IUnbindEmailListener.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public TextView getCodeView() {
		return mTextCodeView;
	}

	@Override
	public String getCode() {
		return mEditCode.getText().toString();
	}

	@Override
	public void onVerifyCodeSucc() {
		dismiss();
		// The refresh listener is optional; when it is null the dialog only closes.
		if (listener != null) {
			listener.onRefreshUI();
		}
	}
}
