/*
 * Checks that LocationPlugin takes network fixes only between registerLocationListener and
 * unregisterLocationListener. It also checks that the last fix reaches the ad parameters from
 * GLAds.getGameDeviceIdentifiers, where it travels encrypted after "data=".
 */
package com.solsatra.android.ANMP.GloftHOHM.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.glads.GLAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    /**
     * A network-provider fix stamped with the current time, so it counts as fresh.
     */
    static Location fix(double lat, double lon, float acc) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(acc);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void locationFixReachesAdParamsUntilPause() throws Exception {
        Class.forName(MainActivity.class.getName());
        SUtils.setContext(RuntimeEnvironment.getApplication());
        LocationManager manager = (LocationManager) SUtils.getContext().getSystemService("location");
        // Clears any fix left by other tests, so the status starts with no fix.
        LocationPlugin.lastLocation = null;

        LocationPlugin.registerLocationListener();
        // The status is 1 while no fix has come and 0 once one has.
        assertEquals(1, LocationPlugin.getUserLocationStatus());
        shadowOf(manager).simulateLocation(fix(45.5, -73.25, 20f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, LocationPlugin.getUserLocationStatus());
        String params = GLAds.getGameDeviceIdentifiers();
        // The offset of 5 skips "data=" itself, and the rest decrypts back to the query string.
        String data = Encrypter.decrypt(params.substring(params.indexOf("data=") + 5));
        assertTrue(data, data.contains("&gps_lat=45.5&gps_long=-73.25&gps_acc=20.0"));

        LocationPlugin.unregisterLocationListener();
        shadowOf(manager).simulateLocation(fix(10, 10, 5f));
        shadowOf(Looper.getMainLooper()).idle();
        // The fix at 10,10 comes after unregistering and is not taken, so the stored latitude
        // stays 45.5.
        assertEquals(45.5, LocationPlugin.getUserLocationLatitude(), 0);
    }
}
