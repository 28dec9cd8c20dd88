// Stand-in for the Presence SDK's login API (see PresenceSDK).
package com.ticketmaster.presencesdk.login;

import android.content.Context;

import com.ticketmaster.presencesdk.PresenceSDK;

public class TMLoginApi {
    public enum BackendName { HOST, ARCHTICS }

    public enum LoginMethod { MANUAL, SAVED }

    private final Context context;

    private TMLoginApi(Context context) {
        this.context = context;
    }

    public static TMLoginApi getInstance(Context context) {
        return new TMLoginApi(context);
    }

    public void proceedToEventList() {
        PresenceSDK.getPresenceSDK(context).showEventList();
    }
}
