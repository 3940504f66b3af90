/*
 * Reports whether the active network is both available and connected, through one shared instance.
 * getInstance only stores its context statically; isNetworkConnected queries its own argument
 * instead.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    static Context appContext;
    private static NetworkChecker instance = new NetworkChecker();
    boolean connected = false;
    ConnectivityManager cm;

    public static NetworkChecker getInstance(Context context) {
        appContext = context;
        return instance;
    }

    public boolean isNetworkConnected(Context context) {
        try {
            this.cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = this.cm.getActiveNetworkInfo();
            this.connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
            return this.connected;

        } catch (Exception e) {
            // Returns the last stored result, which stays false until one check has succeeded.
            return this.connected;
        }
    }
}
