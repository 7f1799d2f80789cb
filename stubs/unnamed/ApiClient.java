/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api, not part
 * of this build), under the names ActivityLocationDetails uses. Its one service, location, is
 * served from the platform LocationManager, so connecting always succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ApiClient {
    public final Context context;
    public final ConnectionListener connectionListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean connected;

    public ApiClient(Context context, ConnectionListener connectionListener) {
        this.context = context;
        this.connectionListener = connectionListener;
    }

    /**
     * Connects after the caller's turn, as the real client does, then calls onConnected on the
     * main thread.
     */
    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                connectionListener.onConnected(null);
            }
        });
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionListener {
        void onConnected(Bundle bundle);

        /**
         * This stub never calls it, having no service connection to lose; Play services calls it
         * when that connection is suspended.
         */
        void onConnectionSuspended(int cause);
    }

    public interface ConnectionFailedListener {
        void onConnectionFailed(ConnectionStatus result);
    }

    public static class Builder {
        public final Context context;
        public ConnectionListener connectionListener;

        public Builder(Context context) {
            this.context = context;
        }

        // location is the one service there is
        public Builder addApi(LocationServicesApi api) {
            return this;
        }

        public Builder addConnectionListener(ConnectionListener listener) {
            this.connectionListener = listener;
            return this;
        }

        // never called: connecting does not fail
        public Builder addConnectionFailedListener(ConnectionFailedListener listener) {
            return this;
        }

        public ApiClient build() {
            return new ApiClient(context, connectionListener);
        }
    }
}
