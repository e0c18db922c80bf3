/*
 * Shows a result message box in one of three modes (warning, failure, success), with an icon for
 * the mode, a scrollable message and a confirm button whose text the caller supplies. Both
 * constructors store their arguments and then call initView, which looks up the views, applies the
 * mode through setStateIcon, wires the clicks and finally applies the cancel-hiding flag. Confirm
 * runs the optional callback and then closes; cancel only closes.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**请求结果，三种模式：警告（有取消和确定按钮），失败，成功**/
public class XianyuDialog extends BaseDialog {

	private ImageView mIvState;
	private Button mExecuteButton;
	private Button mCancelButton;
	private View mDivideView;

	private String mMessage;
	private String mComfirmText;
	private DialogType mDialogType;
	private XianyuDialogCallback mCallback;

	/**
	 * Only the six-argument constructor changes this; even when true, the cancel button shows only
	 * in WARN mode because setStateIcon hides it for the others.
	 */
	private boolean isShowCancel = true;

	// 提示框类型
	public enum DialogType {
		WARN, FAIL, SUCCESS
	}



	/**
	 * Only confirm has a callback, so a caller cannot tell a cancel from any other way the dialog
	 * closes.
	 */
	public interface XianyuDialogCallback {
		void onComfirm();
	}



	/**显示提示框**/
	public XianyuDialog(Context context, DialogType dialogType, String msg, String confirmText, XianyuDialogCallback callback) {
		super(context, "xianyugame_dialog");
		mDialogType = dialogType;
		mMessage = msg;
		mComfirmText = confirmText;
		mCallback = callback;

		initView();
	}
	
	/**
	 * isShowCancel is set before initView, as it must be, since initView reads it only once.
	 */
	public XianyuDialog(Context context, DialogType dialogType, String msg, String confirmText, boolean isShowCancel, XianyuDialogCallback callback) {
		super(context, "xianyugame_dialog");
		this.isShowCancel = isShowCancel;
		mDialogType = dialogType;
		mMessage = msg;
		mComfirmText = confirmText;
		mCallback = callback;

		initView();
	}

	private void initView() {
		// 获取控件id
		mExecuteButton = (Button) findViewById(ResourceUtils.getId(mContext, "xianyugame_id_button_confirm"));
		mCancelButton = (Button) findViewById(ResourceUtils.getId(mContext, "xianyugame_id_button_cancel"));
		mDivideView = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_divide"));
		mIvState = (ImageView) findViewById(ResourceUtils.getId(mContext, "xianyugame_id_iv_state"));
		TextView tv_message = (TextView) findViewById(ResourceUtils.getId(mContext, "xianyugame_id_tv_message"));
		tv_message.setText(mMessage);
		mExecuteButton.setText(mComfirmText);
		// 显示长文本
		tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());

		// setStateIcon runs before the isShowCancel check, so false always wins over WARN; for
		// example, WARN with false shows the divider but no cancel button.
		setStateIcon();
		clickEvents();
		
		if(!isShowCancel){
			mCancelButton.setVisibility(View.GONE);
		}
	}

	private void clickEvents() {
		// 执行
		mExecuteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so anything it opens appears while this dialog
				// is still showing; a null callback just closes.
				if (mCallback != null)
					mCallback.onComfirm();
				dismiss();
			}
		});
		// 取消
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// 修改图标
	private void setStateIcon() {
		// Divider and cancel button share one rule: visible for WARN, gone for FAIL and SUCCESS.
		mDivideView.setVisibility(mDialogType == DialogType.WARN ? View.VISIBLE : View.GONE);
		mCancelButton.setVisibility(mDialogType == DialogType.WARN ? View.VISIBLE : View.GONE);

		// dialogType must be non-null, since switching on a null enum throws NullPointerException;
		// the default branch is reached by no value of the three-value enum.
		switch (mDialogType) {
		case WARN:
			mIvState.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_warn"));
			break;
		case FAIL:
			mIvState.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_fail"));
			break;
		case SUCCESS:
			mIvState.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_success"));
			break;
		default:
			mIvState.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_warn"));
			break;
		}
	}

}
