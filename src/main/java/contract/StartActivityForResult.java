/*
 * Launches the caller's Intent unchanged and wraps the returned code and data in an
 * ActivityResult. It keeps the inherited null synchronous result, so a launch always happens.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion(null);

    /**
     * {@inheritDoc}
     */
    @Override
    public Intent createIntent(Context context, Intent input) {
        // Both arguments are null-checked, even though only input is returned.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Wraps whatever comes back, including a cancel code or a null intent, without
        // interpreting it.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
