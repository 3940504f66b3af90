/* Stand-in for the Play services IMessengerCompat interface. */
package com.google.android.gms.b;

import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

/**
 * Sends a message across processes.
 */
public interface a extends IInterface {
    void a(Message message) throws RemoteException;
}
