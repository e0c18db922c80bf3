/*
 * Backs a list of country phone codes. The adapter keeps its own copy of the beans, inflates a row
 * layout looked up by name, and reuses rows through a ViewHolder stored as each view's tag. Each
 * row shows the display country, the phone code with a leading plus and the country in
 * parentheses. An extra section appears only when the bean has a rank code. setAllLocale replaces
 * the copy and notifies observers.
 */
package com.talvirio.overseas.center.sdk.widget.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeListAdapter extends BaseAdapter {
    /**
     * The constructor and setAllLocale copy into this list, so later changes to the caller's list
     * show only after setAllLocale; the list passed in must be non-null.
     */
    private List<CountryCodeBean.CountryPhoneCodeBean> AllLocale = new ArrayList<>();
    private Activity context;

    public CountryCodeListAdapter(Activity context, List<CountryCodeBean.CountryPhoneCodeBean> allLocale) {
        this.context = context;
        this.AllLocale.addAll(allLocale);
    }

    public void setAllLocale(List<CountryCodeBean.CountryPhoneCodeBean> allLocale) {
        // Clearing first makes this a replacement rather than an append, and notifyDataSetChanged
        // makes the list redraw with the new count.
        AllLocale.clear();
        this.AllLocale.addAll(allLocale);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return AllLocale.size();
    }

    @Override
    public Object getItem(int position) {
        return AllLocale.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so after setAllLocale the same id can refer to a different bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh ;
        if (null == convertView) {
            // Inflating with a null root means the parent does not apply the row root's layout
            // params at inflation.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(),"xianyugame_choice_country_code_item"), null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            // A recycled row already carries its holder in the tag, which saves the findViewById
            // lookups.
            vh = (ViewHolder)convertView.getTag();
        }
        vh.bindView(position);
        return convertView;
    }



    private class ViewHolder{
        private TextView mTextViewCountryName;
        private TextView mTextViewcode;
        private TextView mTextViewCountryCode;
        private TextView mTextViewLast;
        private LinearLayout mLinearLayoutLast;

        public ViewHolder(View mView) {
            // Ids are resolved by name through the adapter's Activity; all five views must exist
            // in the row layout, or bindView calls setText or setVisibility on null.
            this.mTextViewCountryName = (TextView) mView.findViewById(ResourceUtils.getId(context,"tv_item_country_name"));
            this.mTextViewCountryCode = (TextView) mView.findViewById(ResourceUtils.getId(context,"tv_item_country_code"));
            this.mTextViewcode = (TextView) mView.findViewById(ResourceUtils.getId(context,"tv_item_country_code_name"));
            this.mTextViewLast = (TextView) mView.findViewById(ResourceUtils.getId(context,"tv_item_last"));
            this.mLinearLayoutLast = (LinearLayout) mView.findViewById(ResourceUtils.getId(context,"ll_item_last"));
        }

        public void bindView(int position) {
            CountryCodeBean.CountryPhoneCodeBean mLocaleBean = AllLocale.get(position);

            mTextViewCountryName.setText(mLocaleBean.getDisplayCountry());
            // Example: phone code 86 and country "CN" show "+86" and "(CN)".
            mTextViewCountryCode.setText("+"+mLocaleBean.getPhoneCountryCode());
            mTextViewcode.setText("("+mLocaleBean.getCountry()+")");

            String rankCode = mLocaleBean.getRankCode();
            // A null or empty rank code hides the section with GONE, so it takes no space. This
            // also hides it again on a recycled row that showed a rank code before.
            if (TextUtils.isEmpty(rankCode)) {
                mLinearLayoutLast.setVisibility(View.GONE);
            } else {
                Logger.e("VISIBLE--rankCode-- : " + rankCode);
                mLinearLayoutLast.setVisibility(View.VISIBLE);
                mTextViewLast.setText(rankCode);
            }


        }
    }
}
