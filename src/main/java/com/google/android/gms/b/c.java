/*
 * Proxy for the IMessengerCompat descriptor: a(Message) writes the message into the parcel from
 * t() using acv.a and passes it with transaction code 1 to c.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.act;
import com.google.android.gms.internal.acv;

public final class c extends act implements a {
    c(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.iid.IMessengerCompat");
    }

    @Override
    public final void a(Message message) throws RemoteException {
        Parcel t = t();
        acv.a(t, message);
        c(1, t);
    }
}
