/*
 * Builds an SFApiService on the base URL from resources. Each call makes a new Retrofit instance
 * with no converter added, so every call yields a raw ResponseBody.
 */
package com.jalmevia.master.transport;

import android.content.Context;

import com.jalmevia.master.R;

import retrofit2.Retrofit;

public class SFApiUtils {
    /** The backend's service, on the api_base_url setting. */
    public static SFApiService getSecureService(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .build()
                .create(SFApiService.class);
    }
}
