/*
 * Carries the data for a country-code picker: the full country list plus two indexes over it,
 * letterPositions for jumping to a letter's first row and letters for the side index. The three
 * are set separately, so whoever builds the bean must keep them consistent with the list order.
 * For example, rows 0 to 2 starting with A and row 3 starting with B give letterPositions {A=0,
 * B=3} and letters [A, B].
 */
package com.talvirio.overseas.center.sdk.bean;

import java.util.List;
import java.util.Map;

/**
 * 国家区号列表: the country list, first letter → its first row in the list (0-based), and the letters.
 */
public class CountryCodeBean {
    private List<CountryPhoneCodeBean> listPhoneCodeBean;
    /**
     * Values are indexes into listPhoneCodeBean, so they go stale if that list is re-sorted or
     * filtered without rebuilding this map.
     */
    private Map<String, Integer> letterPositions;
    private List<String> letters;

    public List<CountryPhoneCodeBean> getListPhoneCodeBean() {
        return listPhoneCodeBean;
    }

    public void setListPhoneCodeBean(List<CountryPhoneCodeBean> listPhoneCodeBean) {
        this.listPhoneCodeBean = listPhoneCodeBean;
    }

    public Map<String, Integer> getLetterPositions() {
        return letterPositions;
    }

    public void setLetterPositions(Map<String, Integer> letterPositions) {
        this.letterPositions = letterPositions;
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
    }

    /**
     * One country row: its ISO code, its dialling code, and its display names together with their
     * CN variants.
     */
    public static class CountryPhoneCodeBean {
        //ISO 两位简码
        private String country;
        /**
         * Stored as text, so the code keeps whatever formatting its source gives it.
         */
        private String phoneCountryCode;
        private String displayCountry;
        private String displayLanguage;
        private String displayCountryCN;
        private String displayLanguageCN;
        //首字母, 只有每组第一个有
        private String rankCode;
        //没有地方赋值
        private String language;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPhoneCountryCode() {
            return phoneCountryCode;
        }

        public void setPhoneCountryCode(String phoneCountryCode) {
            this.phoneCountryCode = phoneCountryCode;
        }

        public String getDisplayCountry() {
            return displayCountry;
        }

        public void setDisplayCountry(String displayCountry) {
            this.displayCountry = displayCountry;
        }

        public String getDisplayLanguage() {
            return displayLanguage;
        }

        public void setDisplayLanguage(String displayLanguage) {
            this.displayLanguage = displayLanguage;
        }

        public void setDisplayCountryCN(String displayCountryCN) {
            this.displayCountryCN = displayCountryCN;
        }

        public void setDisplayLanguageCN(String displayLanguageCN) {
            this.displayLanguageCN = displayLanguageCN;
        }

        public String getRankCode() {
            return rankCode;
        }

        public void setRankCode(String rankCode) {
            this.rankCode = rankCode;
        }

        public String getLanguage() {
            return language;
        }
    }
}
