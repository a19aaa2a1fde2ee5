/*
 * Parcelable sign-in result holding a version code, a status code and an optional Intent, and
 * reporting the status code through getStatus as a Result. writeToParcel emits them as SafeParcel
 * fields 1, 2 and 3, which SignInResultCreator reads back.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResult extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int versionCode;
    private int statusCode;
    private Intent resultIntent;

    /**
     * Defaults to version 2, status 0 and no intent, which getStatus maps to Status.RESULT_SUCCESS.
     */
    public SignInResult() {
        this(2, 0, null);
    }

    /**
     * Package-private, so code outside app.signin gets instances through the public no-argument
     * constructor or CREATOR.
     */
    SignInResult(int versionCode, int statusCode, Intent resultIntent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resultIntent = resultIntent;
    }

    @Override
    public final Status getStatus() {
        // Only statusCode 0 yields Status.RESULT_SUCCESS. Every other code yields Status.RESULT_CANCELED.
        if (statusCode == 0) {
            return Status.RESULT_SUCCESS;
        }

        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int versionCode = this.versionCode;
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeInt(out, 2, statusCode);
        // A null resultIntent is left out because writeNull is false; the creator then restores it
        // as null.
        SafeParcelWriter.writeParcelable(out, 3, resultIntent, flags, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }
}
