/*
 * Groups two enums that pair each constant with a fixed int code read through getValue: login
 * providers, whose codes skip 3 to 5, and task types numbered 0 to 2.
 */
package com.talvirio.overseas.center.sdk.bean;

public class XianyuType {

  public  enum UCLoginMode  {
        XIANYU_LOGIN(0),
        GOOGLE_LOGIN(1),
        FACEBOOK_LOGIN(2),
        TWITTER_LOGIN(6);
        private int value;

        UCLoginMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

 public    enum UCTaskType {
        LOGIN(0),
        TOKEN_LOGIN(1),
        REGISTER(2);
        private int value;

        UCTaskType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
