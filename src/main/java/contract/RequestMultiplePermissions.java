/*
 * Turns an array of permission names into a request-permissions intent, and turns the returned
 * arrays back into a map from name to granted. getSynchronousResult answers without a launch in
 * two cases: an empty array gives an empty map, and all permissions already granted gives each
 * name mapped to true. Otherwise it returns null, so the caller launches the intent from
 * createIntent. parseResult pairs permission names with grant codes by index.
 */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An {@link ActivityResultContract} to request permissions.
 */
public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    /**
     * One shared instance that builds the intent; createIntent delegates to it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * {@inheritDoc}
     */
    @Override
    public Intent createIntent(Context context, String[] input) {
        return Companion.createIntent(input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        if (input.length == 0) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        }

        boolean allGranted = true;
        for (String permission: input) {
            // Stops at the first permission not held, because a single missing one is enough to
            // need the request.
            if (!(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            // The capacity is mapCapacity of the input length, raised to at least 16.
            // LinkedHashMap keeps the requested order.
            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
            Map<String, Boolean> permissionMap = new LinkedHashMap<>(capacity);
            for (String permission: input) {
                // A name listed twice ends up as a single key.
                Pair<String, Boolean> pair = TuplesKt.to(permission, true);
                permissionMap.put(pair.getFirst(), pair.getSecond());
            }
            return new SynchronousResult<>(permissionMap);
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A result that is not OK, a null intent, or a missing array all give an empty map, which
        // reports nothing rather than a denial.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }

        if (intent == null) {
            return MapsKt.emptyMap();
        }

        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        if (grantResults == null || permissions == null) {
            return MapsKt.emptyMap();
        }

        final Collection<Boolean> permissionResult = new ArrayList<>(grantResults.length);
        for (int i: grantResults) {
            permissionResult.add((i == PackageManager.PERMISSION_GRANTED));
        }

        // Names are zipped with grant flags by position, and zip stops at the shorter list. For
        // example, [A, B] with [GRANTED, DENIED] gives {A=true, B=false}. For a repeated name,
        // toMap keeps the last flag.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.asList(permissions), permissionResult));
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The action and the PERMISSIONS extra key are the same strings that parseResult reads
            // back.
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }

        /**
         * The marker parameter is not used; this constructor only calls the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
