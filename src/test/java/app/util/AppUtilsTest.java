/*
 * Unit checks for app.util helpers under Robolectric: rupiah formatting and cleaning, the
 * empty-argument test, the yes/no confirm dialog, multipart bodies, JPEG compression to a size
 * budget, the stock comparators and the permission request. Each test builds its own input and
 * activity, so the tests share no state.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.model.Barang;

import com.nordenor.sitoksir.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.Buffer;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void formatsAndCleansRupiah() {
        // 1234567.6 rounds up to 1234568 and is grouped in thousands with dots, as in Indonesian
        // notation.
        assertEquals("1.234.568", AppUtils.formatDecimal(1234567.6));
        assertEquals("2.500.000", AppUtils.formatNumberString("2500000"));
        // cleanString drops the "Rp " prefix and the dots, leaving only the digits.
        assertEquals("2500000", AppUtils.cleanString("Rp 2.500.000"));
        // Returns true as soon as any argument is an empty string.
        assertTrue(AppUtils.anyEmpty("a", ""));
        assertFalse(AppUtils.anyEmpty("a", "b"));
    }

    @Test
    public void confirmDialogRunsCallbackOnlyOnYes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        int[] confirmed = {0};
        AppUtils.showConfirmDialog("Hapus", "Yakin?", "Ya", "Batal", activity, () -> confirmed[0]++);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal and any callback are posted to the main looper, so it is drained before
        // the counter is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, confirmed[0]);
        assertFalse(dialog.isShowing());
        AppUtils.showConfirmDialog("Hapus", "Yakin?", "Ya", "Batal", activity, () -> confirmed[0]++);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button ran the callback, so the count is 1 after the two dialogs.
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void multipartBodyAndCompressedImage() throws Exception {
        Buffer buffer = new Buffer();
        AppUtils.createMultipartBody("Kopi").writeTo(buffer);
        // The part's body is the raw text, with no quoting added.
        assertEquals("Kopi", buffer.readUtf8());
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // 100000 is the byte budget; the output begins with FF D8, the JPEG start-of-image marker.
        byte[] jpeg = AppUtils.compressToSize(bitmap, 100000);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
    }

    @Test
    public void stockSortsBothWays() throws Exception {
        List<Barang> items = new ArrayList<>();
        for (String stock : new String[]{"5", "12", "7"}) {
            // Only stok is set; the order 5, 7, 12 shows it is compared as a number, since a
            // string order would put "12" before "5".
            items.add(Barang.fromJson(new JSONObject().put("stok", stock)));
        }
        items.sort(new AscendingComparator());
        assertEquals("5 7 12", items.get(0).getStock() + " " + items.get(1).getStock() + " " + items.get(2).getStock());
        items.sort(new DescendingComparator());
        assertEquals("12", items.get(0).getStock());
    }

    @Test
    public void permissionsAreAskedWhenMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A freshly built activity holds no grants, so both camera and Bluetooth-connect
        // permissions appear in the request.
        PermissionHelper.requestPermissions(activity, activity);
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.CAMERA));
        assertTrue(asked.contains(Manifest.permission.BLUETOOTH_CONNECT));
    }
}
