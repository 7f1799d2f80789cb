package com.garrolio.callername.sdkData;

/**
 * An app of the publisher's own account in the configuration: the same fields as every promoted
 * app.
 */
public class AccountwiseApp extends CrossPlatformDatum {
}
