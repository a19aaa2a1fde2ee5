/*
 * Rebuilds a SignInResponse from its SafeParcel form, scanning field headers up to the end offset
 * and routing ids 1, 2 and 3 to version, connectionResult and linkTokenResult.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // Defaults for fields missing from the parcel: a parcel holding only field 1 gives a
        // response whose getConnectionResult and getLinkTokenResult both return null.
        ConnectionResult connectionResult = null;
        zav linkTokenResult = null;
        int version = 0;

        int size = SafeParcelReader.validateObjectHeader(source);
        while (source.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(source);

            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(source, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    linkTokenResult = SafeParcelReader.createParcelable(source, header, zav.CREATOR);
                    break;
                // Unknown ids are passed over, e.g. a field 4 is skipped and parsing goes on with
                // the next header.
                default:
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }

        // Throws unless the read position equals the end offset, so a malformed field fails the
        // whole response.
        SafeParcelReader.ensureAtEnd(source, size);
        return new SignInResponse(version, connectionResult, linkTokenResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
