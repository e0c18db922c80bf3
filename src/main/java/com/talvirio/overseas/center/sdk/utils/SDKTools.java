/*
 * Static helpers for the SDK: reading key/value settings from bundled assets, hex-encoding part of
 * a string, reading the device locale, building the country phone-code list, and fetching the
 * advertising ID before auth initialization. getFromAssets, getAssetIni and onISOCountry take the
 * Application from AllocationCenter, so it must be set before they run. onISOCountry and
 * getGoogleID hand their results to DataCenter instead of returning them. The asset, country and
 * advertising-ID methods log or print their errors and carry on, so callers see null, an empty or
 * partial value, or nothing stored.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.plugin.google.GoogleAdvertisingIdClient;
import com.talvirio.overseas.center.sdk.task.AuthInitializeTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * Loads a .properties asset through the given Context into a map with trimmed keys and values.
     * Any failure while opening, parsing or copying makes it return null rather than a partial
     * map, so callers must check for null.
     */
    @SuppressLint("NewApi")
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesFile) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        Map<String, String> map = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(assetsPropertiesFile));
            bufReader = new BufferedReader(inputReader);
            Properties pro = new Properties();
            pro.load(bufReader);
            map = new HashMap<String, String>();
            for (Object key : pro.stringPropertyNames()) {
                String keyStr = key.toString().trim();
                String keyVal = pro.getProperty(keyStr).trim();
                // If two keys trim to the same text, the one the loop meets first is kept.
                if (!map.containsKey(keyStr)) {
                    map.put(keyStr, keyVal);
                }
            }

        } catch (Exception e) {
            Logger.e("Tools-------------------->>>>>>>>" + e.toString());
            map = null;
        } finally {
            // Each close has its own catch, so a failure closing one reader still lets the other
            // be closed.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException ex) {
                    Logger.e("Tools-------------------->>>>>>>>" + ex.toString());
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException ex) {
                    Logger.e("Tools-------------------->>>>>>>>" + ex.toString());
                }
            }
        }
        return map;
    }

    /**
     * Scans a text asset line by line, ignoring lines that start with ";", and for lines
     * containing the XHHD_SID_YCHANNELB marker keeps the text after the first "=". A later
     * matching line overwrites an earlier one. With no match, or on any read error, the result is
     * "". For a line "XHHD_SID_YCHANNELB=42" the result is "42".
     */
    public static String getFromAssets(String fileName) {
        String strTemp = "";
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(AllocationCenter.getInstance().getApplication().getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = bufReader.readLine();
            while (line != null) {
                Logger.d("==>:" + line);
                if (!line.startsWith(";") && line.contains("XHHD_SID_YCHANNELB")) {
                    Logger.d("==>:" + line);
                    strTemp = SDKTools.getSubStrByIndex(line, 0);
                }
                line = bufReader.readLine();
            }
        } catch (Exception e) {
            Logger.e("盗版信息：" + e.toString());
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    Logger.d("Tools-------------------->>>>>>>>" + e.toString());
                }
            }
        }
        return strTemp;
    }

    /**
     * Parses properties the same way as getAssetPropConfig, but on failure it returns the map as
     * filled so far, which is empty if loading failed, instead of null.
     */
    public static Map<String, String> getAssetIni(String fileName) {
        InputStreamReader inputReader = null;
        Map<String, String> map = new HashMap<String, String>();
        try {
            inputReader = new InputStreamReader(
                    AllocationCenter.getInstance().getApplication().getResources()
                            .getAssets().open(fileName));
            Properties pps = new Properties();
            pps.load(inputReader);
            for (Object key : pps.stringPropertyNames()) {
                String keyStr = key.toString().trim();
                String keyVal = pps.getProperty(keyStr).trim();
                if (!map.containsKey(keyStr)) {
                    map.put(keyStr, keyVal);
                }
            }
        } catch (Exception e) {
            Logger.e("盗版信息：" + e.toString());
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    Logger.d("Tools-------------------->>>>>>>>" + e.toString());
                }
            }
        }
        return map;
    }

    /**
     * Returns the text after the first "=" with the last index characters cut off, and a negative
     * index counts as 0. With no "=", indexOf gives -1, so the whole string is used. For "k=value"
     * with index 2 this is substring(2, 5), which is "val".
     */
    private static String getSubStrByIndex(String id, int index) {
        int equalsIndex = id.indexOf("=");
        if (index < 0) {
            index = 0;
        }
        String value = id.substring(equalsIndex + 1, id.length() - index);
        return value;
    }

    /**
     * 将第一个 "S" 之前的部分转换成小写十六进制字符串
     */
    public static String encodeHex(String code) {
        // The separator is the uppercase of "s", used as a split regex, and the bytes come from
        // the platform default charset. "abSxy" keeps "ab", whose bytes 0x61 0x62 give "6162".
        // Input that is empty or starts with "S" gives "".
        return encodeHexStr(code.split(("s").toUpperCase(Locale.getDefault()))[0].toString().getBytes());
    }

    /**
     * Lookup tables indexed by a nibble value from 0 to 15; the one-argument encodeHexStr picks
     * the lowercase table.
     */
    private static final char[] DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final char[] DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    protected static String encodeHexStr(byte[] data) {
        return encodeHexStr(data, true);
    }

    protected static String encodeHexStr(byte[] data, boolean toLowerCase) {
        return encodeHexStr(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    protected static String encodeHexStr(byte[] data, char[] toDigits) {
        return new String(encodeHex(data, toDigits));
    }

    /**
     * Writes two characters per byte, high nibble first, so the output is twice the input length.
     * Masking before the unsigned shift keeps negative bytes in range: byte -1 gives (0xF0 & -1)
     * >>> 4 = 15 and 0x0F & -1 = 15, which is "ff".
     */
    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * On API level N and later it reads the first entry of the user's locale list, otherwise the
     * default Locale. It returns that locale's country code, which is empty when the locale
     * carries no region.
     */
    public static String getCountry() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.e(" 获取系统语言和国家 LocaleList.getDefault().get(0)");
            locale = LocaleList.getDefault().get(0);
        } else {
            Logger.e(" 获取系统语言和国家 Locale.getDefault()");
            locale = Locale.getDefault();
        }

        return locale.getCountry();
    }

    /**
     * Uses the same locale choice as getCountry and joins the parts as language_country, e.g.
     * "en_US". A locale without a region yields "en_".
     */
    public static String getLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.e(" 获取系统语言和国家 LocaleList.getDefault().get(0)");
            locale = LocaleList.getDefault().get(0);
        } else {
            Logger.e(" 获取系统语言和国家 Locale.getDefault()");
            locale = Locale.getDefault();
        }

        String localeName = locale.toString();
        Logger.e("当前的语言 ： " + localeName);

        String language = locale.getLanguage();
        String country = locale.getCountry();
        Logger.e("当前的语言 language ： " + language + "  当前的国家 country : " + country);
        return language + "_" + country;
    }

    /**
     * 获取语言的简写 比如  zh  en 中 英 ..（zh 返回 tw）
     */
    public static String getLanguageHead() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.e(" 获取系统语言和国家 LocaleList.getDefault().get(0)");
            locale = LocaleList.getDefault().get(0);
        } else {
            Logger.e(" 获取系统语言和国家 Locale.getDefault()");
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        // Only "zh" is remapped; every other language code is returned as the locale reports it.
        if (TextUtils.equals(language, "zh")) {
            language = "tw";
        }
        Logger.e(" language : " + language);
        return language;
    }

    /**
     * Builds the selectable country list from the string-array resource that ResourceUtils
     * resolves by the name xianyu_country_code, and stores it in DataCenter through setAllLocale.
     * Any exception is printed and swallowed.
     */
    public static void onISOCountry() {
        try {

            Application context = AllocationCenter.getInstance().getApplication();
            String[] countryCodes = context.getResources().getStringArray(ResourceUtils.getAttrId(context, "xianyu_country_code"));

            //换算 国家码姓名对应的关系
            int length;
            Map<String, String> map = new HashMap<String, String>();
            length = countryCodes.length;
            for (int i = 0; i < length; i++) {
                String entry = countryCodes[i];
                String[] codeParts = entry.split(",");
                // Each entry is split on commas and stored as part 1 mapped to part 0. The key is
                // later matched against ISO country codes, and the value becomes the phone code. A
                // later entry with the same key replaces an earlier one. An entry with fewer than
                // two parts throws, which aborts the whole list.
                map.put(codeParts[1], codeParts[0]);
            }

            String countryISO2_A = "";
            Map<String, Integer> letterPositions = new HashMap<>();

            CountryCodeBean bean = new CountryCodeBean();//存储总的属性和数据源
            List<String> letters = new ArrayList<>();// A B C D .... G
            List<CountryCodeBean.CountryPhoneCodeBean> listPhoneCodeBean = new ArrayList<>();//展示列表的所有国家数据

            //获取所有国家的英文简称
            String[] isoCountries = Locale.getISOCountries();
            // Advances once per kept country, so it equals the loop index and records each bean's
            // position in listPhoneCodeBean.
            int sumplace = 0;

            //新数组存储相同的国家数据
            List<String> localeCountries = new ArrayList<>();

            // Only codes that appear both in the platform ISO list and in the resource survive, in
            // the order Locale.getISOCountries returns them. Resource entries for codes the
            // platform does not list are dropped.
            for (int i = 0; i < isoCountries.length; i++) {
                String isoCountry = isoCountries[i];
                if (map.containsKey(isoCountry)) {//如果和字典中的key对应的上，则存储到新数组中
                    localeCountries.add(isoCountry);
                }
            }


            //创建对象
            for (int i = 0; i < localeCountries.size(); i++) {
                countryISO2_A = localeCountries.get(i);
                // This Locale has an empty language and only the region set; it is used solely to
                // look up display names in the default locale and in Chinese.
                Locale locale = new Locale("", countryISO2_A);

                final CountryCodeBean.CountryPhoneCodeBean countryPhoneCodeBean = new CountryCodeBean.CountryPhoneCodeBean();
                countryPhoneCodeBean.setCountry(countryISO2_A);//国家  简码
                countryPhoneCodeBean.setPhoneCountryCode(map.get(countryISO2_A));//国家的手机区号
                countryPhoneCodeBean.setDisplayCountry(locale.getDisplayCountry());//国家的名字
                countryPhoneCodeBean.setDisplayLanguage(locale.getDisplayLanguage());//语言名
                countryPhoneCodeBean.setDisplayCountryCN(locale.getDisplayCountry(Locale.CHINA));//国家的名字中文
                countryPhoneCodeBean.setDisplayLanguageCN(locale.getDisplayLanguage(Locale.CHINA));//语言名中文

                // A bean gets a rank code only when its first letter differs from the previous
                // code's. Other beans get null. This grouping assumes codes sharing a first letter
                // sit next to each other. For a kept list AD, AE, BA the rank codes are "A", null,
                // "B" and letterPositions is {A=0, B=2}.
                String firstLetter = countryISO2_A.substring(0, 1);
                //判断是否有上一个对象
                if (i == 0) {
                    countryPhoneCodeBean.setRankCode(firstLetter);//排头兵第一名
                    letterPositions.put(firstLetter, sumplace);
                    letters.add(firstLetter);
                } else {
                    String previousCountry = localeCountries.get(i - 1);
                    String firstLetterUp = previousCountry.substring(0, 1);

                    if (!TextUtils.equals(firstLetterUp, firstLetter)) {//首位字母不相等
                        countryPhoneCodeBean.setRankCode(firstLetter);//排头兵
                        letterPositions.put(firstLetter, sumplace);
                        letters.add(firstLetter);
                    } else {//首位字母相等 设置为null
                        countryPhoneCodeBean.setRankCode(null);
                    }
                }
                listPhoneCodeBean.add(countryPhoneCodeBean);
                sumplace++;
            }
            bean.setListPhoneCodeBean(listPhoneCodeBean);//国家列表
            bean.setLetterPositions(letterPositions);//首位字母在列表中的位置
            bean.setLetters(letters);//首位字母的列表
            Logger.e("mapplace.toString(): " + letterPositions.toString());
            // The bean is published only after the whole list is built, so an exception partway
            // through means setAllLocale is never called.
            DataCenter.getInstance().setAllLocale(bean);
            Logger.e("mListCountryCode.size(): " + listPhoneCodeBean.size());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 获取GoogleID，然后执行初始化task
     */
    public static void getGoogleID(final Context context) {
        // Each call runs the lookup on a new thread. That thread stores the ID in DataCenter and
        // then, in finally, starts AuthInitializeTask whether or not the lookup succeeded. So the
        // task starts after setAdvertisingId when the lookup works, and with no new ID stored when
        // it throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleAdvertisingIdClient.AdInfo info = GoogleAdvertisingIdClient.getAdvertisingIdInfo(context);
                    String advertisingId = info.getId();
                    DataCenter.getInstance().setAdvertisingId(advertisingId);
                    Logger.i("advertisingId : " + advertisingId);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    //执行初始化task
                    AuthInitializeTask initTast = new AuthInitializeTask(context);
                    initTast.start();
                }
            }
        }).start();

    }


}
