/*
 * Stand-in for the ad service's ad request, which cannot be had here. It keeps only the keywords,
 * which GoogleAdView shows; the other settings are taken and dropped, as nothing is requested.
 */
package com.google.ads;

public class AdSenseSpec {

    public enum AdType { TEXT_IMAGE }

    String keywords;

    public AdSenseSpec(String clientId) {
    }

    public AdSenseSpec setCompanyName(String companyName) {
        return this;
    }

    public AdSenseSpec setAppName(String appName) {
        return this;
    }

    public AdSenseSpec setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public AdSenseSpec setChannel(String channel) {
        return this;
    }

    public AdSenseSpec setAdType(AdType adType) {
        return this;
    }

    public AdSenseSpec setAdTestEnabled(boolean adTestEnabled) {
        return this;
    }
}
