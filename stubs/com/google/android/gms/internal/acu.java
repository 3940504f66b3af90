/* Stand-in for the Play services base of a binder stub (the local side of an interface). */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A binder that is its own interface.
 */
public class acu extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
