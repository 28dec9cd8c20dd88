// Stand-in for the Presence SDK's login callbacks (see PresenceSDK).
package com.ticketmaster.presencesdk.login;

public interface PresenceLoginListener {
    void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken);
    void onLoginFailed(TMLoginApi.BackendName backendName, String error);
    void onLoginCancelled(TMLoginApi.BackendName backendName);
    void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod loginMethod);
    void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName);
    void onCacheCleared();
    void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo memberInfo);
    void onLogoutSuccessful(TMLoginApi.BackendName backendName);
    void onLogoutAllSuccessful();
    void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken);
    void onRefreshTokenFailed(TMLoginApi.BackendName backendName);
    void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName);
}
