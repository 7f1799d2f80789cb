/*
 * Read-only holder: Gson sets the public fields straight from the jsonData object by matching key
 * names, and the getters only return them, so there are no setters.
 */
package com.garrolio.callername.sdkData;

/**
 * The configuration's settings: the redirect pair (CF, CURL) and the AdMob (AM) and Facebook
 * (FB) ad keys. Each field's name is its JSON key.
 */
public class JsonData {
    /**
     * Gson matches keys case-sensitively by default, so these upper-case names must equal the JSON
     * keys exactly; a key that differs leaves its field null.
     */
    public String CF;
    public String CURL;
    /**
     * Every value, the priority included, arrives as a String; callers parse or compare it
     * themselves.
     */
    public String AMFBPriority;
    public String AMAPPID;
    public String AMINTERSTITIAL;
    public String AMBETA;
    public String AMNATIVE;
    public String AMRECTANGLE;
    public String AMBANNER;
    /**
     * FBAppID is the one mixed-case name, so its JSON key must keep that casing.
     */
    public String FBAppID;
    public String FBINTERSTITIAL;
    public String FBNATIVE;
    public String FBNATIVEBANNER;
    public String FBRECTANGLE;
    public String FBBANNER;

    public String getCF() {
        return CF;
    }

    public String getCURL() {
        return CURL;
    }

    public String getAMFBPriority() {
        return AMFBPriority;
    }

    public String getAMAPPID() {
        return AMAPPID;
    }

    public String getAMINTERSTITIAL() {
        return AMINTERSTITIAL;
    }

    public String getAMBETA() {
        return AMBETA;
    }

    public String getAMNATIVE() {
        return AMNATIVE;
    }

    public String getAMRECTANGLE() {
        return AMRECTANGLE;
    }

    public String getAMBANNER() {
        return AMBANNER;
    }

    public String getFBAppID() {
        return FBAppID;
    }

    public String getFBINTERSTITIAL() {
        return FBINTERSTITIAL;
    }

    public String getFBNATIVE() {
        return FBNATIVE;
    }

    public String getFBNATIVEBANNER() {
        return FBNATIVEBANNER;
    }

    public String getFBRECTANGLE() {
        return FBRECTANGLE;
    }

    public String getFBBANNER() {
        return FBBANNER;
    }
}
