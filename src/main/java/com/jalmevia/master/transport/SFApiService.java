/*
 * Retrofit interface for the backend: four GETs read points, modules, beacons and networks, and
 * two form-encoded POSTs send a beacon tracking entry and a bonus code. Each call returns the raw
 * ResponseBody, so each caller parses it itself.
 */
package com.jalmevia.master.transport;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The backend's calls. Each answers JSON, read with Gson or JSONObject by its caller.
 */
public interface SFApiService {
    @FormUrlEncoded
    @POST("beacons/track")
    Call<ResponseBody> trackBeaconMessage(@Field("beacon_id") String beaconId, @Field("message") String message);

    @GET("points")
    Call<ResponseBody> getPoints();

    @GET("modules")
    Call<ResponseBody> getTicketmasterModules();

    @GET("beacons")
    Call<ResponseBody> getBeacons();

    @GET("networks")
    Call<ResponseBody> getNetworks();

    @FormUrlEncoded
    @POST("bonus")
    Call<ResponseBody> redeemBonusCode(@Field("code") String code);
}
