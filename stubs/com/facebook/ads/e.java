/* Stand-in for the Audience Network ad settings: keeps the test devices added. */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Ad settings.
 */
public class e {
    private static final Set<String> testDevices = new HashSet<>();

    /**
     * Adds a test device by its hashed id.
     */
    public static synchronized void a(String deviceId) {
        testDevices.add(deviceId);
    }
}
