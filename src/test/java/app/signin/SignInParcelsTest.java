/*
 * Round-trips SignInResult through a Parcel and drives SignInCallbacksStub with a hand-built
 * binder transaction. The result checks show which shared Status the read side restores for the
 * default case and for status code 13. The stub checks show that code 8 is decoded into a
 * SignInResponse and passed to onSignInResponse, while an unknown code is left unhandled.
 */
package app.signin;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelsTest {

    private static SignInResult roundTrip(SignInResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel starts reading at the first byte written.
        parcel.setDataPosition(0);
        return SignInResult.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void signInResultSurvivesParcel() {
        SignInResult ok = roundTrip(new SignInResult());
        // The no-argument constructor writes version 2 and reads back as the shared success Status
        // instance.
        assertEquals(2, ok.versionCode);
        assertSame(Status.RESULT_SUCCESS, ok.getStatus());
        // Version 1 with status code 13 and an intent reads back as the shared cancelled Status
        // instance.
        SignInResult failed = roundTrip(new SignInResult(1, 13, new Intent("x")));
        assertEquals(1, failed.versionCode);
        assertSame(Status.RESULT_CANCELED, failed.getStatus());
    }

    @Test
    public void stubDispatchesSignInResponseToListener() throws Exception {
        SignInResponse[] received = new SignInResponse[1];
        SignInCallbacksStub stub = new SignInCallbacksStub() {
            @Override
            public void onSignInResponse(SignInResponse response) {
                received[0] = response;
            }
        };
        Parcel data = Parcel.obtain();
        // Binder transactions carry the interface descriptor ahead of their arguments, so it is
        // written first.
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        zac.zac(data, new SignInResponse(1, new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED), null));
        data.setDataPosition(0);
        Parcel reply = Parcel.obtain();

        assertTrue(stub.onTransact(8, data, reply, 0));
        assertEquals(1, received[0].version);
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, received[0].getConnectionResult().getErrorCode());
        assertNull(received[0].getLinkTokenResult());
        reply.setDataPosition(0);
        reply.readException(); // the stub replied "no exception"
        Parcel unknown = Parcel.obtain();
        unknown.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        unknown.setDataPosition(0);
        // Code 99 is not handled, so onTransact returns false.
        assertFalse(stub.onTransact(99, unknown, Parcel.obtain(), 0));
    }
}
