// Stand-in for the Presence SDK's member info (see PresenceSDK).
package com.ticketmaster.presencesdk.login;

public class UserInfoManager {
    public static class MemberInfo {
    }
}
