/*
 * Retrofit turns this interface into a GET of sdkdata under APIClient's base URL, parsed into
 * SdkMainModel.
 */
package com.garrolio.callername.sdkData;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The configuration request the splash sends: the promoted apps, the video ads and the ad keys.
 */
public interface APIInterface {

    @GET("sdkdata")
    Call<SdkMainModel> doGetListResources();
}
