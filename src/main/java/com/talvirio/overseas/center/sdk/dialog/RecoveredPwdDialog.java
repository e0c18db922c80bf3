/*
 * Password recovery dialog serving as the view for RecoveredPwdPresenter, with getters that expose
 * the account, the bound address, the country code and the typed code. The user first taps phone
 * or email, and both choice rows are then disabled, so the method stays fixed for the rest of the
 * dialog. Choosing phone registers a country-code listener in DataCenter, opens
 * ChoiceCountryCodeActivity on tap and asks the presenter for the current country. Each success
 * callback closes this dialog and opens a confirmation dialog.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.dialog.presenter.RecoveredPwdPresenter;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.listener.IRecoveredPwdListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.widget.ChoiceCountryCodeActivity;

/**
 * Password recovery for one account, by phone or by email. isByEmail decides which presenter
 * calls the code and confirm buttons make.
 */
public class RecoveredPwdDialog extends BaseDialog implements
		IRecoveredPwdListener.View {
	private EditText mEditBindAcc;
	private TextView mTextCode;
	private EditText mEditCode;
	private IRecoveredPwdListener.Presenter presenter;
	private LinearLayout mLinearMobile;
	private LinearLayout mLinearEmail;
	private LinearLayout mLinearFindMobEmail;
	private LinearLayout mLinearCountryOnclick;

	/**
	 * Calling code without the plus sign; null until onDefault or a country pick sets it, and
	 * never set on the email path.
	 */
	private String phoneCode;
	private TextView mTextViewCountryMobileCode;

	/**
	 * Starts false, so before either row is tapped the code and confirm buttons take the phone
	 * branch.
	 */
	private boolean isByEmail = false;
	private String account;

	public RecoveredPwdDialog(Context context, String account) {
		super(context, "xianyugame_dialog_recovered_pwd");
		// account is assigned after the presenter is built but before initView, which reads it for
		// the header text.
		new RecoveredPwdPresenter(this);
		this.account = account;
		initView();
	}

	private void initView() {
		ImageView mImageClose = (ImageView) getView("xianyugame_id_rpwd_close");
		mLinearMobile = (LinearLayout) getView("ll_find_password_by_mobile");
		mLinearEmail = (LinearLayout) getView("ll_find_password_by_email");
		TextView mTextAcc = (TextView) getView("xianyugame_id_recover_account");
		mLinearFindMobEmail = (LinearLayout) getView("ll_find_pwd_main_mob_email");
		mEditBindAcc = (EditText) getView("xianyugame_edit_bind_account");
		mTextCode = (TextView) getView("xianyugame_rpwd_get_captcha");
		Button mButConfirm = (Button) getView("xianyugame_find_pwd_change_confirm");
		mEditCode = (EditText) getView("xianyugame_login_rpwd_unbind_captcha");
		mLinearCountryOnclick = (LinearLayout) getView("ll_country_recovered_mobile_onclick");
		mTextViewCountryMobileCode = (TextView) getView("tv_bind_country_recovered_mobile_code");

		// The header is the localized label followed directly by the account name, with no
		// separator added here.
		String accountTip = ResourceUtils.getValueStringByResId(mContext,
				"xiangyugame_login_tv_account") + account;
		mTextAcc.setText(accountTip);
		mImageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mLinearMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				findMobile();
			}
		});
		mLinearEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				findEmail();
			}
		});

		mTextCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isByEmail) {
					presenter.onAccountVerifyEmail();
				} else {
					presenter.onAccountVerifyPhone();
				}
			}
		});

		mButConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isByEmail) {
					presenter.onRecoveredPwdEmail();
				} else {
					presenter.onRecoveredPwdPhone();
				}
			}
		});

	}

	private IChoiceCountryCodeListener mListener = new IChoiceCountryCodeListener() {
		@Override
		public void onClickBack(CountryCodeBean.CountryPhoneCodeBean backBean) {
			// A null result from the country picker leaves the previous code and label in place.
			if (backBean != null) {
				String countryCode = backBean.getCountry();
				phoneCode = backBean.getPhoneCountryCode();
				// Example: country "AB" with code "12" shows as "AB  +12", with two spaces before
				// the plus.
				mTextViewCountryMobileCode.setText(countryCode + "  +"
						+ phoneCode);
			}
		}
	};

	private void findMobile() {
		isByEmail = false;
		mLinearFindMobEmail.setVisibility(View.VISIBLE);
		mLinearMobile.setEnabled(false);
		mLinearEmail.setEnabled(false);
		mLinearCountryOnclick.setVisibility(View.VISIBLE);

		// The picker runs as a separate activity; mListener is left in DataCenter before it can be
		// opened, and its onClickBack updates phoneCode and the label.
		DataCenter.getInstance().setIChoiceCountryCodeListener(mListener);
		mLinearCountryOnclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataCenter.getInstance()
						.getActivity()
						.startActivity(
								new Intent(mContext,
										ChoiceCountryCodeActivity.class));
			}
		});
		// Asks the presenter for the current country; onDefault is the method that fills the code
		// and label from such a result.
		presenter.onCurrentCountry();
	}

	private void findEmail() {
		isByEmail = true;
		mLinearFindMobEmail.setVisibility(View.VISIBLE);
		// Only the hint changes on the email path; the same edit field holds either the phone
		// number or the email address that getBindAccount returns.
		mEditBindAcc
				.setHint(ResourceUtils
						.getValueStringByResId(mContext,
								"xianyugame_login_input_set_email_format"));
		mLinearMobile.setEnabled(false);
		mLinearEmail.setEnabled(false);
		mLinearCountryOnclick.setVisibility(View.GONE);
	}

	@Override
	public void setPresenter(IRecoveredPwdListener.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public String getCode() {
		return mEditCode.getText().toString();
	}

	@Override
	public TextView getCodeView() {
		return mTextCode;
	}

	@Override
	public String getBindAccount() {
		return mEditBindAcc.getText().toString();
	}

	@Override
	public String getAccount() {
		return account;
	}

	@Override
	public void onRecPhoneSucc() {
		dismiss();
		// dismiss runs first, so the success dialog takes this dialog's place rather than opening
		// on top of it.
		new XianyuDialog(
				mContext,
				XianyuDialog.DialogType.SUCCESS,
				ResourceUtils.getValueStringByResId(mContext,
						"xianyugame_recovered_suc_tip_phone"),
				ResourceUtils.getValueStringByResId(mContext,
						"xianyugame_dialog_bt_confirm"), null).show();
	}

	@Override
	public void onRecEmailSucc() {
		dismiss();
		new XianyuDialog(
				mContext,
				XianyuDialog.DialogType.SUCCESS,
				ResourceUtils.getValueStringByResId(mContext,
						"xianyugame_recovered_suc_tip_email"),
				ResourceUtils.getValueStringByResId(mContext,
						"xianyugame_dialog_bt_confirm"), null).show();
	}

	@Override
	public void onDefault(String[] country) {
		// country[0] is taken as the calling code and country[1] as the label, so the array needs
		// at least two entries.
		phoneCode = country[0];
		mTextViewCountryMobileCode.setText(country[1] + "  +" + phoneCode);
	}

	@Override
	public String getPhoneCode() {
		return phoneCode;
	}
}
