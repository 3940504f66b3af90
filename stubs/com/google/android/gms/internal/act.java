/* Stand-in for the Play services base of a binder proxy (the remote side of an interface). */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends calls of an interface to a remote binder.
 */
public class act implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected act(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * A new call's data, starting with the interface token.
     */
    protected final Parcel t() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the data as the given transaction and rethrows an exception the remote side wrote.
     */
    protected final void c(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
