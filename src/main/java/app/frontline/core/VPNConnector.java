/*
 * Binds OpenVpnService with BIND_AUTO_CREATE. Once the local binder arrives, it registers as a
 * state listener and starts a one-second tick on the main looper. Both paths go through update,
 * which turns the change in the service's byte counters since the last update into kb/s strings
 * and then calls the subclass's onUpdate. The owner must call unbind when it goes away; unbind
 * releases the binding, cancels the tick and drops the listener.
 */
package app.frontline.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Binds OpenVpnService and hands it to onUpdate at each change of state and every second while
 * bound, with the download and upload rates since the previous update.
 */
public abstract class VPNConnector {

    private static final long UPDATE_MS = 1000;

    public OpenVpnService service;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBound;
    private long mLastBytesIn;
    private long mLastBytesOut;
    private long mLastTime;
    private String mDownloadRate = "0 kb/s";
    private String mUploadRate = "0 kb/s";

    /**
     * Reschedules itself only while service is non-null, so once stopUpdates has cleared service,
     * a tick that was already queued ends the loop.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            update();
            if (service != null) {
                mHandler.postDelayed(this, UPDATE_MS);
            }
        }
    };

    private final Runnable mStateChanged = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A bind with the VpnService SERVICE_INTERFACE action gets the platform binder rather
            // than LocalBinder; this check stops such a binder from being cast.
            if (!(binder instanceof OpenVpnService.LocalBinder)) {
                return;
            }
            service = ((OpenVpnService.LocalBinder) binder).getService();
            service.addStateListener(mStateChanged);
            // Seeding the counters and the time with current values makes the first reported rate
            // 0 rather than the service's whole total.
            mLastBytesIn = service.getBytesIn();
            mLastBytesOut = service.getBytesOut();
            mLastTime = System.currentTimeMillis();
            update();
            mHandler.postDelayed(mTick, UPDATE_MS);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            stopUpdates();
        }
    };

    public VPNConnector(Context context, boolean isActivity) {
        mContext = context;
        // mBound records whether bindService succeeded, so unbind calls unbindService only when
        // there is a binding to release.
        mBound = context.bindService(new Intent(context, OpenVpnService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public abstract void onUpdate(OpenVpnService service);

    /**
     * Example: 4096 bytes received over 1000 ms gives 4096*1000/1000/1024 = 4 kb/s. When no time
     * has passed, the previous rate strings are kept, but the baselines still move forward.
     */
    private void update() {
        if (service == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long bytesIn = service.getBytesIn();
        long bytesOut = service.getBytesOut();
        long elapsed = now - mLastTime;
        if (elapsed > 0) {
            mDownloadRate = formatRate(bytesIn - mLastBytesIn, elapsed);
            mUploadRate = formatRate(bytesOut - mLastBytesOut, elapsed);
        }
        mLastBytesIn = bytesIn;
        mLastBytesOut = bytesOut;
        mLastTime = now;
        onUpdate(service);
    }

    private static String formatRate(long bytes, long millis) {
        // Integer division truncates, so 1000 bytes in one second shows 0 kb/s. A negative
        // difference, as when a new startVPN resets the counters to 0, is clamped to 0.
        return Math.max(0, bytes) * 1000 / millis / 1024 + " kb/s";
    }

    public String getByteCountSummary() {
        return mDownloadRate;
    }

    public String getByteCountSummary2() {
        return mUploadRate;
    }

    public void stopActiveDialog() {
        if (service != null) {
            service.stopActiveDialog();
        }
    }

    /**
     * A second call finds mBound false and only repeats stopUpdates, which then finds service
     * null.
     */
    public void unbind() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        stopUpdates();
    }

    /**
     * Also reached from onServiceDisconnected; clearing service makes any later update return at
     * once.
     */
    private void stopUpdates() {
        mHandler.removeCallbacks(mTick);
        if (service != null) {
            service.removeStateListener(mStateChanged);
            service = null;
        }
    }
}
