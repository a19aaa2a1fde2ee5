/*
 * Static helpers shared across the app for network calls, image and text preparation, dialogs,
 * number display, file paths and device identifiers. The only shared state is the session token in
 * the "token" shared-preferences file: getToken reads it, and addDefaultPaymentMethods passes it
 * to ApiClient for its request. Amounts travel both ways as text: cleanString and getCleanText
 * strip display characters, and formatDecimal and formatNumberString add dot grouping back. Each
 * method is independent, so there is no required order of calls.
 */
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

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiClient;
import api.ApiService;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.stream.Stream;

import org.json.JSONObject;

/**
 * Turns off lint's API-level check for the whole class, so calls such as Stream.of in anyEmpty are
 * not flagged against the minimum SDK.
 */
@SuppressLint("NewApi")
public class AppUtils {

    /**
     * Shows the caller's dialog, sends the request asynchronously and returns at once. Each of the
     * three outcomes (success, error status, failure) dismisses the dialog, so a change to one
     * path must keep that.
     */
    public static void addDefaultPaymentMethods(Context context,ProgressDialog progressDialog) {
        progressDialog.show();

        // When no token is stored, getToken returns the text "null", and that string is sent.
        ApiService apiService = ApiClient.createService(ApiService.class, getToken(context));
        apiService.addDefaultPaymentMethods("").enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body even if parsing throws; string() consumes
                    // the body, so it can be read only once.
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // A body that is not a JSON object throws here and goes to the catch,
                            // which only prints the stack trace.
                            Log.e("data", jsonObject.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The isShowing check avoids dismissing a dialog that has already closed.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // The error body carries the server's message
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // If the error JSON has no "message" key, getString throws, no toast
                            // appears, and finally still dismisses the dialog.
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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Reached on network or conversion errors, not on an HTTP error status. Retrofit
                // on Android runs callbacks on the main thread, which is what allows Toast here.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    // Lowers the JPEG quality in steps of 5 until the output fits maxSize or quality reaches 10
    public static byte[] compressToSize(Bitmap bitmap, int maxSize) {
        // The lowest quality actually tried is 15: after compressing at 15, quality becomes 10 and
        // the loop stops. That allows at most 13 attempts (75, 70, …, 15), and the result can
        // still be larger than maxSize (in bytes).
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 75;
        do {
            // reset clears the stream, so each attempt replaces the previous output instead of
            // appending to it.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        } while (baos.toByteArray().length > maxSize && quality > 10);
        return baos.toByteArray();
    }
    /**
     * Wraps a plain string as a request part with the multipart/form-data media type.
     */
    public static RequestBody createMultipartBody(String value) {
        MediaType mediaType = MediaType.parse("multipart/form-data");
        return RequestBody.create(mediaType, value);
    }


    /**
     * Only confirmation needs a hook; cancelling only closes the dialog.
     */
    public interface Callback {
        void onConfirm();
    }

    /**
     * Back press or a tap outside also closes the dialog without calling the callback.
     */
    public static void showConfirmDialog(String title, String message, String positiveText, String negativeText, Context context, final Callback callback) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveText, (dialog, which) -> onConfirmClick(callback, dialog, which));
        dialogBuilder.setNegativeButton(negativeText, (dialog, which) -> onCancelClick(dialog, which));
        dialogBuilder.show();
    }

    /**
     * The dialog closes on its own after a positive-button click, as AlertDialog buttons do, so
     * only the callback runs here.
     */
    private static void onConfirmClick(Callback callback, DialogInterface dialog, int which) {
        callback.onConfirm();
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * A string of only spaces counts as not empty.
     */
    private static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * The US locale gives a known comma separator, which is then swapped for a dot. The pattern
     * has no decimals, so the value rounds half-even to a whole number: 1234567.6 → "1,234,568" →
     * "1.234.568".
     */
    public static String formatDecimal(double d) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("#,###");
        String formattedString = decimalFormat.format(d);
        return formattedString.replace(",", ".");
    }

    public static String formatNumberString(String numberString) {
        // Throws NumberFormatException on non-numeric text. Already dot-grouped input misparses:
        // "1.500" becomes 1.5 and prints "2". Pass bare digits, as cleanString returns.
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
        // Letters are removed wherever they appear: "Rp 1.500" gives "1500", and the text "null"
        // gives an empty string.
        return editText.getText().toString().replaceAll("[Rp. nul]", "");
    }

    public static String cleanString(String text) {
        return text.replaceAll("[Rp. nul]", "");
    }

    /**
     * Returns the DATA column of the first row. A null cursor falls back to uri.getPath(). An
     * empty cursor or a missing column throws, and finally closes the cursor either way.
     */
    public static String getRealPathFromUri(Uri uri, Context c) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = c.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path = cursor.getString(idx);
            return path;
        } finally {
            cursor.close();
        }
    }

    public static String getToken(Context context) {
        // The default is the string "null", not a null reference, so an == null check never
        // detects a missing token.
        return context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "null");
    }
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Returns true if any argument is null or empty. With no arguments the stream is empty, so it
     * returns false.
     */
    public static Boolean anyEmpty(String... strings) {
        return Stream.of(strings)
                .anyMatch(AppUtils::isNullOrEmpty);
    }

}
