/*
 * Shows a searchable list of country phone-code entries taken from the DataCenter singleton, with
 * a letter side bar that scrolls the list to each letter's recorded position. Typing a keyword and
 * pressing search filters entries by substring. Clearing the field restores the full list. Tapping
 * an entry hands it to the listener taken from DataCenter, if one is set, and closes the screen.
 * initDatas must fill mAllLocale before onCreate builds the adapter and the side bar from it.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.widget.adapter.CountryCodeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceCountryCodeActivity extends Activity {

    private SideBarView mSideBarView;
    private EditText mEtCountryCode;
    private Button mButCountryCodeSearch;
    private ListView mListViewCountry;
    private CountryCodeListAdapter adapter;        //	自定义的适配器
    private CountryCodeBean mAllLocale;
    private TextView mTextViewSearchdatahint;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilTools.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(this,"xianyu_activity_choice_country_code"));
        // Must run before the adapter is created below, because mAllLocale is dereferenced there.
        initDatas();

        mEtCountryCode = findViewById(ResourceUtils.getId(this, "et_country_code"));
        mButCountryCodeSearch = findViewById(ResourceUtils.getId(this, "but_country_code_search"));
        mListViewCountry = findViewById(ResourceUtils.getId(this, "lv_country_code_list"));
        mSideBarView = findViewById(ResourceUtils.getId(this, "sbv_letter_list"));
        ImageView mImageViewClose = findViewById(ResourceUtils.getId(this, "pj_main_title_close"));
        mTextViewSearchdatahint = findViewById(ResourceUtils.getId(this, "tv_item_country_search_data"));
        mButCountryCodeSearch.setOnClickListener(searchListener);
        // The adapter starts with the full list, and setAllLocale later swaps its contents between
        // the full list and search results.
        adapter = new CountryCodeListAdapter(this, mAllLocale.getListPhoneCodeBean());
        mListViewCountry.setAdapter(adapter);
        mListViewCountry.setOnItemClickListener(itemClickListener);
        Logger.d("----mAllLocale  : " + mAllLocale.getListPhoneCodeBean().size());
        adapter.notifyDataSetChanged();
        mSideBarView.addAll(mAllLocale.getLetters());
        // Maps each side-bar letter to an index in the full list, which is the list shown whenever
        // the side bar is visible.
        letterPositions = mAllLocale.getLetterPositions();

        mSideBarView.setOnLetterChangeListener(new SideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                Logger.e("----onLetterChange  : " + letter);
                // The Integer is unboxed to int, so every letter in the side bar needs an entry in
                // letterPositions.
                int position = letterPositions.get(letter);
                mListViewCountry.setSelection(position);
                Logger.e("----setSelection   position : " + position);
            }

            @Override
            public void onReset() {

            }
        });
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field acts here. Non-empty text does not filter until the search
                // button is pressed, and this branch brings back the full list, the side bar and
                // the list view.
                if (TextUtils.isEmpty(s.toString())) {
                    if (mListViewCountry.getVisibility() == View.GONE) {
                        mListViewCountry.setVisibility(View.VISIBLE);
                    }
                    adapter.setAllLocale(mAllLocale.getListPhoneCodeBean());
                    mSideBarView.setVisibility(View.VISIBLE);
                    mTextViewSearchdatahint.setVisibility(View.GONE);
                }
            }
        });

        // The listener is read once, at creation, so a listener set in DataCenter later is not
        // seen by this screen.
        mListener = DataCenter.getInstance().getIChoiceCountryCodeListener();
    }

    private void initDatas() {
        mAllLocale = DataCenter.getInstance().getAllLocale();

    }

    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String keyword = mEtCountryCode.getText().toString();
            Logger.d("--mEtCountryCode--- str : " + keyword);
            // An empty keyword is ignored and leaves whatever list is currently shown.
            if (!TextUtils.isEmpty(keyword)) {
                onSearch(keyword);
            }

        }
    };

    private void onSearch(String mKeyWord) {
        String country;
        String country_short;
        List<CountryCodeBean.CountryPhoneCodeBean> listSearch = new ArrayList<>();
        List<CountryCodeBean.CountryPhoneCodeBean> list = mAllLocale.getListPhoneCodeBean();
        for (CountryCodeBean.CountryPhoneCodeBean bean : list) {
            country = bean.getDisplayCountry();
            country_short = bean.getCountry();
            Logger.e("--onSearch--  displayLanguage : " + country_short);
            // contains is case-sensitive: the keyword "Chi" matches a display name "China", but
            // "chi" does not unless the country code field contains it.
            if ((country.contains(mKeyWord)) || (country_short.contains(mKeyWord))) {
                Logger.e("--onSearch--  country : " + country);
                Logger.e("--onSearch--  displayLanguage : " + country_short);
                listSearch.add(bean);
            }
        }
        if (listSearch.size() > 0) {
            adapter.setAllLocale(listSearch);
            // an earlier search without results may have hidden the list
            mListViewCountry.setVisibility(View.VISIBLE);
            mTextViewSearchdatahint.setVisibility(View.GONE);
        } else {
            mListViewCountry.setVisibility(View.GONE);
            mTextViewSearchdatahint.setVisibility(View.VISIBLE);
        }
        // The side bar is hidden for both outcomes, so its positions, which index the full list,
        // are never applied to a filtered list.
        mSideBarView.setVisibility(View.GONE);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the adapter's current contents, so after a search it refers to the
            // filtered list, not the full one.
            CountryCodeBean.CountryPhoneCodeBean locale = (CountryCodeBean.CountryPhoneCodeBean) adapter.getItem(position);
            Logger.e("默认语言代码: " + locale.getLanguage());
            Logger.e("默认地区代码: " + locale.getCountry());
            Logger.e("---------------------------------------");
            Logger.e("默认语言描述: " + locale.getDisplayLanguage());
            Logger.e("默认地区描述: " + locale.getDisplayCountry());
            // With no listener set, tapping an entry only closes the screen.
            if (mListener != null) {
                mListener.onClickBack(locale);
            }
            finish();
        }
    };
    private IChoiceCountryCodeListener mListener;
    /**
     * Assigned in onCreate from mAllLocale, before any letter change can reach the side-bar
     * callback.
     */
    private Map<String, Integer> letterPositions;
}
