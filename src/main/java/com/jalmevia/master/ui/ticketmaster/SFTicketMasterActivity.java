/*
 * Embeds the Presence SDK's ticket view in this activity. configurePresenceSDK parses the module
 * JSON from the EXTRA_MODULE extra and passes its Android consumer key and team name to setConfig.
 * start then attaches the SDK UI to presenceSDKView with this activity as login listener, and
 * start runs again when the SDK reports that configuration succeeded. The logout button follows
 * login state: setupUI sets it from isLoggedIn and a successful login shows it, while confirming
 * logout ends the SDK session and relaunches this activity with its original intent.
 */
package com.jalmevia.master.ui.ticketmaster;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalmevia.master.MainActivity;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.ui.TMBaseActivity;
import com.ticketmaster.presencesdk.ExperienceConfiguration;
import com.ticketmaster.presencesdk.PresenceSDK;
import com.ticketmaster.presencesdk.login.PresenceLoginListener;
import com.ticketmaster.presencesdk.login.PresenceSdkConfigListener;
import com.ticketmaster.presencesdk.login.TMLoginApi;
import com.ticketmaster.presencesdk.login.UserInfoManager;

public class SFTicketMasterActivity extends TMBaseActivity implements PresenceSdkConfigListener, PresenceLoginListener {

    private String TAG = SFTicketMasterActivity.class.getSimpleName();
    private SFTicketmasterModule mTmModule;
    /**
     * Filled from the module only when its display name is non-empty; setConfig reads the module
     * directly instead.
     */
    String mKey = null;
    String mTeamName = null;

