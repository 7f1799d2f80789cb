/*
 * getClient builds one Retrofit lazily and returns that same object on every later call; its Gson
 * converter maps JSON bodies onto the sdkData classes.
 */
package com.garrolio.callername.sdkData;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The promo and ad-configuration server's Retrofit client, made once. getClient takes no Context,
 * so the server's address is a setting here rather than a resource: this machine's loopback.
 */
public class APIClient {
    /**
     * Retrofit requires a base URL ending in a slash so relative paths such as sdkdata resolve
     * under it.
     */
    public static final String BASE_URL = "http://127.0.0.1:8755/";
    public static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
