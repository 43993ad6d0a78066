/*
 * Watches connectivity through a callback registered at construction and, on each network gain or
 * loss, sorts the active connection into a NetworkType. The result goes to the listener, which
 * must be an AdjusterBinding. For a connected type, the adjuster gets a bitrate from its config's
 * selector. When the type differs from the last one stored, its scale resets to 0.9. After
 * release(), notifications do nothing.
 */
package bitrate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Objects;

public class NetworkMonitor {

    public interface NetworkChangeListener {

    }

    public final ConnectivityManager connectivityManager;
    public NetworkChangeListener listener;
    private final ConnectivityManager.NetworkCallback networkCallback;

    public NetworkMonitor(Context context) {
        connectivityManager = (ConnectivityManager)
                context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                Log.d("NetworkStateManager", "onAvailable");
                // Passes the enclosing monitor, because the static handler reads listener and
                // connectivityManager from it.
                notifyNetworkChanged(NetworkMonitor.this);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                Log.d("NetworkStateManager", "onLost");
                notifyNetworkChanged(NetworkMonitor.this);
            }
        };

        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        networkCallback = callback;
    }

    /** Stops listening for network changes, for a monitor that is being replaced. */
    public void release() {
        // Cleared before unregistering, so that a callback still in flight returns early instead
        // of driving the adjuster.
        listener = null;
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    public static void notifyNetworkChanged(NetworkMonitor monitor) {
        NetworkType networkType = NetworkType.NO_CONNECTION;
        NetworkChangeListener listener = monitor.listener;

        // With no listener, nothing is classified and the adjuster's stored network type stays as
        // it was.
        if (listener == null) {
            return;
        }

        NetworkInfo info = monitor.connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // Only the LTE subtype counts as FOUR_G; every other mobile subtype becomes
                    // THREE_G.
                    networkType = info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ?
                            NetworkType.FOUR_G : NetworkType.THREE_G;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networkType = NetworkType.WIFI;
                    break;
                default:
                    networkType = NetworkType.OTHER;
                    break;
            }
        }

        // Any listener other than an AdjusterBinding makes this cast throw ClassCastException.
        AdjusterBinding binding = (AdjusterBinding) listener;
        Log.d("BitrateAdjuster", "network changed to: " + networkType);
        BitrateAdjuster adjuster = binding.adjuster;
        // On NO_CONNECTION no bitrate is applied, but the type is still compared and stored below.
        if (networkType != NetworkType.NO_CONNECTION) {
            int bitrate = adjuster.config.selector.selectBitrate(networkType);

            adjuster.applyBitrate(adjuster.buildSnapshot(false, false), true, bitrate);
        }

        // Compared before the assignment below: a change from WIFI to FOUR_G resets scale to 0.9,
        // while WIFI again leaves it alone.
        if (adjuster.networkType == null
                || adjuster.networkType != networkType) {
            Objects.requireNonNull(adjuster.config);
            adjuster.scale = 0.9F;
        }
        adjuster.networkType = networkType;
    }
}
