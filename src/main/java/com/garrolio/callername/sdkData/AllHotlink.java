package com.garrolio.callername.sdkData;

/**
 * A hotlinked app of the configuration: the same fields as every promoted app.
 */
public class AllHotlink extends CrossPlatformDatum {
}
