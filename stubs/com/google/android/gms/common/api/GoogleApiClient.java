// Stand-in for Google Play services' API client. It connects to the device's Play Games account,
// which the device's part (the example or a test) sets; a new stand-in has none.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class GoogleApiClient {

    /** The display name of the device's Play Games account, null while there is none. */
    public static String deviceAccount;
    /** The id of an invitation waiting for the account, or null. */
    public static String waitingInvitation;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        /**
         * Ignored here; the real build throws when no API was added.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListener);
        }
    }

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;
    private boolean connecting;

    GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** Reports on the main thread, after it returns, as the service would. */
    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (deviceAccount == null) {
                    failedListener.onConnectionFailed(
                            new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                    return;
                }
                connected = true;
                Bundle hint = null;
                if (waitingInvitation != null) {
                    hint = new Bundle();
                    hint.putString(Games.EXTRA_INVITATION, waitingInvitation);
                }
                callbacks.onConnected(hint);
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
