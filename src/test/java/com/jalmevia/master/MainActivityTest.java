/*
 * Robolectric tests of the main screen against the stub backend on port 8089, started before each
 * test. open builds MainActivity with a given intent and waits for the progress overlay to hide.
 * dialogMessage waits for a dialog and reads its message, so each test acts only after the loads
 * or the dialog are in. The tests cover the first load and a module tap, the bonus and settings
 * results, the bell's stored messages, and beacon messages from the broadcast and from the
 * notification extra.
 */
package com.jalmevia.master;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmevia.master.models.SFBeaconNotificationLog;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.settings.SFBonusPointsActivity;
import com.jalmevia.master.ui.settings.SFSettingsActivity;
import com.jalmevia.master.ui.ticketmaster.SFTicketMasterActivity;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Beacon UUID used both for region entry and for a stored log; the stub's beacon list is
     * expected to contain it.
     */
    static final String BEACON_1 = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    /**
     * The application Robolectric created for the test, used to store logs and to simulate region
     * entry.
     */
    SFApplication app = (SFApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start(8089);
    }

    static MainActivity open(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The overlay hides only at a count of zero, so waiting on it means all three loads have
        // called back.
        HostApplication.runUntil(() -> main.mProgressIndicatorContainer.getVisibility() == View.GONE);
        return main;
    }

    static String dialogMessage() throws Exception {
        // The dialog is shown from a callback, so it may appear only after the looper turns; if
        // none shows in time, the next line fails.
        HostApplication.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void opensWithTheBackendsPointsAndModulesAndATapOpensTicketmaster() throws Exception {
        MainActivity main = open(null);
        // These values come from the stub's data: 120 points, two modules with the first named as
        // shown, and two beacons stored.
        assertEquals("120", main.mPointsTextView.getText().toString());
        assertEquals("Harbor Hawks Tickets", main.mListView.getItemAtPosition(0));
        assertEquals(2, main.mListView.getCount());
        assertEquals(2, SFApplication.getSessionManager().getBeacons().size());

        // Row 1 is the second module; its consumer key shows that the intent carries exactly that
        // module.
        shadowOf(main.mListView).performItemClick(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SFTicketMasterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("otters-key", new Gson().fromJson(next.getStringExtra("EXTRA_MODULE"), SFTicketmasterModule.class).getConsumerKeyAndroid());
    }

    @Test
    public void profileAndSettingsResultsReloadPointsAndLogOutCloses() throws Exception {
        MainActivity main = open(null);
        main.findViewById(R.id.profileView).performClick();
        ShadowActivity.IntentForResult bonus = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SFBonusPointsActivity.class.getName(), bonus.intent.getComponent().getClassName());
        // The code is redeemed directly on the backend because the bonus screen itself isn't run;
        // the result below then makes the screen reload. Example: 120 becomes 170 here, and
        // SUMMER20 later takes it to 190.
        SFApiUtils.getSecureService(main).redeemBonusCode("WELCOME50").execute();
        // An empty but non-null data Intent is what makes the bonus branch reload.
        shadowOf(main).receiveResult(bonus.intent, Activity.RESULT_OK, new Intent());
        HostApplication.runUntil(() -> main.mPointsTextView.getText().toString().equals("170"));
        assertEquals("170", main.mPointsTextView.getText().toString());

        main.findViewById(R.id.menuView).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SFSettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        SFApiUtils.getSecureService(main).redeemBonusCode("SUMMER20").execute();
        // Settings with RESULT_OK reloads even with null data.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        HostApplication.runUntil(() -> main.mPointsTextView.getText().toString().equals("190"));
        assertEquals("190", main.mPointsTextView.getText().toString());
        assertFalse(main.isFinishing());
        // Code 100 from settings finishes the screen.
        shadowOf(main).receiveResult(settings.intent, 100, new Intent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void bellShowsTheStoredBeaconMessagesOrNone() throws Exception {
        MainActivity main = open(null);
        main.findViewById(R.id.notificationView).performClick();
        assertEquals("There are no messages.", dialogMessage());
        // Once a log is stored for BEACON_1 the bell shows its message; ShadowDialog.reset drops
        // the first dialog so dialogMessage waits for the new one.
        app.storeBeaconLog(app, new SFBeaconNotificationLog(BEACON_1, "Seen earlier", 1, 1));
        ShadowDialog.reset();
        main.findViewById(R.id.notificationView).performClick();
        assertEquals("Seen earlier", dialogMessage());
    }

    @Test
    public void beaconMessageShowsFromTheForegroundBroadcastAndFromTheNotification() throws Exception {
        open(null);
        // Region entry while in the foreground is expected to go through the local broadcast, so a
        // dialog shows and no notification is posted.
        assertTrue(SFApplication.isInForeground());
        app.didEnterRegion(new Region(BEACON_1.toUpperCase(), Identifier.parse(BEACON_1), null, null));
        assertEquals("Welcome to the arena! Show this for 10% off.", dialogMessage());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        // A notification is posted here so the test can see that opening with the buuid extra
        // clears it; that beacon is found in the list stored by the earlier open.
        notifications.notify(SFApplication.NOTIF_ID_NEARBY_BEACON, new Notification());
        ShadowDialog.reset();
        open(new Intent(app, MainActivity.class).putExtra("buuid", "b9407f30-f5f8-466e-aff9-25556b57fe6d"));
        assertEquals("Summer sale at the pro shop.", dialogMessage());
        assertEquals(0, shadowOf(notifications).size());
    }
}
