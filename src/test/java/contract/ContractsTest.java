/*
 * Checks two activity-result contracts from this package against AndroidX's intent format. The
 * multiple-permission contract packs permission names into a request intent and reads grant codes
 * back into a map. The start-for-result contract passes an intent straight through and wraps the
 * returned code and data.
 */
package contract;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    /**
     * This extra key is shared by the request intent and the answer intent.
     */
    private static final String PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";

    @Test
    public void requestMultiplePermissions() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] asked = {"android.permission.CAMERA", "android.permission.BLUETOOTH"};
        Intent intent = contract.createIntent(RuntimeEnvironment.getApplication(), asked);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertArrayEquals(asked, intent.getStringArrayExtra(PERMISSIONS));

        // The answer pairs each asked name with the grant code at the same index.
        Intent answer = new Intent().putExtra(PERMISSIONS, asked).putExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Map<String, Boolean> result = contract.parseResult(Activity.RESULT_OK, answer);
        // The map keeps the order the permissions were asked in, and maps GRANTED to true and
        // DENIED to false.
        assertEquals(Arrays.asList(asked), Arrays.asList(result.keySet().toArray()));
        assertEquals(Arrays.asList(true, false), Arrays.asList(result.values().toArray()));
        // A cancelled result gives an empty map, even when the answer carries grants.
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, answer).isEmpty());
        // Asking for no permissions gets an immediate result holding an empty map.
        assertTrue(contract.getSynchronousResult(RuntimeEnvironment.getApplication(), new String[0])
                .getValue().isEmpty());
    }

    @Test
    public void startActivityForResult() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent data = new Intent("done");
        // The input intent itself is returned, not a copy.
        assertSame(data, contract.createIntent(RuntimeEnvironment.getApplication(), data));
        // parseResult keeps any result code, even a cancel, together with the same data intent.
        ActivityResult result = contract.parseResult(Activity.RESULT_CANCELED, data);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(data, result.getData());
    }
}
