/*
 * Plain JUnit checks with no activity. They cover ReflectUtils creating a class by name and
 * calling methods with boxed and null arguments, XianYuParams reading ints and tolerating a
 * missing map, and Base64 round trips that stay on one line.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.talvirio.common.Base64;
import com.talvirio.common.ReflectUtils;
import com.talvirio.overseas.center.sdk.utils.XianYuParams;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Rules under the plug-in calls, the config read at start and the encrypted request bodies. */
public class CommonRulesTest {

    /** A plug-in as ThirdLoginManager and ThirdPayManager call it by reflection. */
    public static class Plugin {
        /**
         * Holds the arguments of the last onActivityResult call so the test can read them back.
         */
        String got;

        public void onActivityResult(int requestCode, int resultCode, Object data) {
            got = requestCode + "/" + resultCode + "/" + data;
        }

        public String pay(String sku, String name, String orderNo) {
            return sku + name + orderNo;
        }
    }

    @Test
    public void reflectionMatchesBoxedAndNullArguments() {
        Plugin plugin = ReflectUtils.reflect(Plugin.class.getName()).newInstance().get();
        // 7 and -1 arrive boxed and must match the int parameters; null must match the Object
        // parameter.
        ReflectUtils.reflect(plugin).method("onActivityResult", 7, -1, null);
        assertEquals("7/-1/null", plugin.got);
        assertEquals("gemGemsNo1", ReflectUtils.reflect(plugin).method("pay", "gem", "Gems", "No1").get());
    }

    @Test
    public void paramsReadIntsAndToleratesNoFile() {
        Map<String, String> map = new HashMap<>();
        map.put("XianYu_APPID", "10001");
        assertEquals(10001, new XianYuParams(map).getInt("XianYu_APPID"));
        // Without a map, ints read as 0 and strings as null instead of failing.
        assertEquals(0, new XianYuParams(null).getInt("XianYu_APPID"));
        assertNull(new XianYuParams(null).getString("XianYu_APPKEY"));
    }

    @Test
    public void base64IsOneLineAndRoundTrips() {
        byte[] cipher = new byte[256];
        for (int i = 0; i < cipher.length; i++) {
            // 31 is odd, so i * 31 modulo 256 hits each of the 256 byte values once, including the
            // negative ones.
            cipher[i] = (byte) (i * 31);
        }
        String text = Base64.encode(cipher);
        // 256 bytes encode to 344 characters, which must stay on one line.
        assertFalse(text.contains("\n"));
        assertArrayEquals(cipher, Base64.decode(text));
    }
}