    /**
     * Visible only while the SDK reports a logged-in user; tapping it asks for confirmation first.
     */
    Button mButtonLogout;
    Boolean login = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfticket_master);
        registerToolBar();

        // Must be found before setupUI, which sets its visibility and click listener.
        mButtonLogout = findViewById(R.id.logout);

        // Configuration registers the listener and sets the key before start, so the SDK view
        // launches with the module's settings.
        configurePresenceSDK();

        launchPresenceSDK();

        setupUI();

        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String module = getIntent().getStringExtra("EXTRA_MODULE");
            Gson gson = new GsonBuilder().create();
            mTmModule = gson.fromJson(module, SFTicketmasterModule.class);
            // The toolbar title changes only for a non-empty display name; an empty string or
            // absent field keeps the default.
            if (mTmModule != null && mTmModule.getDisplayName() != null && mTmModule.getDisplayName().length() > 0) {
                getSupportActionBar().setTitle(mTmModule.getDisplayName());
            }
        }

    }


    @Override
    public void onPresenceSdkConfigSuccessful() {
        // Starting again here lets the SDK view reload once configuration has been accepted, in
        // addition to the start in onCreate.
        launchPresenceSDK();
    }

    @Override
    public void onPresenceSdkConfigFailed(String s) {
        Log.e(TAG, "Error configuring presence sdk");
    }

    private void configurePresenceSDK() {
        PresenceSDK.getPresenceSDK(getApplicationContext()).registerConfigListener(this);
        String module = getIntent().getStringExtra("EXTRA_MODULE");
        Gson gson = new GsonBuilder().create();
        // Without module JSON in EXTRA_MODULE, mTmModule is null and the SDK is not configured.
        mTmModule = gson.fromJson(module, SFTicketmasterModule.class);
        if (mTmModule != null && mTmModule.getDisplayName() != null && mTmModule.getDisplayName().length() > 0) {
            mKey = mTmModule.getConsumerKeyAndroid();
            mTeamName = mTmModule.getTeamName();
        }

        // A null module, as from a missing extra, skips setConfig, while branding is still set
        // below.
        if (mTmModule != null) {
            PresenceSDK.getPresenceSDK(getApplicationContext()).setConfig(mTmModule.getConsumerKeyAndroid(),
                    mTmModule.getTeamName(), true);
        }
        // parseColor expects #RRGGBB or #AARRGGBB text and throws IllegalArgumentException on
        // anything else.
        PresenceSDK.getPresenceSDK(getApplicationContext()).setBrandingColor(Color.parseColor("#ffff0000"));

    }

    @Override
    public void onLoginSuccessful(TMLoginApi.BackendName backendName, String s) {
        // View changes must run on the main thread, so the visibility update is posted there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mButtonLogout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLoginFailed(TMLoginApi.BackendName aBackendName, String s) {
        Log.i(TAG, "Inside onLoginFailed");
    }

    @Override
    public void onLoginCancelled(TMLoginApi.BackendName aBackendName) {
        Log.i(TAG, "Inside onLoginCancelled");
    }

    @Override
    public void onLoginMethodUsed(TMLoginApi.BackendName aBackendName, TMLoginApi.LoginMethod aLoginMethod) {
        Log.i(TAG, "Inside onLoginMethodUsed");
    }

    @Override
    public void onLoginForgotPasswordClicked(TMLoginApi.BackendName aBackendName) {
        Log.i(TAG, "Inside onLoginForgotPasswordClicked");
    }

    @Override
    public void onCacheCleared() {
        Log.i(TAG, "Inside onCacheCleared");
    }

    @Override
    public void onMemberUpdated(TMLoginApi.BackendName aBackendName, @Nullable UserInfoManager.MemberInfo aMemberInfo) {
        Log.i(TAG, "Inside onMemberUpdated");
    }

    @Override
    public void onLogoutSuccessful(TMLoginApi.BackendName aBackendName) {
        // With no session left the SDK's login screen is shown again; otherwise the SDK moves on
        // to its event list.
        if (!PresenceSDK.getPresenceSDK(this).isLoggedIn()) {
            PresenceSDK.getPresenceSDK(this).loginToHost();
        } else {
            TMLoginApi.getInstance(this).proceedToEventList();
        }
        Log.i(TAG, "Inside onLogoutSuccessful");
    }

    @Override
    public void onLogoutAllSuccessful() {
        Log.i(TAG, "Inside onLogoutAllSuccessful");
    }

    @Override
    public void onTokenRefreshed(TMLoginApi.BackendName aBackendName, String s) {
        Log.i(TAG, "Inside onTokenRefreshed");
    }

    @Override
    public void onRefreshTokenFailed(TMLoginApi.BackendName aBackendName) {
        Log.i(TAG, "Inside onRefreshTokenFailed");
    }

    @Override
    public void onLoginWindowDidDisplay(TMLoginApi.BackendName aBackendName) {
        Log.i(TAG, "Inside onLoginWindowDidDisplay");
    }

    private void launchPresenceSDK() {
        PresenceSDK.getPresenceSDK(this.getApplicationContext()).start(this, R.id.presenceSDKView, this);
    }

    private void configureExperienceSDK() {
        ExperienceConfiguration config = new ExperienceConfiguration.Builder(
                "com.jalmevia.master",
                "yourAppId",
                "obuck-App",
                "")
                .setApiKey("yourApiKey")
                .setSsoSigningKey("")
                .build();
        PresenceSDK.getPresenceSDK(this).setExperienceConfiguration(config);
    }

    @Override
    public void onBackPressed() {
        // Replaces default back handling: MainActivity is opened while this activity stays on the
        // stack, since neither super nor finish is called.
        Log.d("CDA", "onBackPressed Called");
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);


    }


    private void setupUI() {

        // Sets the initial state; a later successful login shows the button through
        // onLoginSuccessful.
        if (PresenceSDK.getPresenceSDK(mContext).isLoggedIn()) {
            mButtonLogout.setVisibility(View.VISIBLE);
        } else {
            mButtonLogout.setVisibility(View.GONE);
        }

        mButtonLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                open(view);

            }
        });
    }

    public void open(View view) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Do you want to logout of Ticketmaster?");

        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Log out and restart this screen with the same intent
                PresenceSDK.getPresenceSDK(mContext).logOut();
                finish();
                // finish only schedules destruction, so this still starts a fresh instance that
                // reruns configuration and start from the same EXTRA_MODULE.
                startActivity(getIntent());

            }
        });

        // Choosing No just dismisses the dialog and leaves the SDK session as it was.
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

}
