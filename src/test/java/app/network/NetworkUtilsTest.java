/*
 * Checks NetworkUtils.isNetworkConnected under Robolectric by changing what the shadow
 * ConnectivityManager reports. Wi-Fi and cellular transports must count as connected; a
 * Bluetooth-only network and no active network must not.
 */
package app.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * A fresh NetworkCapabilities carries only the one transport added here, so each call replaces
     * the active network's capabilities rather than adding to them; the cellular check therefore
     * runs with Wi-Fi gone.
     */
    private void transport(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    @Test
    public void wifiOrCellularCountsAsConnected() {
        transport(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(NetworkUtils.isNetworkConnected(context));
        transport(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertTrue(NetworkUtils.isNetworkConnected(context));
    }

    @Test
    public void bluetoothOnlyOrNoNetworkIsOffline() {
        transport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        assertFalse(NetworkUtils.isNetworkConnected(context));
        // Both the default-network flag and the active NetworkInfo are cleared, so that neither
        // one still reports a connection.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkConnected(context));
    }
}
