/*
 * Parcelable sign-in argument holding a version number and a zat account, written in SafeParcel
 * form as two numbered fields inside one object header.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Argument written by SignInServiceProxy.signIn. Field ids 1 and 2 must match
 * SignInRequestCreator.
 */
public final class SignInRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    final int version;
    final zat account;

    /**
     * Package-private, so instances are built only inside app.signin.
     */
    SignInRequest(int version, zat account) {
        this.version = version;
        this.account = account;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, version);
        // Because writeNull is false, a null account is not written at all, which is why the
        // creator can find field 2 absent.
        SafeParcelWriter.writeParcelable(out, 2, account, flags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }
}
