/*
 * Login and registration dialog that serves as the view half of a presenter pair. Button clicks go
 * to the presenter, and the getters expose the typed values. Two radio tabs switch between a login
 * page and a register page. The login page is prefilled from the stored account history, and a
 * drop-down lets the user pick or delete saved accounts. A grid of channel tiles starts Google,
 * Facebook, Twitter, lead-code or quick login depending on the area type, and the profile
 * callbacks report the result to the login listener taken from DataCenter.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.adapter.LoginChannelAdapter;
import com.talvirio.overseas.center.sdk.dialog.adapter.LoginListAdapter;
import com.talvirio.overseas.center.sdk.dialog.presenter.MainViewPresenter;
import com.talvirio.overseas.center.sdk.listener.IMainViewListener;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.plugin.google.GoogleLogin;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.io.Serializable;
import java.util.List;

public class MainDialog extends BaseDialog implements IMainViewListener.View,
		Serializable, AdapterView.OnItemClickListener, ReadProfileListener {
	private View mTitleClose;
	private RadioButton mLoginButton;
	private RadioButton mRegistButton;
	/**
	 * True while the account drop-down is open; the expand button uses it to choose between
	 * opening and closing, and every close path resets it.
	 */
	private boolean isListPopWinShowing = false;

	private LinearLayout mLoginLayout;
	private ImageView mLoginExpand;
	private EditText mLoginUserName;
	private EditText mLoginPassword;
	private TextView mLoginEntry;
	private TextView mLoginForget;
	private GridView mLoginChannelView;
	private IMainViewListener.Presenter presenter;
	/**
	 * Created anew by initListPop on each open, so it stays null until the expand button is first
	 * clicked.
	 */
	private ListPopupWindow listpop;

	private RelativeLayout mRegistLayout;
	private EditText mRegistUserName;
	private EditText mRegistPassword;
	private EditText mRegistRePassword;
	private TextView mRegistProtect;
	private Button mRegistEntry;
	/**
	 * Saved account names in storage order, where index 0 fills the username at start; onRemoved
	 * replaces this list with a freshly loaded one, so a reference taken earlier through
	 * getListAccount stops following changes.
	 */
	private List<String> mHistoryUserNameList;
	/**
	 * Set by onItemClick just before a Google, Facebook or Twitter sign-in starts, and read by
	 * onReadProfileSuccess to tell the listener which mode succeeded.
	 */
	private XianyuType.UCLoginMode mLoginMode;
	private LoginUCListener mLoginUCListener;

	public MainDialog(Context context) {
		super(context, "xianyu_dialog_main");
		reportLoginUI();
		// setPresenter is the only place presenter is assigned, and initView calls
		// presenter.getChannels(), so the presenter must be created and attached before initView
		// runs.
		new MainViewPresenter(this);
		// The listener is read once here, so later changes to it in DataCenter do not reach this
		// dialog.
		mLoginUCListener = DataCenter.getInstance().getLoginUCListener();
		initView();
	}

	private void initView() {
		mTitleClose = getView("pj_main_title_close");
		mLoginButton = (RadioButton) getView("pj_main_title_login");
		mRegistButton = (RadioButton) getView("pj_main_title_regist");
		mTitleClose.setOnClickListener(mTitleCloseListener);
		mLoginButton.setOnClickListener(mLoginButtonListener);
		mRegistButton.setOnClickListener(mRegistButtonListener);
		mLoginLayout = (LinearLayout) getView("ll_main_login_page");
		mLoginUserName = (EditText) getView("pj_main_login_username");
		mLoginExpand = (ImageView) getView("pj_main_login_expand");
		mLoginPassword = (EditText) getView("pj_main_login_password");
		mLoginEntry = (TextView) getView("pj_main_login_entry");
		mLoginForget = (TextView) getView("pj_main_login_forget");
		mLoginChannelView = (GridView) getView("xianyugame_login_channels");
		mLoginEntry.setOnClickListener(mLoginEntryListener);
		mLoginForget.setOnClickListener(mLoginForgetListener);
		mLoginExpand.setOnClickListener(mLoginExpandListener);

		mRegistLayout = (RelativeLayout) getView("pj_main_regist_layout");
		mRegistUserName = (EditText) getView("pj_main_regist_username");
		mRegistPassword = (EditText) getView("pj_main_regist_password");
		mRegistRePassword = (EditText) getView("pj_main_regist_repassword");
		mRegistProtect = (TextView) getView("pj_main_regist_protect");
		mRegistEntry = (Button) getView("pj_main_regist_entry");

		mRegistEntry.setOnClickListener(mRegistEntryListener);
		mRegistProtect.setOnClickListener(mRegistProtectListener);

		// The click is queued on the view and runs after construction, which triggers
		// mLoginButtonListener so the login page is the visible one when the dialog opens.
		mLoginButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoginButton.performClick();
			}
		}, 50);

		initData();

		// Tile positions in this grid are what onItemClick switches on, so the order returned by
		// presenter.getChannels() must match the cases there.
		LoginChannelAdapter adapter = new LoginChannelAdapter();
		adapter.setChannels(presenter.getChannels());
		mLoginChannelView.setAdapter(adapter);
		mLoginChannelView.setOnItemClickListener(this);

		// Only in the japan area is the tv_main_protect text made clickable, and it leads to the
		// same handler as the register page's protect link.
		if (TextUtils.equals(PluginFactory.getInstance().getAreaType(),
				"japan")) {
			TextView mTextprotect = (TextView) getView("tv_main_protect");
			mTextprotect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					presenter.onRegistProtect();
				}
			});
		}
	}

	private void initData() {
		mHistoryUserNameList = UtilTools.getAccountList();
		// With an empty history the expand arrow keeps its layout visibility and both fields stay
		// empty.
		if (mHistoryUserNameList.size() > 0) {
			String lastLoginUsername = mHistoryUserNameList.get(0);

			mLoginExpand.setVisibility(View.VISIBLE);
			mLoginUserName.setText(lastLoginUsername);

			// A stored token for the account puts a fixed text into the password field; with no
			// token the field is left as it is.
			String token = UtilTools.getTokenByAccount(lastLoginUsername);
			if (!StringUtils.isEmpty(token)) {
				mLoginPassword.setText("XHHDSDKPWD");
			}
			mLoginExpand.setVisibility(View.VISIBLE);
		}
		// The watcher is added after the prefill, so the setText calls above do not trigger it;
		// afterwards, emptying the username clears the password so a filled password never stays
		// next to a blank account.
		mLoginUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (StringUtils.isEmpty(editable.toString())) {
					mLoginPassword.setText("");
				}
			}
		});
	}

	/**
	 * The popup is rebuilt each time the expand click opens it, so it always shows the current
	 * history list. Its height is capped at 400 px only when there are more than three accounts;
	 * otherwise it sizes to its rows.
	 */
	private void initListPop() {
		LoginListAdapter adapter = new LoginListAdapter(mHistoryUserNameList);
		adapter.setItemClickListener(mAccountItemListener);
		listpop = new ListPopupWindow(mContext);
		listpop.setAdapter(adapter);
		listpop.setAnchorView(mLoginUserName);
		listpop.setModal(false);
		if (mHistoryUserNameList.size() > 3) {
			listpop.setHeight(400);
		}
		// Any dismissal, including a tap outside the non-modal popup, marks the list closed and
		// switches the arrow back to the expand icon.
		listpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isListPopWinShowing = false;
				mLoginExpand.setImageResource(ResourceUtils.getDrawableId(
						mContext, "xianyu_expand_large_holo_light"));
			}
		});
	}

	/**
	 * Handles the drop-down rows: onSelected picks an account, onRemoved deletes it from the
	 * history and from storage.
	 */
	private LoginListAdapter.OnItemClickListener mAccountItemListener = new LoginListAdapter.OnItemClickListener() {
		@Override
		public void onSelected(int position) {
			// Picking fills both fields by the same token rule as initData, so any password typed
			// before is replaced or cleared.
			String account = mHistoryUserNameList.get(position);
			mLoginUserName.setText(account);
			String token = UtilTools.getTokenByAccount(account);
			if (!StringUtils.isEmpty(token)) {
				mLoginPassword.setText("XHHDSDKPWD");
			} else {
				mLoginPassword.setText("");
			}
			// dismiss also fires the dismiss listener, which resets the flag and swaps the arrow
			// icon back.
			listpop.dismiss();
			isListPopWinShowing = false;
		}

		@Override
		public void onRemoved(int position) {
			String account = mHistoryUserNameList.get(position);
			// The row is removed from the in-memory list first so the empty check below sees the
			// new size.
			mHistoryUserNameList.remove(position);
			if (mHistoryUserNameList.size() == 0) {
				listpop.dismiss();
				isListPopWinShowing = false;
				mLoginExpand.setVisibility(View.GONE);
				// Clearing the username also clears the password through the watcher added in
				// initData.
				mLoginUserName.setText("");
			}
			// Both the history entry and the token and id stored for the account are deleted.
			UtilTools.removeAccountFromAccountList(account);
			UtilTools.removeUserTokenAndXyid(account);
			// Read after any clearing above, so when the last account is removed this is empty and
			// the replacement below is skipped.
			String logedAccount = mLoginUserName.getText().toString();
			// 刷新列表
			mHistoryUserNameList = UtilTools.getAccountList();
			// If the removed account was the one shown and others remain, the first remaining
			// account takes its place, with its password filled by the same rule as initData.
			if (TextUtils.equals(account, logedAccount)
					&& mHistoryUserNameList.size() > 0) {
				// Example: history a, b, c with a shown; removing row 0 reloads the list as b, c
				// and the username becomes b, while removing b instead leaves a shown.
				mLoginUserName.setText(mHistoryUserNameList.get(0));
				String token = UtilTools.getTokenByAccount(mHistoryUserNameList.get(0));
				mLoginPassword.setText(StringUtils.isEmpty(token) ? "" : "XHHDSDKPWD");
			}
		}
	};
	private View.OnClickListener mTitleCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};
	private View.OnClickListener mLoginButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mLoginLayout.setVisibility(View.VISIBLE);
			mRegistLayout.setVisibility(View.GONE);
		}
	};
	private View.OnClickListener mRegistButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mLoginLayout.setVisibility(View.GONE);
			mRegistLayout.setVisibility(View.VISIBLE);
		}
	};
	private View.OnClickListener mLoginEntryListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			presenter.onLoginUser();
		}
	};
	private View.OnClickListener mLoginForgetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			presenter.onLoginForget();
		}
	};
	private View.OnClickListener mLoginExpandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A second click closes the open list, and the arrow icon is then reset by the dismiss
			// listener rather than here.
			if (isListPopWinShowing) {
				listpop.dismiss();
				isListPopWinShowing = false;
			} else {
				initListPop();
				listpop.show();
				isListPopWinShowing = true;
				// The collapse icon marks the list as open until the dismiss listener swaps it
				// back.
				mLoginExpand.setImageResource(ResourceUtils.getDrawableId(
						mContext, "xianyu_collapse_large_holo_light"));
			}
		}
	};
	private View.OnClickListener mRegistEntryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			presenter.onRegistAccount();
		}
	};
	private View.OnClickListener mRegistProtectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			presenter.onRegistProtect();
		}
	};

	/**
	 * 清除密码
	 */
	public void cleanPassword() {
		if (mLoginPassword != null) {
			mLoginPassword.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tile positions mean different channels per area: in japan, positions 0 to 3 are Google,
		// Facebook, Twitter and the lead-code dialog; in default, 0 to 2 are Google, Facebook and
		// quick login; any other area or position starts nothing.
		if (TextUtils.equals(PluginFactory.getInstance().getAreaType(),
				"japan")) {
			switch (position) {
			case 0:
				// Google login
				mLoginMode = XianyuType.UCLoginMode.GOOGLE_LOGIN;
				// The dialog itself is passed as the callback target; it implements
				// ReadProfileListener, whose three methods below forward to mLoginUCListener.
				GoogleLogin.getInstance().signIn(this);
				break;
			case 1:
				// Facebook login
				mLoginMode = XianyuType.UCLoginMode.FACEBOOK_LOGIN;
				FacebookManager.getInstance().login(this);
				break;
			case 2:
				// Twitter login
				mLoginMode = XianyuType.UCLoginMode.TWITTER_LOGIN;
				// Twitter login is started without passing this dialog.
				ThirdLoginManager.getInstance().onLogin(true);
				break;
			case 3:
				// lead code login
				LeadCodeDialog dlg = new LeadCodeDialog(DataCenter
						.getInstance().getActivity());
				dlg.show();
				break;
			}
		} else if (TextUtils.equals(PluginFactory.getInstance().getAreaType(),
				"default")) {
			switch (position) {
			case 0:
				// Google login
				mLoginMode = XianyuType.UCLoginMode.GOOGLE_LOGIN;
				GoogleLogin.getInstance().signIn(this);
				break;
			case 1:
				// Facebook login
				mLoginMode = XianyuType.UCLoginMode.FACEBOOK_LOGIN;
				FacebookManager.getInstance().login(this);
				break;
			case 2:
				// quick login
				presenter.doLoginQuick();
				break;
			}
		}
		// The dialog is registered with DataCenter after every tile tap, whichever branch ran,
		// including taps that started nothing.
		DataCenter.getInstance().setMainDialog(this);
	}

	@Override
	public void onReadProfileSuccess(ExtUserBean userInfo,
			String userInfoJSONString) {
		// Every outcome is dropped when DataCenter had no login listener at construction; on
		// success the mode chosen in onItemClick is sent along with the profile JSON.
		if (null != this.mLoginUCListener) {
			this.mLoginUCListener.onSuccess(mLoginMode.getValue(),
					userInfoJSONString);
		}
	}

	@Override
	public void onReadProfileCancel() {
		if (null != this.mLoginUCListener) {
			this.mLoginUCListener.onCancel();
		}
	}

	@Override
	public void onReadProfileError(FacebookException e) {
		if (null != this.mLoginUCListener) {
			this.mLoginUCListener.onFailure();
		}
	}

	@Override
	public void setPresenter(IMainViewListener.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public String getLoginAccount() {
		// The login account and password are returned untrimmed, while the three register getters
		// below trim surrounding spaces.
		return mLoginUserName.getText().toString();
	}

	@Override
	public String getLoginPwd() {
		return mLoginPassword.getText().toString();
	}

	@Override
	public String getRegistAccount() {
		// Trimmed, so "  bob " comes back as "bob".
		return mRegistUserName.getText().toString().trim();
	}

	@Override
	public String getRegistPwd() {
		return mRegistPassword.getText().toString().trim();
	}

	@Override
	public String getRegistRePwd() {
		return mRegistRePassword.getText().toString().trim();
	}

	@Override
	public List<String> getListAccount() {
		// Returns the live field, which onRemoved swaps for a freshly loaded list.
		return mHistoryUserNameList;
	}
}
