package com.talvirio.overseas.center.sdk.bean;

import com.talvirio.overseas.center.sdk.common.Consts;

/**
 * Envelope of every response: {"code":"1","msg":...,"data":...}. The code is text ("05", "301",
 * "1011", ...).
 */
public class BaseResBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuc() {
        return Consts.REQ_SUC.equals(code);
    }
}
