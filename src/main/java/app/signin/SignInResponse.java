/*
 * Parcelable sign-in response carrying a version, a ConnectionResult and a zav value; it reaches
 * SignInCallbacksStub as transaction code 8 and from there goes to onSignInResponse. Fields are
 * written as SafeParcel ids 1 to 3 and read back by SignInResponseCreator.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    final int version;
    private final ConnectionResult connectionResult;
    private final zav linkTokenResult;

    /**
     * Package-private, so code outside app.signin gets instances through CREATOR.
     */
    SignInResponse(int version, ConnectionResult connectionResult, zav linkTokenResult) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.linkTokenResult = linkTokenResult;
    }

    public final ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    public final zav getLinkTokenResult() {
        return linkTokenResult;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, version);
        // With writeNull false, a null connectionResult or linkTokenResult is omitted, and the
        // creator then leaves it null.
        SafeParcelWriter.writeParcelable(out, 2, connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, linkTokenResult, flags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }
}
