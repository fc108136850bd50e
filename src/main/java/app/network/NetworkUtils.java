package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Utility class for checking network connectivity status.
 */
public abstract class NetworkUtils {
    /**
     * Checks whether the device is connected to a Wi-Fi, cellular or Ethernet network.
     *
     * <p>On API 23+ this checks the transports of the active network via {@link NetworkCapabilities};
     * on older devices it falls back to {@link NetworkInfo#isConnected()}.
     *
     * @param context context used to obtain the {@link ConnectivityManager}
     * @return {@code true} if the device has an active network connection
     */
    public static Boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            // No default network means no connection. The boxed result is never null on either
            // path.
            if (network == null) return false;

            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // A network can vanish between the two calls, so null capabilities count as offline.
            // Networks offering none of these three transports, such as Bluetooth-only, also
            // return false.
            return capabilities != null && (
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            );
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }
}
