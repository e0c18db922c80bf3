/*
 * Obtains the advertising id by binding to the Google Play services identifier service and making
 * one raw binder call, so the ads client library is not needed. The calling thread blocks on a
 * one-slot queue until the service connection hands over its binder. A single transaction then
 * reads the id, and the service is unbound whatever the result. Errors surface as exceptions
 * rather than as a null result.
 */
package com.talvirio.overseas.center.sdk.plugin.google;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the Google Play services id service over its binder, without the
 * play-services-ads library. Blocks, so it must run off the main thread.
 */
public class GoogleAdvertisingIdClient {

    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Throws when called on the main thread, when no id service is installed, or when it does not
     * connect within 10 s.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Waiting for onServiceConnected here would deadlock on the main thread, because that
        // callback is itself delivered on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage("com.google.android.gms");
        // Checking first gives a clear IOException on devices without Play services instead of a
        // bind attempt that cannot succeed.
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            throw new IOException("advertising id service not found");
        }

        // Capacity 1 keeps only the first binder; a later offer is dropped instead of blocking the
        // callback thread.
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    queue.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising id service bind failed");
        }
        try {
            // Waits up to 10 s; null means the service never connected in that time.
            IBinder binder = queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("advertising id service not connected");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Transaction 1 of the service interface is getId().
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows any exception the service wrote into the reply before the id string is
                // read.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                // Parcels come from a shared pool and go back to it even when transact throws.
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Unbinding in finally runs on success, timeout and transaction errors alike, so no
            // connection is left bound.
            context.unbindService(connection);
        }
    }
}
