/*
 * Holds the init response as read by Gson: whether an update is forced and where to get it,
 * whether to show the floating window and an ad, and an agreement link. The int flags are
 * primitives, so a key missing from the JSON reads as 0, which for floatingWindowStatus means show
 * the float view. updateData and adData stay null when absent and need a check before use.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * Gson bean of the init/sdk/init data. updateForceApp 1 = forced update; floatingWindowStatus
 * 0 = show the float view; adStatus 1 = show the ad.
 */
public class InitalizeBean {
    private int updateForceApp;
    private UpdateDataBean updateData;
    private int floatingWindowStatus;
    private int adStatus;
    private AdDataBean adData;
    private String agreementUrl;

    public int getUpdateForceApp() {
        return updateForceApp;
    }

    /**
     * Overwrites the parsed value, so anything that reads getUpdateForceApp afterwards sees the
     * new one.
     */
    public void setUpdateForceApp(int updateForceApp) {
        this.updateForceApp = updateForceApp;
    }

    public UpdateDataBean getUpdateData() {
        return updateData;
    }

    public int getFloatingWindowStatus() {
        return floatingWindowStatus;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public AdDataBean getAdData() {
        return adData;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public static class UpdateDataBean {
        private String downloadUrl;
        private String updateLog;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateLog() {
            return updateLog;
        }
    }

    public static class AdDataBean {
        //广告图片
        private String adUrl;
        private String adJumpUrl;
        private String adTitle;

        public String getAdUrl() {
            return adUrl;
        }

        public String getAdJumpUrl() {
            return adJumpUrl;
        }

        public String getAdTitle() {
            return adTitle;
        }
    }
}
