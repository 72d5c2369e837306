package app.frontline.core;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import app.frontline.VpnProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The VPN service: connects the profile it is started for and reports its state (1
 * authenticating, 4 connecting, 5 connected, 6 disconnected) and traffic.
 *
 * Stand-in part: the packet tunnel. No VPN engine is served here and VpnService.Builder does not
 * run under Robolectric, so the tunnel is a TCP connection to the server's IP on port 443, held
 * open while connected, with a keep-alive each second that the gateway echoes. That the
 * connection is made, refused or lost is real; refused or lost ends in state 6 and the
 * app.onionvpn.VPN_ERRORS broadcast.
 */
public class OpenVpnService extends VpnService {

    public static final int STATE_CONNECTING = 4;
    public static final int STATE_CONNECTED = 5;
    public static final int STATE_DISCONNECTED = 6;
    public static final String ACTION_VPN_ERRORS = "app.onionvpn.VPN_ERRORS";
    public static final String EXTRA_TYPE = "app.onionvpn.EXTRA_TYPE";
    public static final String EXTRA_MESSAGE = "com.toofanboss.EXTRA_MESSAGE";
    public static final int ERROR_CONNECT_FAILED = 1;
    public static final int ERROR_CONNECTION_LOST = 2;
    static final int GATEWAY_PORT = 443;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int KEEP_ALIVE_BYTES = 2048;

    public Date startTime = new Date();
    private volatile int mConnectionState = STATE_DISCONNECTED;
    private volatile long mBytesIn;
    private volatile long mBytesOut;
    private Socket mSocket;
    private final IBinder mBinder = new LocalBinder();
    private final List<Runnable> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null : ProfileManager.get(intent.getStringExtra(getPackageName() + ".UUID"));
        if (profile != null) {
            startVPN(profile);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopVPN();
        super.onDestroy();
    }

    private synchronized void startVPN(final VpnProfile profile) {
        closeSocket();
        final Socket socket = new Socket();
        mSocket = socket;
        mBytesIn = 0;
        mBytesOut = 0;
        setState(STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runTunnel(socket, profile.mServerIp);
            }
        }, "OpenVpnService").start();
    }

    private void runTunnel(Socket socket, String ip) {
        boolean connected = false;
        try {
            socket.connect(new InetSocketAddress(ip, GATEWAY_PORT), CONNECT_TIMEOUT_MS);
            socket.setSoTimeout(2000);
            synchronized (this) {
                if (socket != mSocket) return;
                startTime = new Date();
                connected = true;
                setState(STATE_CONNECTED);
            }
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] keepAlive = new byte[KEEP_ALIVE_BYTES];
            byte[] buffer = new byte[4096];
            while (true) {
                out.write(keepAlive);
                mBytesOut += keepAlive.length;
                long until = System.currentTimeMillis() + 1000;
                long echoed = 0;
                while (echoed < keepAlive.length) {
                    int n;
                    try {
                        n = in.read(buffer);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    if (n < 0) throw new IOException("Connection closed by the gateway");
                    echoed += n;
                    mBytesIn += n;
                }
                long wait = until - System.currentTimeMillis();
                if (wait > 0) Thread.sleep(wait);
            }
        } catch (IOException | InterruptedException e) {
            fail(socket, connected ? ERROR_CONNECTION_LOST : ERROR_CONNECT_FAILED);
        }
    }

    /**
     * A failure of the current connection, not of one that stopVPN closed.
     */
    private void fail(Socket socket, int type) {
        synchronized (this) {
            if (socket != mSocket) return;
            closeSocket();
            setState(STATE_DISCONNECTED);
        }
        Intent intent = new Intent(ACTION_VPN_ERRORS);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MESSAGE, "Error");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public synchronized void stopVPN() {
        closeSocket();
        setState(STATE_DISCONNECTED);
    }

    private void closeSocket() {
        Socket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void setState(int state) {
        mConnectionState = state;
        for (Runnable listener : mListeners) {
            mHandler.post(listener);
        }
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public long getBytesIn() {
        return mBytesIn;
    }

    public long getBytesOut() {
        return mBytesOut;
    }

    void addStateListener(Runnable listener) {
        mListeners.add(listener);
    }

    void removeStateListener(Runnable listener) {
        mListeners.remove(listener);
    }

    /**
     * Shows on the activity a prompt that the service waits on. The stand-in tunnel asks the user
     * nothing, so there is never one to show.
     */
    public void startActiveDialog(Activity activity) {
    }

    /**
     * Takes away the prompt that startActiveDialog showed; there is none with the stand-in tunnel.
     */
    public void stopActiveDialog() {
    }

    /**
     * The time since start (epoch millis) as HH:MM:SS.
     */
    public static String formatElapsedTime(long start) {
        long seconds = Math.max(0, (System.currentTimeMillis() - start) / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
