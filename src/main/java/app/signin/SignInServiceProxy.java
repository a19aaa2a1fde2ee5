/*
 * Client-side wrapper around a remote IBinder for the sign-in service.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa {


    SignInServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes the request before the callback, then sends with code 12; parcel values are read back
     * in write order.
     */
    public final void signIn(SignInRequest request, SignInCallbackListener callback) throws RemoteException {
        Parcel parcel = zaa();
        zac.zac(parcel, request);
        zac.zad(parcel, callback);
        zac(12, parcel);
    }
}
