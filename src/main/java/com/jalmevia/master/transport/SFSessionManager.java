/*
 * Stores the beacon list as Gson JSON under one key in a private preferences file, and notifies an
 * in-memory list of listeners after each write. setBeacons overwrites the list. logOut wipes the
 * whole file and then tells each listener both of the log-out and of the changed beacon list.
 */
package com.jalmevia.master.transport;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmevia.master.models.SFBeacon;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's session, with its beacon list, in the app's preferences and tells the
 * registered listeners when it changes.
 */
public class SFSessionManager {
    private static final String PREFERENCES = "com.jalmevia.lumberjackloyalty.session";
    private static final String KEY_BEACONS = "beacons";

    private final SharedPreferences mPreferences;
    /**
     * Listeners are only added, never removed, and are called in registration order.
     */
    private final List<SFSessionListener> mListeners = new ArrayList<>();

    public SFSessionManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void registerListener(SFSessionListener listener) {
        mListeners.add(listener);
    }

    /** The stored beacon list, or null when there is none. */
    public List<SFBeacon> getBeacons() {
        String json = mPreferences.getString(KEY_BEACONS, null);
        // Gson returns null for a null string, which is how the no-list case arises.
        return new Gson().fromJson(json, new TypeToken<List<SFBeacon>>() {}.getType());
    }

    public void setBeacons(List<SFBeacon> beacons) {
        // commit writes synchronously, so a listener calling getBeacons sees the new list.
        mPreferences.edit().putString(KEY_BEACONS, new Gson().toJson(beacons)).commit();
        for (SFSessionListener listener : mListeners) {
            listener.onBeaconListUpdated();
        }
    }

    public void logOut() {
        mPreferences.edit().clear().commit();
        for (SFSessionListener listener : mListeners) {
            listener.onUserLogOut();
            listener.onBeaconListUpdated();
        }
    }
}
