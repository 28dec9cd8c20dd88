/*
 * Each public load picks an SFApiService call and the Gson type to read, and hands both to load,
 * which enqueues the call and passes the parsed body, or null, to a listener. loadPoints wraps the
 * listener to pick out the points field. loadBeacons wraps it to store non-null lists in the
 * session manager before passing them on. Every listener must therefore treat null as failure.
 */
package com.jalmevia.master.transport;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFBeacon;
import com.jalmevia.master.models.SFTicketmasterModule;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads what the main screen shows from the backend. Each listener gets the result on the main
 * thread, or null when the call fails.
 */
public class SFDataManager {
    public interface SFDataListener<T> {
        void onDataLoaded(T data);
    }

    /**
     * Used only to reach resources for the base URL when the service is built.
     */
    private final Context mContext;

    public SFDataManager(Context context) {
        mContext = context;
    }

    public void loadPoints(final SFDataListener<String> listener) {
        // The body is read as a JsonObject, and only its points member, as a string, reaches the
        // caller; for a body {"points":120} the listener gets "120".
        load(SFApiUtils.getSecureService(mContext).getPoints(), JsonObject.class, new SFDataListener<JsonObject>() {
            @Override
            public void onDataLoaded(JsonObject json) {
                listener.onDataLoaded(json == null ? null : json.get("points").getAsString());
            }
        });
    }

    public void loadTicketmasterModules(SFDataListener<List<SFTicketmasterModule>> listener) {
        load(SFApiUtils.getSecureService(mContext).getTicketmasterModules(),
                new TypeToken<List<SFTicketmasterModule>>() {}.getType(), listener);
    }

    /** Loads the beacons and hands them to the session manager. */
    public void loadBeacons(final SFDataListener<List<SFBeacon>> listener) {
        load(SFApiUtils.getSecureService(mContext).getBeacons(), new TypeToken<List<SFBeacon>>() {}.getType(),
                new SFDataListener<List<SFBeacon>>() {
                    @Override
                    public void onDataLoaded(List<SFBeacon> beacons) {
                        // A failed load leaves the stored list as it was, so a later getBeacons
                        // still returns the previous beacons.
                        if (beacons != null) {
                            SFApplication.getSessionManager().setBeacons(beacons);
                        }
                        listener.onDataLoaded(beacons);
                    }
                });
    }

    /** Reads the body as JSON of the given type. */
    private <T> void load(Call<ResponseBody> request, final Type type, final SFDataListener<T> listener) {
        // Retrofit on Android delivers both callbacks on the main thread, which lets listeners
        // touch views directly.
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                T data = null;
                try {
                    if (response.isSuccessful()) {
                        // A non-2xx status, an unreadable body or JSON that doesn't fit the type
                        // all end as null, so the listener is called once per response either way.
                        data = new Gson().fromJson(response.body().string(), type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onDataLoaded(data);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Network errors and cancelled calls also report null.
                listener.onDataLoaded(null);
            }
        });
    }
}
