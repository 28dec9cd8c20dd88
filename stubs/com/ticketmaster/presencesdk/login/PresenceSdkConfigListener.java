// Stand-in for the Presence SDK's config callbacks (see PresenceSDK).
package com.ticketmaster.presencesdk.login;

public interface PresenceSdkConfigListener {
    void onPresenceSdkConfigSuccessful();

    void onPresenceSdkConfigFailed(String error);
}
