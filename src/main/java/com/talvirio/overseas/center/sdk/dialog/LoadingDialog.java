/*
 * Builds a loading dialog that cannot be cancelled, attached to the activity held by DataCenter.
 * It hides the close icon, starts the frame animation found in the iv_loading background, and
 * stops that animation when dismissed.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 加载中界面
 */
public class LoadingDialog extends BaseDialog {

    private AnimationDrawable anim;

    public LoadingDialog() {
        super(DataCenter.getInstance().getActivity(), "xianyu_dialog_loading");
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        ImageView iv_loading = (ImageView) this.findViewById(ResourceUtils.getId(DataCenter.getInstance().getActivity(), "iv_loading"));
        ImageView pj_main_title_close = (ImageView) this.findViewById(ResourceUtils.getId(DataCenter.getInstance().getActivity(), "pj_main_title_close"));
        pj_main_title_close.setVisibility(View.GONE);
        // The cast works only if the iv_loading background is an AnimationDrawable.
        anim = (AnimationDrawable) iv_loading.getBackground();
        anim.start();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing anim means a second dismiss call skips stop().
        if (anim != null) {
            anim.stop();
            anim = null;
        }
    }

}
