/*
 * Checks the three outcomes of b.a on a binder under Robolectric: null gives null, a binder with a
 * local interface attached under the descriptor gives that same object back, and any other binder
 * gives a c whose a call sends the message across the binder. The remote side is a plain Binder
 * whose onTransact records the code and decodes the parcel, so the test fixes the format: code 1,
 * the interface token, a non-zero flag, then the Message.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessengerCompatTest {
    private static final String DESCRIPTOR = "com.google.android.gms.iid.IMessengerCompat";

    @Test
    public void wrapsNoLocalAndRemoteBinders() throws Exception {
        assertNull(b.a((IBinder) null));

        Binder localBinder = new Binder();
        a local = new a() {
            @Override
            public void a(Message message) {
            }

            @Override
            public IBinder asBinder() {
                return localBinder;
            }
        };
        // attachInterface makes queryLocalInterface on this binder answer DESCRIPTOR, which is
        // what lets b.a return the local object rather than a proxy.
        localBinder.attachInterface(local, DESCRIPTOR);
        assertSame(local, b.a(localBinder));

        int[] code = new int[1];
        Message[] received = new Message[1];
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int transaction, Parcel data, Parcel reply, int flags) {
                code[0] = transaction;
                // enforceInterface throws if the caller wrote a different token first, so a
                // descriptor mismatch fails inside the transaction.
                data.enforceInterface(DESCRIPTOR);
                // Reads a nullable Parcelable in the usual AIDL way: an int 0 means null,
                // otherwise the Message's own fields follow.
                received[0] = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null;
                reply.writeNoException();
                return true;
            }
        };
        a proxy = b.a(remote);
        assertEquals(c.class, proxy.getClass());
        // Message.obtain(null, 42, 7, 9) sets what 42, arg1 7 and arg2 9 with no target; these
        // three values are what must survive the parcel.
        proxy.a(Message.obtain(null, 42, 7, 9));
        assertEquals(1, code[0]);
        assertEquals(42, received[0].what);
        assertEquals(7, received[0].arg1);
        assertEquals(9, received[0].arg2);
    }
}
