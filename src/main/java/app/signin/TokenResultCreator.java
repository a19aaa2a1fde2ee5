/*
 * Rebuilds a TokenResult from SafeParcel fields 1 (scope strings) and 2 (token), skipping unknown
 * ids and checking the end offset.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class TokenResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // Both stay null when their field is absent, so TokenResult.getStatus then yields
        // Status.RESULT_CANCELED.
        String token = null;

        ArrayList scopes = null;

        int size = SafeParcelReader.validateObjectHeader(source);
        // Fields are taken in whatever order they appear, e.g. a parcel with only field 1 gives a
        // TokenResult that has scopes but a null token.
        while (source.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(source);

            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // createStringList turns field 1 into an ArrayList of strings, e.g. two scope
                    // strings give a list of size 2.
                    scopes = SafeParcelReader.createStringList(source, header);
                    break;
                case 2:
                    token = SafeParcelReader.createString(source, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(source, size);
        return new TokenResult(scopes, token);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TokenResult[size];
    }
}
