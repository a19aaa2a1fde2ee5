/*
 * Parcelable Result holding a list of scope strings and a token; getStatus looks only at the
 * token. writeToParcel uses SafeParcel ids 1 and 2, which TokenResultCreator reads back.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class TokenResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<TokenResult> CREATOR = new TokenResultCreator();
    private final List scopes;
    private final String token;

    /**
     * Stores the given list reference as is; when scopes is null, field 1 is not written.
     */
    public TokenResult(List scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        // Any non-null token yields Status.RESULT_SUCCESS. Only a missing token yields Status.RESULT_CANCELED.
        if (token != null) {
            return Status.RESULT_SUCCESS;
        } else {
            return Status.RESULT_CANCELED;
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        List scopes = this.scopes;
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeStringList(out, 1, scopes, false);
        // A null token is omitted, so after a round trip it is still null and getStatus still
        // reports RESULT_CANCELED.
        SafeParcelWriter.writeString(out, 2, token, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }
}
