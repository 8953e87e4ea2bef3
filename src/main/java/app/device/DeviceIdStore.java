/*
 * Saves and reads one string, the device id, in a private SharedPreferences file named "device",
 * always opened through the application context.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;

/**
 * The deviceId the server gave at client.reg, kept in SharedPreferences.
 */
public class DeviceIdStore {
    private static final String PREFS_NAME = "device";
    private static final String KEY_DEVICE_ID = "deviceId";

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveDeviceId(String deviceId) {
        // commit writes synchronously, so a getDeviceId call right after this sees the new value.
        prefs().edit().putString(KEY_DEVICE_ID, deviceId).commit();
    }

    public static String getDeviceId() {
        // Returns null until saveDeviceId has been called.
        return prefs().getString(KEY_DEVICE_ID, null);
    }
}
