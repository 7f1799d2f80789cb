/*
 * Plain bean that Gson fills from a JSON object whose keys match the five field names;
 * AccountwiseApp and AllHotlink add nothing, so all three lists parse the same shape.
 */
package com.garrolio.callername.sdkData;

/**
 * One promoted app: the item of the configuration's app lists and of ThemeData's lists.
 */
public class CrossPlatformDatum {
    /**
     * A key missing from the JSON leaves its field null; nothing here defaults or checks the
     * values.
     */
    public String appName;
    public String logo;
    public String packageName;
    public String promoBanner;
    public String shortDiscription;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPromoBanner() {
        return promoBanner;
    }

    public void setPromoBanner(String promoBanner) {
        this.promoBanner = promoBanner;
    }

    public String getShortDiscription() {
        return shortDiscription;
    }

    public void setShortDiscription(String shortDiscription) {
        this.shortDiscription = shortDiscription;
    }
}
