/*
 * Robolectric tests of the application's beacon handling against the local StubServer. They check
 * that monitoring follows the stored beacon list, that a region entry shows a notification and
 * posts to beacons/track, and that a per-beacon notification log decides whether a later entry
 * posts again. Every test uses the same three beacons from beacons() and simulates entries with
 * enter(). setUp restarts the server so its recorded posts start empty.
 */
package com.jalmevia.master;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmevia.master.models.SFBeacon;
import com.jalmevia.master.models.SFBeaconNotificationLog;
import com.jalmevia.master.transport.SFSessionManager;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SFApplicationTest {
    /**
     * The tests expect OPEN's window to be open now, with 2 shows and a 3600 s repeat delay.
     * CLOSED's window ends at 2000 and is expected to be shut. NO_COUNT has no start and no show
     * count.
     */
    static final String OPEN = "f7826da6-4fa2-4e98-8024-bc5b71e00001";
    static final String CLOSED = "f7826da6-4fa2-4e98-8024-bc5b71e00002";
    static final String NO_COUNT = "f7826da6-4fa2-4e98-8024-bc5b71e00003";

    SFApplication app = (SFApplication) RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        // start clears the recorded posts on every call but creates the HTTP server only once, so
        // posts.get(0) below is this test's first post.
        StubServer.start(8089);
    }

    /**
     * Gson parses a string leniently, so the unquoted keys and single quotes are read; the
     * TypeToken subclass keeps the List<SFBeacon> element type.
     */
    static List<SFBeacon> beacons() {
        return new Gson().fromJson("[{bId:'1',buuid:'" + OPEN + "',bmessage:'Hello',messageStart:'1000',messageEnd:'4102444800',"
                + "messageShowTotalTimes:'2',messageRepeatDelay:'3600'},{bId:'2',buuid:'" + CLOSED + "',bmessage:'Gone',"
                + "messageStart:'1000',messageEnd:'2000'},{bId:'3',buuid:'" + NO_COUNT + "',bmessage:'Any',messageEnd:'4102444800'}]",
                new TypeToken<List<SFBeacon>>() {}.getType());
    }

    Set<String> monitored() {
        Set<String> ids = new HashSet<>();
        for (Region region : BeaconManager.getInstanceForApplication(app).getMonitoredRegions()) {
            ids.add(region.getUniqueId());
        }
        return ids;
    }

    void enter(String uuid) {
        // Calls the monitoring callback directly with the region id in upper case, the form the
        // monitored() assertions expect.
        app.didEnterRegion(new Region(uuid.toUpperCase(), Identifier.parse(uuid), null, null));
    }

    @Test
    public void startUpMonitorsStoredBeaconsAndABackgroundEntryNotifiesAndTracks() throws Exception {
        new SFSessionManager(app).setBeacons(beacons()); // stored by an earlier run of the app
        // Robolectric already ran onCreate before the test; running it again lets it read the
        // beacons stored just above and monitor each one.
        app.onCreate();
        // CLOSED is monitored too: its window only matters when a region is entered.
        assertEquals(new HashSet<>(Arrays.asList(OPEN.toUpperCase(), CLOSED.toUpperCase(), NO_COUNT.toUpperCase())), monitored());
        assertNotNull(notifications.getNotificationChannel("com.jalmevia.lumberjackloyalty.BEACON"));
        assertFalse(SFApplication.isInForeground());

        enter(OPEN);
        Notification notification = shadowOf(notifications).getNotification(SFApplication.NOTIF_ID_NEARBY_BEACON);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The intent carries the stored lower-case buuid, not the upper-case region id that
        // enter() passed in.
        assertEquals(OPEN, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("buuid"));
        // The track post reaches the server asynchronously, so the test waits for the server to
        // record it.
        HostApplication.runUntil(() -> !StubServer.posts.isEmpty());
        // The form is printed from a HashMap, whose field order is not fixed, so the lookaheads
        // accept e.g. "beacons/track {message=Hello, beacon_id=1}" in either order.
        assertTrue(StubServer.posts.get(0), StubServer.posts.get(0).matches("beacons/track \\{(?=.*beacon_id=1)(?=.*message=Hello).*"));

        SFApplication.clearNotification(app, SFApplication.NOTIF_ID_NEARBY_BEACON);
        assertNull(shadowOf(notifications).getNotification(SFApplication.NOTIF_ID_NEARBY_BEACON));
        // The post closed the window in whole seconds; the next entry reads it and posts nothing.
        enter(OPEN);
        assertEquals(1, app.getStoredBeacon(app, OPEN).getPostCount());
        // An empty show count still posts.
        enter(NO_COUNT);
        assertEquals("Any", shadowOf(notifications).getNotification(SFApplication.NOTIF_ID_NEARBY_BEACON)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void beaconListUpdateRemonitorsAndLogOutStops() {
        // Saving through the session manager changes monitoring at once, with no onCreate, and
        // drops the two other beacons.
        SFApplication.getSessionManager().setBeacons(beacons().subList(0, 1));
        assertEquals(new HashSet<>(Arrays.asList(OPEN.toUpperCase())), monitored());
        SFApplication.getSessionManager().logOut();
        assertTrue(monitored().isEmpty());
        enter(OPEN);
        assertNull(app.getStoredBeacon(app, OPEN));
    }

    /**
     * True only when the entry raised the stored post count by exactly one: to 1 from no log, or
     * e.g. from a seeded 1 to 2. Logs are cleared and beacons stored again first, so each case
     * stands alone.
     */
    boolean posts(String uuid, SFBeaconNotificationLog log) {
        app.removeAllStoredBeaconLogs(app);
        if (log != null) {
            app.storeBeaconLog(app, log);
        }
        SFApplication.getSessionManager().setBeacons(beacons());
        enter(uuid);
        SFBeaconNotificationLog after = app.getStoredBeacon(app, uuid);
        return after != null && after.getPostCount() == (log == null ? 1 : log.getPostCount() + 1);
    }

    @Test
    public void windowShowCountAndRepeatDelayDecide() {
        long now = System.currentTimeMillis() / 1000;
        assertTrue(posts(OPEN, null));
        assertFalse(posts(CLOSED, null));
        // Count 2 has used both shows, even after 7200 s; count 1 at 60 s is still inside the 3600
        // s delay.
        assertFalse(posts(OPEN, new SFBeaconNotificationLog(OPEN, "Hello", now - 7200, 2)));
        assertFalse(posts(OPEN, new SFBeaconNotificationLog(OPEN, "Hello", now - 60, 1)));
        assertTrue(posts(OPEN, new SFBeaconNotificationLog(OPEN, "Hello", now - 7200, 1)));
        // A logged message unlike the beacon's still posts despite count 5 and 60 s, and the count
        // then goes to 6.
        assertTrue(posts(OPEN, new SFBeaconNotificationLog(OPEN, "Changed", now - 60, 5)));
    }

    @Test
    public void storedBeaconLogs() {
        app.storeBeaconLog(app, new SFBeaconNotificationLog("a", "A", 1, 1));
        app.storeBeaconLog(app, new SFBeaconNotificationLog("b", "B", 1, 1));
        assertEquals("A", app.getStoredBeacon(app, "a").getBeaconMessage());
        app.removeStoredBeaconLog(app, "a");
        assertNull(app.getStoredBeacon(app, "a"));
        assertEquals("B", app.getStoredBeacon(app, "b").getBeaconMessage());
        app.removeAllStoredBeaconLogs(app);
        assertNull(app.getStoredBeacon(app, "b"));
    }
}
