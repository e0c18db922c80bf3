/*
 * Shows an ad popup with a title bar, a banner image loaded from the ad's image URL and a close
 * button. Showing the dialog reports an ad view through AFService. Tapping the banner dismisses
 * the dialog, reports an ad click with the merged xyid and opens the ad's jump URL in
 * H5WebViewActivity.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.plugin.AFService;
import com.talvirio.overseas.center.sdk.utils.ImageLoaderFactory;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.widget.H5WebViewActivity;

public class ADPopwindowDialog extends BaseDialog {


    private ImageLoader mImageLoader;

    private InitalizeBean.AdDataBean mBean;

    private ImageView mBanner;
    private View mClose;


    public ADPopwindowDialog(Context context, InitalizeBean.AdDataBean bean) {
        super(context, "xianyu_dialog_adpop");
        this.mBean = bean;
        // Views are looked up by resource name through ResourceUtils, so the layout passed to
        // super must contain each id used below, or findViewById returns null and the next call on
        // that view fails.
        mImageLoader = ImageLoaderFactory.getImageLoader(getContext());
        mBanner = (ImageView) findViewById(ResourceUtils.getId(mContext,"iv_adpop"));
        mBanner.setClickable(true);
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                AFService.getInstance().ad_click(DataCenter.getInstance().getMergeXyid());
                Intent intent = new Intent(mContext, H5WebViewActivity.class);
                intent.putExtra("url",mBean.getAdJumpUrl());
                intent.putExtra("params", "?");
                intent.putExtra("url_type", 5);
                intent.putExtra("title", mBean.getAdTitle());
                // Needed because mContext is not necessarily an Activity, and starting an activity
                // from a non-Activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        mClose = findViewById(ResourceUtils.getId(mContext,"pj_main_title_close"));
        TextView titleView = (TextView) findViewById(ResourceUtils.getId(mContext,"pj_main_title_text"));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(bean.getAdTitle());
        mClose.setVisibility(View.VISIBLE);
        // Caching in memory and on disk lets the banner reappear without a new download when the
        // same URL is shown again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        mImageLoader.displayImage(mBean.getAdUrl(), mBanner, options);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show() on every show() call, so showing the same dialog twice
        // reports two views.
        AFService.getInstance().ad_view(DataCenter.getInstance().getMergeXyid());
    }

}
