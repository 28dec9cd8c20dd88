package com.jalmevia.master.transport;

/**
 * Told by SFSessionManager when the session or its beacon list changes.
 */
public interface SFSessionListener {
    void onUserLogIn();

    void onUserLogOut();

    void onUserSessionUpdated();

    void onNotificationBadgeUpdated(int notificationBadgeCount);

    void onBeaconListUpdated();
}
