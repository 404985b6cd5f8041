/* Stand-in for Play services' GoogleApiClient: connects to the device's Google account
   stand-in and reports the connection on the main thread. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mConnected;
    private final Runnable mOnConnected = new Runnable() {
        public void run() {
            mConnected = true;
            for (ConnectionCallbacks c : mCallbacks) c.onConnected(null);
        }
    };

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    /**
     * onConnectionSuspended is never called here.
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public static class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, new ArrayList<ConnectionCallbacks>(mCallbacks));
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Connection always succeeds on the main thread; the real client may fail and report through
     * an OnConnectionFailedListener, which this stub does not take.
     */
    public void connect() {
        if (mConnected) return;
        mHandler.removeCallbacks(mOnConnected);
        mHandler.post(mOnConnected);
    }

    public void disconnect() {
        mHandler.removeCallbacks(mOnConnected);
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
