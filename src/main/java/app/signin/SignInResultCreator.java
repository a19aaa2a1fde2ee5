/*
 * Rebuilds a SignInResult from SafeParcel fields 1 to 3, keeping defaults for fields the parcel
 * lacks and skipping unknown ids.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        int versionCode = 0;
        // A missing field 2 leaves statusCode 0, so a parcel holding only field 1 = 2 yields
        // SignInResult(2, 0, null), and its getStatus returns Status.RESULT_SUCCESS.
        int statusCode = 0;
        Intent intent = null;

        int size = SafeParcelReader.validateObjectHeader(source);
        while (source.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(source);

            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(source, header);
                    break;
                case 3:
                    intent = SafeParcelReader.createParcelable(source, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }

        // Throws unless the read position is exactly the end offset from validateObjectHeader, so
        // a truncated or overlong field fails the parse.
        SafeParcelReader.ensureAtEnd(source, size);
        return new SignInResult(versionCode, statusCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
