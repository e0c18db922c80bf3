/*
 * Sends a POST request whose body is a single string and returns the response text. The map
 * overload copies each key/value pair into a JSONObject, encrypts that JSON text with RSAUtils
 * under the fixed public key, and passes the ciphertext to the string overload. The string
 * overload writes the ciphertext as the body and joins the response lines. Neither overload
 * throws. The map overload returns "" on a null map, an empty ciphertext or any exception. The
 * string overload returns null when the request or the read fails.
 */
package com.talvirio.overseas.center.sdk.http;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.utils.RSAUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class XianyuHttpUtils {

    /**
     * 用于加密请求参数的RSA密钥
     */
    public static final String ORDER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB";

    /**
     * post请求，参数转为JSON并经RSA加密后发送
     *
     * @param api 接口
     * @param params 参数
     * @return 返回请求结果
     */
    public static String httpPost(String api, Map<String, String> params) {
        // A null map skips encryption and the network entirely and yields "".
        if (null != params) {
            try {
                JSONObject json = new JSONObject();
                Iterator<String> keyIterator = params.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    String val = params.get(key);
                    // Every value is stored as a JSON string, and org.json drops a key whose value
                    // is null, so such entries are not sent.
                    json.put(key, val);
                }
                // The whole JSON text, for example {"uid":"7"}, is encrypted as one string, and
                // only the ciphertext becomes the request body.
                String encrypt = RSAUtils.encrypt(ORDER_PUBLIC_KEY, json.toString());
                // An empty ciphertext stops here, before any connection is opened.
                if(StringUtils.isEmpty(encrypt)) return "";
                Logger.setTesting(1, "XHHDhttpPost post请求："+api);
                Logger.setTesting(1, "XHHDhttpPost post请求json："+json);
                Logger.setTesting(1, "XHHDhttpPost post请求encrypt："+encrypt);
                // The string overload's result is passed through unchanged, so this method also
                // returns null when the request fails.
                return httpPost(api, encrypt);
            } catch (Exception e) {
                // A failure while building or encrypting the JSON is printed and falls through to
                // the "" return.
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * post请求
     *
     * @param urlStr 接口
     * @param json  参数
     * @return 返回请求结果
     */
    public static String httpPost(String urlStr, String json) {
        // Declared outside the try so the finally block can close it.
        InputStreamReader inputReader = null;
        BufferedReader bufferedReader;
        String line;
        URL url;
        HttpURLConnection connection = null;
        DataOutputStream outputStream;
        // Stays null unless the full response has been read at the assignment below.
        String result = null;
        try {
            try {
                url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();
                // 允许输入
                connection.setDoInput(true);
                // 允许输出
                connection.setDoOutput(true);
                // 设置post请求方式
                connection.setRequestMethod("POST");
                // 设置字符集及json请求
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Charset", "utf-8");
                connection.setUseCaches(false);
                // 设置超时时间
                connection.setConnectTimeout(5 * 2000);
                // 输出JSON文本
                outputStream = new DataOutputStream(connection.getOutputStream());
                // The body is sent as the UTF-8 bytes of the string, and DataOutputStream adds
                // nothing to them.
                outputStream.write(json.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();

                // getInputStream sends the request and waits for the reply. A status of 400 or
                // above makes it throw, which lands in the catch and leaves result null.
                inputReader = new InputStreamReader(connection.getInputStream());
                bufferedReader = new BufferedReader(inputReader);
                StringBuffer strBuffer = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line breaks, so a multi-line reply such as "a\nb" becomes
                    // "ab".
                    strBuffer.append(line);
                }
                result = strBuffer.toString();
                Logger.setTesting(1, "XHHDhttpPost post请求result:" + result);
            } catch (Exception e) {
                // The error is only logged, and the method still returns normally with result
                // null.
                Logger.setTesting(4, "XHHDhttpPost post请求result:" + e.toString());
                Logger.e("XHHDhttpPost 请求：error info:" + e.toString());
            }
        } finally {
            try {
                if (connection != null) {
                    // The response code is read here only for logging, and an IOException from it
                    // is swallowed.
                    Logger.setTesting(1, "XHHDhttpPost post请求返回操作码："+connection.getResponseCode());
                }
            } catch (IOException e) {
            }
            if (connection != null) {
                // The connection is released whether the request succeeded or failed.
                connection.disconnect();
            }
            try {
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (IOException e) {

            }
        }
        return result;
    }

}
