package app.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import c9.e0_2;
import c9.g0_2;
import c9.z_2;

import eb.d_2;
import eb.u_2;

import api.ApiClient;
import api.ApiService;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.stream.Stream;

import org.json.JSONObject;

/**
 * Silences lint's API-level check for the whole class, including the Stream use in anyEmpty, so
 * callers must run on a level that supports it.
 */
@SuppressLint("NewApi")
public class DialogUtil {

    /**
     * The dialog is shown before the call and dismissed on every path: success, error response and
     * failure.
     */
    public static void requestData(Context context,ProgressDialog progressDialog) {
        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, getToken(context));
        apiService.fetchData("").Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {
                if (response.e()) {
                    // Try-with-resources closes the body even when JSON parsing throws.
                    try (g0_2 body = response.a()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.l());
                            Log.e("data", jsonObject.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // isShowing guards against dismissing a dialog that is already gone.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // The error body carries the server's message
                    try (g0_2 body = response.d()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.l());
                            // A body without a "message" key throws JSONException, which is
                            // caught, so no toast appears.
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    // Lowers the JPEG quality in steps of 5 until the output fits maxSize or quality reaches 10
    public static byte[] compressToSize(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 75;
        do {
            // Reset drops the previous pass, so only the latest quality is kept.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        } while (baos.toByteArray().length > maxSize && quality > 10);
        return baos.toByteArray();
    }
    public static e0_2 createMultipartBody(String value) {
        z_2 mediaType = z_2.g("multipart/form-data");
        return e0_2.c(mediaType, value);
    }


    public interface Callback {
        void onConfirm();
    }

    /**
     * Only the negative button calls dismiss; the positive one only runs callback.onConfirm, so
     * callback must be non-null.
     */
    public static void showConfirmDialog(String title, String message, String positiveText, String negativeText, Context context, final Callback callback) {
        p4.b_2 dialogBuilder = new p4.b_2(context);
        dialogBuilder.l(title);
        dialogBuilder.g(message);
        dialogBuilder.j(positiveText, (dialog, which) -> onConfirmClick(callback, dialog, which));
        dialogBuilder.h(negativeText, (dialog, which) -> onCancelClick(dialog, which));
        dialogBuilder.n();
    }

    private static void onConfirmClick(Callback callback, DialogInterface dialog, int which) {
        callback.onConfirm();
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String formatDecimal(double d) {
        // Locale.US fixes the grouping separator to ',' before it is swapped for '.'. The pattern
        // has no fraction digits, so 1234567.6 becomes "1,234,568" and then "1.234.568".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("#,###");
        String formattedString = decimalFormat.format(d);
        return formattedString.replace(",", ".");
    }

    public static String formatNumberString(String numberString) {
        // Throws NumberFormatException for non-numeric text and NullPointerException for null;
        // "2500000" gives "2.500.000".
        Double d = Double.parseDouble(numberString);
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("#,###");
        String formattedString = decimalFormat.format(d);
        return formattedString.replace(",", ".");
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    // Removes every 'R', 'p', '.', ' ', 'n', 'u' and 'l' character
    public static String getCleanText(EditText editText) {
        // Characters are removed anywhere in the text, so "Rp 2.500.000" gives "2500000" and
        // "null" gives "".
        return editText.getText().toString().replaceAll("[Rp. nul]", "");
    }

    public static String cleanString(String text) {
        return text.replaceAll("[Rp. nul]", "");
    }

    public static String getRealPathFromUri(Uri uri, Context c) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // With no cursor, the raw Uri path is returned instead of a column value.
        Cursor cursor = c.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            // Throws IllegalArgumentException if the provider lacks the DATA column.
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    public static String getToken(Context context) {
        // With no stored token, this returns the four-letter string "null", not a Java null.
        return context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "null");
    }
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Returns false when called with no arguments.
     */
    public static Boolean anyEmpty(String... strings) {
        return Stream.of(strings)
                .anyMatch(DialogUtil::isNullOrEmpty);
    }

}
