/*
 * Bottom layer under SharePrefGet and SharePrefSet. Each write saves the node together with a
 * shared "id" entry holding the version, and each read first compares that id with the requested
 * version, returning null on a mismatch, on the "--" marker or on a stored value of the wrong
 * type.
 */
package com.talvirio.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvirio.common.StringUtils;

/**
 * SharePreference的工具类
 *
 */
class SharePrefTool {

    static void putNodeToPre(Context context, String preName,
                             String nodeName, String nodeValue, String versionId) {
        if ((context != null) && !StringUtils.isEmpty(preName)
                && !StringUtils.isEmpty(nodeName) && (nodeValue != null)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sharedPreferences.edit();
            // Because "id" is shared by the whole file, a node named "id" overwrites this version
            // marker in the same edit.
            ed.putString("id", versionId);
            ed.putString(nodeName, nodeValue); // 存入
            // commit writes synchronously, and its boolean result is ignored.
            ed.commit();
        }
    }

    static String getString(Context context, String preName, String nodeName, int version) {

        String rlt = null;

        if ((context != null) && !StringUtils.isEmpty(preName)
                && !StringUtils.isEmpty(nodeName)) {

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    preName, Context.MODE_PRIVATE);
            try {
                // A file never written has no id, so the "0" default lets only version 0 reads go
                // on.
                int temId = Integer.parseInt(sharedPreferences.getString("id",
                        "0"));
                if (temId != version)
                    return rlt;

                rlt = sharedPreferences.getString(nodeName, "--");

                // "--" marks a cleared node
                if ("--".equals(rlt)) {
                    rlt = null;
                }
            } catch (NumberFormatException nfe) {
                // getString throws ClassCastException when a key holds a non-string value; each of
                // these failures returns null, so callers fall back to their default.
                return null;
            } catch (ClassCastException cce) {
                return null;
            }
            return rlt;
        }
        return rlt;
    }
}
