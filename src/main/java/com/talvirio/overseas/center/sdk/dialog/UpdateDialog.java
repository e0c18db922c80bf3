/*
 * Shows a version update prompt whose text comes from the caller, with cancel and confirm buttons.
 * Cancel closes the dialog, finishes the activity held by DataCenter and ends the process; confirm
 * opens the download URL from DataCenter's initialization data with a view intent and reports the
 * update through AFService. After a successful confirm the dialog stays open with the confirm
 * button made unclickable.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.plugin.AFService;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 版本更新提示框
 */
public class UpdateDialog extends BaseDialog{
	private TextView tv_content;

	public UpdateDialog(final Context context, String updateInfo) {
		super(context, "xianyu_dialog_update");
		
		tv_content = findViewById(ResourceUtils.getId(mContext, "tv_update_content"));
		
		//按钮
		Button but_cancel=findViewById(ResourceUtils.getId(mContext, "xianyugame_id_button_cancel"));//取消
		final Button but_confirm=findViewById(ResourceUtils.getId(mContext, "xianyugame_id_button_confirm"));//确认
		
		//更新内容提示语
		if(!StringUtils.isEmpty(updateInfo)){
			// When updateInfo is empty, the layout's own text is kept.
			tv_content.setText(updateInfo);
		}

		
		//--取消：退出游戏
		but_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				DataCenter.getInstance().getActivity().finish();
				// System.exit after finish ends the whole process, so declining the update leaves
				// the app closed.
				System.exit(0);
			}
		});
		
		but_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Missing update data or an empty URL logs and dismisses, but a null
					// InitalizeBean does nothing, leaving the dialog open and the button
					// clickable.
					InitalizeBean bean = DataCenter.getInstance().getInitalizeBean();
					if(bean!=null){
						InitalizeBean.UpdateDataBean data = bean.getUpdateData();
						if(data!=null){
							String url = data.getDownloadUrl();
							if(!StringUtils.isEmpty(url)){
								Uri uri = Uri.parse(url);
					            Logger.i("----更新地址-----uri--"+uri);
					            Intent intent = new Intent("android.intent.action.VIEW", uri);
					            DataCenter.getInstance().getActivity().startActivity(intent);
					            // Runs only after startActivity returns, so repeated taps cannot
					            // open the URL again or report the update twice.
					            but_confirm.setClickable(false);
					            
					            //上传更新
					            AFService.getInstance().update();
							} else {
								Logger.e("更新地址url为空.");
								dismiss();
							}
						}else{
							Logger.e("更新信息UpdateDataBean为空");
							dismiss();
							
						}
					}
				} catch (Exception e) {
					// Any exception, such as no activity able to handle the URI, is only printed;
					// the button then stays clickable and the dialog open.
					e.printStackTrace();
				}
			}
		});
		
	}
}
