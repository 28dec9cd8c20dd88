/*
 * Robolectric tests of the settings screen and the screens it opens, run against StubServer for
 * bonus codes and the network list. The click helper presses a view, runs the main looper's queued
 * work and returns the next activity started for a result. Each test checks that activity by class
 * and request code. Results are fed back with receiveResult to check what settings returns:
 * RESULT_OK after bonus points, and 100 plus finishing after a network switch or log-out, both of
 * which clear the stored beacons.
 */
package com.jalmevia.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevia.master.ui.misc.SFFindFriendsActivity;
import com.jalmevia.master.ui.network.SFNetworksActivity;
import com.jalmevia.master.ui.settings.*;

import org.altbeacon.beacon.BeaconManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SFSettingsActivityTest {
    SFApplication app = (SFApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Restarting resets the server's points and redeemed codes, so WELCOME50 is unredeemed and
        // the bonus total is the same on every run.
        StubServer.start(8089);
    }

    static ShadowActivity.IntentForResult click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVersionAndHidesSwitchNetworksForAppTypeOne() {
        SFSettingsActivity settings = Robolectric.setupActivity(SFSettingsActivity.class);
        assertEquals("v1.0", text(settings, R.id.appVersionTextView));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settingsSwitchNetworksContainer).getVisibility());
        // commit writes at once; a new activity is then set up to see the saved app_type.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_type", 1).commit();
        settings = Robolectric.setupActivity(SFSettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.settingsSwitchNetworksContainer).getVisibility());
    }

    @Test
    public void eachButtonOpensItsScreenAndUpAndBackClose() {
        SFSettingsActivity settings = Robolectric.setupActivity(SFSettingsActivity.class);
        // Rows are button id, expected screen and expected request code; -1 is the code Android's
        // startActivity uses, so those screens are opened without awaiting a result.
        Object[][] buttons = {{R.id.settingsBonusPointsButton, SFBonusPointsActivity.class, 8},
                {R.id.settingsInviteFriendsButton, SFInviteFriendsActivity.class, -1}, {R.id.settingsFindFriendsButton, SFFindFriendsActivity.class, -1},
                {R.id.settingsFaqButton, SFFaqActivity.class, -1}, {R.id.settingsFeedbackButton, SFFeedbackActivity.class, 9},
                {R.id.settingsSwitchNetworksButton, SFNetworksActivity.class, 14}};
        for (Object[] button : buttons) {
            ShadowActivity.IntentForResult started = click(settings, (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(button[2], started.requestCode);
        }
        // The admin button starts a plain VIEW intent for a web address rather than an app screen.
        click(settings, R.id.settingsAdminButton);
        Intent admin = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, admin.getAction());
        assertEquals("https://app.jalmevia.com", admin.getDataString());

        assertEquals("FAQ", Robolectric.setupActivity(SFFaqActivity.class).getTitle());
        assertEquals("Find friends", Robolectric.setupActivity(SFFindFriendsActivity.class).getTitle());
        // The Up button finishes settings; checking Back needs a new instance, as this one is
        // already finishing.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        settings = Robolectric.setupActivity(SFSettingsActivity.class);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void bonusPointsRefuseEmptyAndUnknownCodesAndReturnTheNewPoints() throws Exception {
        SFBonusPointsActivity bonus = Robolectric.setupActivity(SFBonusPointsActivity.class);
        click(bonus, R.id.bonusRedeemButton);
        // The empty-code message is not among the server's replies, so it comes from the app
        // before any request.
        assertEquals("Please enter a code.", text(bonus, R.id.bonusMessageTextView));
        ((EditText) bonus.findViewById(R.id.bonusCodeEditText)).setText("NOPE");
        click(bonus, R.id.bonusRedeemButton);
        // The server answers 404 with this text for unknown codes; the screen shows it and stays
        // open.
        HostApplication.runUntil(() -> text(bonus, R.id.bonusMessageTextView).startsWith("Unknown"));
        assertEquals("Unknown or used code.", text(bonus, R.id.bonusMessageTextView));
        assertFalse(bonus.isFinishing());
        ((EditText) bonus.findViewById(R.id.bonusCodeEditText)).setText("WELCOME50");
        click(bonus, R.id.bonusRedeemButton);
        HostApplication.runUntil(bonus::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bonus).getResultCode());
        // 170 is the server's running total after adding WELCOME50's value to the points read from
        // the data file.
        assertEquals(170, shadowOf(bonus).getResultIntent().getIntExtra("EXTRA_POINTS", 0));

        SFSettingsActivity settings = Robolectric.setupActivity(SFSettingsActivity.class);
        // Feeds the bonus screen's result back as the reply to the request settings just started;
        // settings then sets RESULT_OK itself but stays open.
        shadowOf(settings).receiveResult(click(settings, R.id.settingsBonusPointsButton).intent, Activity.RESULT_OK, shadowOf(bonus).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aPickedNetworkIsSavedAndEndsTheSession() throws Exception {
        SFNetworksActivity networks = Robolectric.setupActivity(SFNetworksActivity.class);
        // The screen's list is the first child of the content frame; its two networks arrive from
        // the server, so the test waits for them.
        ListView list = (ListView) ((ViewGroup) networks.findViewById(android.R.id.content)).getChildAt(0);
        HostApplication.runUntil(() -> list.getCount() == 2);
        assertEquals("South Network", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(1);
        assertTrue(networks.isFinishing());
        Intent picked = shadowOf(networks).getResultIntent();
        assertTrue(picked.getStringExtra("EXTRA_NETWORK").contains("South Network"));
        assertEquals(picked.getStringExtra("EXTRA_NETWORK"), PreferenceManager.getDefaultSharedPreferences(app).getString("network", null));

        // Beacons are stored first so the switch can be seen to clear them.
        SFApplication.getSessionManager().setBeacons(SFApplicationTest.beacons());
        SFSettingsActivity settings = Robolectric.setupActivity(SFSettingsActivity.class);
        shadowOf(settings).receiveResult(click(settings, R.id.settingsSwitchNetworksButton).intent, Activity.RESULT_OK, picked);
        // 100 is the code settings sets when the session ends, both here and on log-out.
        assertEquals(100, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertNull(SFApplication.getSessionManager().getBeacons());
    }

    @Test
    public void logOutEndsTheSessionAndStopsMonitoring() {
        SFApplication.getSessionManager().setBeacons(SFApplicationTest.beacons());
        assertFalse(BeaconManager.getInstanceForApplication(app).getMonitoredRegions().isEmpty());
        SFSettingsActivity settings = Robolectric.setupActivity(SFSettingsActivity.class);
        click(settings, R.id.settingsLogOutButton);
        assertEquals(100, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertNull(SFApplication.getSessionManager().getBeacons());
        assertTrue(BeaconManager.getInstanceForApplication(app).getMonitoredRegions().isEmpty());
    }
}
