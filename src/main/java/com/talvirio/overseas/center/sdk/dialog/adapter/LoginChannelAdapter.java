/*
 * Supplies login channel entries to a ListView or GridView, inflating one item layout per new row
 * and reusing recycled rows through a holder kept in the row's tag. setChannels appends entries
 * and refreshes; getView then binds icon background, name and hot badge from the entry at each
 * position.
 */
package com.talvirio.overseas.center.sdk.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginChannelAdapter extends BaseAdapter {

    /**
     * Starts empty and only grows, since setChannels appends; a second call shows both batches.
     */
    private List<LoginChannelBean> channels;

    public LoginChannelAdapter() {
        channels = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public LoginChannelBean getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so ids cannot tell entries apart.
        return 0;
    }

    public void setChannels(List<LoginChannelBean> channels) {
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Null means no recycled row: inflate the layout and cache its child views in a holder on
        // the tag; otherwise reuse the holder already stored there.
        if (convertView == null ) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xianyugame_login_channel_item"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Bind on every call, because a recycled row still shows its previous entry.
        holder.bindView(position);
        return convertView;
    }

    class ViewHolder {
        public ImageView channelIcon;
        public ImageView hotIcon;
        public TextView channelName;

        public ViewHolder(View view) {
            channelIcon = (ImageView) view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_channel_icon"));
            hotIcon = (ImageView) view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_channel_hot_icon"));
            channelName = (TextView) view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_channel_tile"));
        }

        private void bindView(int position) {
            LoginChannelBean loginChannelBean = channels.get(position);

            channelIcon.setBackgroundResource(loginChannelBean.getBgId());
            channelName.setText(loginChannelBean.getChannelName());
            // Set visibility both ways, or a recycled row keeps the badge of its earlier entry.
            if (loginChannelBean.isHot()) {
                hotIcon.setVisibility(View.VISIBLE);
            } else {
                hotIcon.setVisibility(View.GONE);
            }
        }
    }
}
