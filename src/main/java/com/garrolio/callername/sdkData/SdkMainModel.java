/*
 * Top-level object Gson builds from the sdkdata response; the lists and jsonData hold the nested
 * objects.
 */
package com.garrolio.callername.sdkData;

import java.util.List;

/**
 * The configuration answer. Gson fills the fields by their names, which are the JSON keys.
 */
public class SdkMainModel {
    /**
     * A list key absent from the response leaves its list null, not empty, so callers check before
     * iterating.
     */
    public List<CrossPlatformDatum> crossPlatformData;
    public List<AllHotlink> allHotlink;
    public List<AccountwiseApp> accountwiseApp;
    public List<VideoAd> videoAds;
    public JsonData jsonData;
    /**
     * The flag arrives as a String and its value is not checked here.
     */
    public String adsShowFlag;

    public List<CrossPlatformDatum> getCrossPlatformData() {
        return crossPlatformData;
    }

    public List<AllHotlink> getAllHotlink() {
        return allHotlink;
    }

    public List<AccountwiseApp> getAccountwiseApp() {
        return accountwiseApp;
    }

    public List<VideoAd> getVideoAds() {
        return videoAds;
    }

    public JsonData getJsonData() {
        return jsonData;
    }

    public String getAdsShowFlag() {
        return adsShowFlag;
    }
}
