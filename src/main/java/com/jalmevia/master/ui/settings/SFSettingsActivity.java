/*
 * Serves as the settings screen: it shows the app version, hides the network-switch row for app
 * type 1, and turns each button tap into a navigation step. Bonus points, feedback and network
 * switching are launched for a result under request codes 8, 9 and 14, and onActivityResult acts
 * only on 8 and 14. Logging out, either directly or after the network screen returns data, ends
 * the session, sets result code 100 with an empty intent for the caller, and finishes.
 */
package com.jalmevia.master.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.misc.SFFindFriendsActivity;
import com.jalmevia.master.ui.network.SFNetworksActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

public class SFSettingsActivity extends SFBaseActivity {


    //Views
    @BindView(R.id.settingsSwitchNetworksContainer) View switchNetworksContainer;
    @BindView(R.id.appVersionTextView) TextView appVersionTextView;


//==================================================================================================
//==================================================================================================
//region Activity Life-Cycle
//==================================================================================================
//==================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; until it runs both fields are null.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // App type 1 gets GONE, which also frees the row's space; any other value, such as 0 or 2,
        // shows it.
        if (SFPreferences.getAppType(mContext) == 1) {
            switchNetworksContainer.setVisibility(View.GONE);
        } else {
            switchNetworksContainer.setVisibility(View.VISIBLE);
        }

        setupVersionNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
//endregion

//==================================================================================================
//==================================================================================================
//region Private Helpers
//==================================================================================================
//==================================================================================================
    private void setupVersionNumber() {
        String currentVersionName = SFUtils.getCurrentVersionString(mContext);
        // The version string gets a leading v, so a version name of 2.3 displays as v2.3.
        appVersionTextView.setText("v" + currentVersionName);
    }
//endregion

//==================================================================================================
//==================================================================================================
//region User Interaction
//==================================================================================================
//==================================================================================================
    @OnClick(R.id.settingsBonusPointsButton)
    public void bonusPointsButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFBonusPointsActivity.class);
        // Request code 8 is matched in onActivityResult, where a returned intent makes this screen
        // report RESULT_OK.
        startActivityForResult(i, 8);
    }

    @OnClick(R.id.settingsInviteFriendsButton)
    public void inviteFriendsButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFInviteFriendsActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.settingsFindFriendsButton)
    public void findFriendsButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFFindFriendsActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.settingsAdminButton)
    public void adminButtonClicked(View view) {
        // Leaves the app for an external page instead of starting an activity here.
        SFUtils.openExternalUrl(mActivity, "https://app.jalmevia.com");
    }

    @OnClick(R.id.settingsFaqButton)
    public void faqButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFFaqActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.settingsFeedbackButton)
    public void feedbackButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFFeedbackActivity.class);
        // Request code 9 has no branch in onActivityResult, so returning from feedback leaves this
        // screen's result unchanged.
        startActivityForResult(i, 9);
    }

    @OnClick(R.id.settingsSwitchNetworksButton)
    public void switchNetworksButtonClicked(View view) {
        Intent i = new Intent(mContext, SFNetworksActivity.class);
        // Request code 14 ties the network screen to the logout branch in onActivityResult.
        startActivityForResult(i, 14);
    }

    @OnClick(R.id.settingsLogOutButton)
    public void logOutButtonClicked(View view) {
        SFApplication.getSessionManager().logOut();
        // Result code 100 with an empty intent tells the calling activity the session ended;
        // finish then returns to it.
        setResult(100, new Intent());
        finish();
    }

//endregion

//==================================================================================================
//==================================================================================================
//region Toolbar
//==================================================================================================
//==================================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation just finishes, returning to whatever started this screen with any
                // result already set.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
//endregion

//==================================================================================================
//==================================================================================================
//region Back Button
//==================================================================================================
//==================================================================================================
    @Override
    public void onBackPressed() {
        // Back behaves like Up: if nothing set a result the caller gets the default, but after a
        // bonus-points return with data it gets RESULT_OK.
        finish();
    }

//endregion

//==================================================================================================
//==================================================================================================
//region onActivityResult
//==================================================================================================
//==================================================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an intent are dropped for every request code, so a network screen that
        // finishes without data does not log out.
        if (data == null) {
            return;
        }

        if (requestCode == 8) {
            // Sets RESULT_OK on mActivity without finishing, so the caller sees it only when this
            // screen closes later, unless a logout replaces it with 100.
            mActivity.setResult(RESULT_OK, new Intent());
        }

        // Switching networks logs the user out of the current session
        if (requestCode == 14) {
            SFApplication.getSessionManager().logOut();
            setResult(100, new Intent());
            finish();
        }


    }
//endregion
}
