/*
 * Runs the VPN service under Robolectric and records every error broadcast the service sends
 * through the local broadcast manager. The receiver is registered in setUp, so each test starts
 * with an empty error list. Each service test builds a start intent that carries a profile UUID,
 * then calls create and startCommand, then polls the service's connection state with
 * TestSupport.waitFor before it acts. One test drops the connection and expects an error, and
 * another stops the service on purpose and expects none. The last two check the elapsed-time
 * formatter and check that a declined consent starts no service.
 */
package app.frontline.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.frontline.TestSupport;
import app.frontline.VpnProfile;
import app.frontline.api.GrantPermissionsActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenVpnServiceTest {

    private Application app;
    /**
     * Only the receiver registered in setUp fills this list. JUnit builds a new test object for
     * each test, so the loss test can wait for the list to become non-empty and the stop test can
     * assert it stayed empty.
     */
    private final List<Intent> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        // The filter uses the service's own action constant, so only error broadcasts reach the
        // list.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                errors.add(intent);
            }
        }, new IntentFilter(OpenVpnService.ACTION_VPN_ERRORS));
    }

    /**
     * The service finds its profile by the UUID string under this extra key.
     * refusedConsentStartsNothing puts the same key on the consent screen's intent.
     */
    private Intent startFor(VpnProfile profile) {
        return new Intent(app, OpenVpnService.class).putExtra("app.frontline.UUID", profile.getUUID().toString());
    }

    @Test
    public void aLostConnectionLeavesItDisconnectedAndReportsTheError() throws Exception {
        // Listens on port 443 at the profile's address with a backlog of 1, so the service's
        // connection has a peer to reach. Try-with-resources closes the socket even when an
        // assertion fails.
        try (ServerSocket gateway = new ServerSocket(443, 1, InetAddress.getByName("127.0.0.9"))) {
            VpnProfile profile = ProfileManager.createWithName("127.0.0.9", "Dropping");
            // startCommand(0, 1) passes no flags and start id 1.
            ServiceController<OpenVpnService> vpn = Robolectric.buildService(OpenVpnService.class, startFor(profile)).create().startCommand(0, 1);
            final OpenVpnService service = vpn.get();
            // accept blocks until the service dials in, so the wait for the connected state begins
            // only after a real socket exists.
            Socket accepted = gateway.accept();
            TestSupport.waitFor("the connection", () -> service.getConnectionState() == OpenVpnService.STATE_CONNECTED);
            // Closing the accepted end drops the link from the server side. This is the loss the
            // service must detect and report.
            accepted.close();
            // The test waits for the broadcast, not the state. The state is asserted next, and the
            // broadcast shows the report was sent.
            TestSupport.waitFor("the loss", () -> !errors.isEmpty());
            assertEquals(OpenVpnService.STATE_DISCONNECTED, service.getConnectionState());
            assertEquals(OpenVpnService.ERROR_CONNECTION_LOST, errors.get(0).getIntExtra(OpenVpnService.EXTRA_TYPE, 0));
            assertEquals("Error", errors.get(0).getStringExtra(OpenVpnService.EXTRA_MESSAGE));
            // Destroying the service inside the try stops it before the listening socket closes.
            vpn.destroy();
        }
    }

    @Test
    public void aStopIsNoError() throws Exception {
        VpnProfile profile = ProfileManager.createWithName("127.0.0.2", "New York");
        ServiceController<OpenVpnService> vpn = Robolectric.buildService(OpenVpnService.class, startFor(profile)).create().startCommand(0, 1);
        final OpenVpnService service = vpn.get();
        TestSupport.waitFor("the connection", () -> service.getConnectionState() == OpenVpnService.STATE_CONNECTED);
        // stopVPN can finish off the main thread. The 300 ms sleep gives it time, and idling the
        // main looper runs any posted callbacks, so both the state and the absence of a broadcast
        // are settled before the asserts.
        service.stopVPN();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(OpenVpnService.STATE_DISCONNECTED, service.getConnectionState());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void elapsedTimeIsHoursMinutesSeconds() {
        // 3725000 ms is 3600000 + 120000 + 5000, which is 1 h 2 min 5 s, so a start time that far
        // in the past formats as 01:02:05. The second call has zero elapsed time.
        assertEquals("01:02:05", OpenVpnService.formatElapsedTime(System.currentTimeMillis() - 3725000));
        assertEquals("00:00:00", OpenVpnService.formatElapsedTime(System.currentTimeMillis()));
    }

    @Test
    public void refusedConsentStartsNothing() {
        VpnProfile profile = ProfileManager.createWithName("127.0.0.2", "New York");
        Intent intent = new Intent(app, GrantPermissionsActivity.class).putExtra("app.frontline.UUID", profile.getUUID().toString());
        GrantPermissionsActivity grant = Robolectric.buildActivity(GrantPermissionsActivity.class, intent).create().get();
        // Answers the request the consent screen started with RESULT_CANCELED, as a user who
        // declines the system prompt would.
        shadowOf(grant).receiveResult(shadowOf(grant).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(grant.isFinishing());
        // No service start may be recorded, so a declined consent must never reach the VPN
        // service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
