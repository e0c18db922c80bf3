package com.talvirio.overseas.center.sdk.utils;

import android.content.Context;

import com.talvirio.common.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备网络信息
 */
public class EncryptUtils {

    /**
     * MAC of wlan0, else of the first interface that has one, as "aa:bb:..". "" when none is
     * readable (newer systems hide it).
     */
    public static String getMAC(Context context) {
        String mac = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (hw == null || hw.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : hw) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                if ("wlan0".equals(ni.getName())) {
                    return sb.toString();
                }
                if (mac.length() == 0) {
                    mac = sb.toString();
                }
            }
        } catch (Exception e) {
            Logger.e("getMAC error: " + e);
        }
        return mac;
    }

    /**
     * 获取本机ip: the first IPv4 address of an interface that is up and not loopback; "" if none.
     */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("getIp error: " + e);
        }
        return "";
    }
}
