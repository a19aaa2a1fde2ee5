/*
 * Parses the SafeParcel layout that SignInRequest.writeToParcel produces. It reads field headers
 * until the end offset from validateObjectHeader, fills version or account by field id, and builds
 * one SignInRequest.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds SignInRequest. version falls back to 0 and account to null when their fields are
 * absent.
 */
public final class SignInRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        zat account = null;
        int version = 0;

        int size = SafeParcelReader.validateObjectHeader(source);
        while (source.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(source);

            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    account = SafeParcelReader.createParcelable(source, header, zat.CREATOR);
                    break;
                // Unknown ids are skipped rather than rejected, e.g. fields 1, 2 and 5 give a
                // request built from 1 and 2.
                default:
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }

        // ensureAtEnd throws unless reading stopped exactly at the recorded end, so a field that
        // overruns the object fails the parse.
        SafeParcelReader.ensureAtEnd(source, size);
        return new SignInRequest(version, account);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInRequest[size];
    }
}
