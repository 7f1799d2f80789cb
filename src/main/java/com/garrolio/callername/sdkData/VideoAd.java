/*
 * Bean that Gson fills from one element of the videoAds array; every field is a String, the skip
 * time, ratio and rating included, so consumers parse them themselves.
 */
package com.garrolio.callername.sdkData;

/**
 * One video ad of the configuration; the splash copies each into AllAdsKeyPlace.videoAds.
 */
public class VideoAd {
    /**
     * Field names are the JSON keys; renaming one silently leaves it null after parsing.
     */
    public String appName;
    public String appLogo;
    public String appDescription;
    public String videoUrl;
    /**
     * A caller turning this into a number must handle a null or non-numeric value, which the model
     * never checks.
     */
    public String videoSkipTime;
    public String appDownloadLink;
    public String videoRatio;
    public String appRating;
    public String reviewUser;
    /**
     * Download counts stay text too, so they display exactly as the server formatted them.
     */
    public String downloads;

    public String getAppName() {
        return appName;
    }

    /**
     * Gson writes the fields directly by reflection, so these setters serve only code that builds
     * a VideoAd by hand.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoSkipTime() {
        return videoSkipTime;
    }

    public void setVideoSkipTime(String videoSkipTime) {
        this.videoSkipTime = videoSkipTime;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public void setAppDownloadLink(String appDownloadLink) {
        this.appDownloadLink = appDownloadLink;
    }

    public String getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(String videoRatio) {
        this.videoRatio = videoRatio;
    }

    public String getAppRating() {
        return appRating;
    }

    public void setAppRating(String appRating) {
        this.appRating = appRating;
    }

    public String getReviewUser() {
        return reviewUser;
    }

    public void setReviewUser(String reviewUser) {
        this.reviewUser = reviewUser;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }
}
