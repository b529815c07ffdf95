/*
 * Stand-in for Tencent COS's CosXmlServiceConfig (com.tencent.cos.xml.CosXmlServiceConfig, COS XML
 * Android SDK), which the registry does not serve. Written from FeedBackFragment and SharePresenter:
 * new CosXmlServiceConfig.Builder().setRegion(region).isHttps(false).builder().
 * It holds the region and whether uploads go over HTTPS.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.https = builder.https;
    }

    public String getRegion() {
        return region;
    }

    public boolean isHttps() {
        return https;
    }

    public static class Builder {
        private String region;
        private boolean https = true;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            this.https = isHttps;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
