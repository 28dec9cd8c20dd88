// Stand-in for the Ticketmaster Presence SDK, a sign-in and ticket service that no registry serves.
// It shows a plain login view and a plain event-list view in the host's container, logs in on a
// tap, grants no ticket access and calls no server.
package com.ticketmaster.presencesdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ticketmaster.presencesdk.login.PresenceLoginListener;
import com.ticketmaster.presencesdk.login.PresenceSdkConfigListener;
import com.ticketmaster.presencesdk.login.TMLoginApi;

public class PresenceSDK {
    private static PresenceSDK instance;

    private PresenceSdkConfigListener configListener;
    private PresenceLoginListener loginListener;
    private Activity activity;
    private int containerId;
    private String consumerKey;
    private String teamName;
    private int brandingColor;
    private boolean loggedIn;

    public static synchronized PresenceSDK getPresenceSDK(Context context) {
        if (instance == null) {
            instance = new PresenceSDK();
        }
        return instance;
    }

    public void registerConfigListener(PresenceSdkConfigListener listener) {
        configListener = listener;
    }

    public void setConfig(String consumerKey, String teamName, boolean useNewAccountsManager) {
        if (consumerKey == null || consumerKey.isEmpty()) {
            configListener.onPresenceSdkConfigFailed("Missing consumer key");
            return;
        }
        this.consumerKey = consumerKey;
        this.teamName = teamName;
        configListener.onPresenceSdkConfigSuccessful();
    }

    public void setBrandingColor(int color) {
        brandingColor = color;
    }

    /**
     * Ignores the configuration it is given; the real SDK applies it.
     */
    public void setExperienceConfiguration(ExperienceConfiguration configuration) {
    }

    public void start(Activity activity, int containerId, PresenceLoginListener listener) {
        this.activity = activity;
        this.containerId = containerId;
        loginListener = listener;
        if (loggedIn) {
            showEventList();
        } else {
            loginToHost();
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void loginToHost() {
        Button login = new Button(activity);
        login.setText("Log in to " + teamName);
        login.setBackgroundColor(brandingColor);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loggedIn = true;
                showEventList();
                // Reports the fixed token "token", where the real SDK passes the access token its
                // login obtained.
                loginListener.onLoginSuccessful(TMLoginApi.BackendName.HOST, "token");
            }
        });
        show(login);
    }

    public void logOut() {
        loggedIn = false;
        loginListener.onLogoutSuccessful(TMLoginApi.BackendName.HOST);
    }

    public void showEventList() {
        TextView events = new TextView(activity);
        events.setText(teamName + " events");
        show(events);
    }

    private void show(View view) {
        ViewGroup container = activity.findViewById(containerId);
        container.removeAllViews();
        container.addView(view);
    }
}
