/*
 * Dispatches incoming binder transactions for sign-in callbacks by their code in zaa. Handled
 * codes build typed values from parcel through zac.zaa with the matching CREATOR, and code 8
 * passes its SignInResponse on to onSignInResponse.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbackListener {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean zaa(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Codes 3, 4, 6, 7, 8 and 9 write the reply and return true; any other code returns false
        // without touching parcel2.
        switch(i) {
            case 3:
                ConnectionResult connectionResult = (ConnectionResult)zac.zaa(parcel, ConnectionResult.CREATOR);
                SignInResult signInResult = (SignInResult)zac.zaa(parcel, SignInResult.CREATOR);
                zac.zab(parcel);
                break;
            case 4:
            case 6:
                Status status = (Status)zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 7:
                status = (Status)zac.zaa(parcel, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount)zac.zaa(parcel, GoogleSignInAccount.CREATOR);
                zac.zab(parcel);
                break;
            case 8:
                SignInResponse response = (SignInResponse)zac.zaa(parcel, SignInResponse.CREATOR);
                zac.zab(parcel);
                // onSignInResponse runs after zac.zab(parcel), in the same step order as the other
                // cases.
                onSignInResponse(response);
                break;
            case 9:
                TokenResult result = (TokenResult)zac.zaa(parcel, TokenResult.CREATOR);
                zac.zab(parcel);
                break;
            default:
                return false;
        }

        // writeNoException marks the reply as a normal return, so the caller sees no exception.
        parcel2.writeNoException();
        return true;
    }
}
