// Stand-in for the image-picker library DBarangSelectedActivity uses below Android 13 (the
// library is not served): it opens the system's image chooser (ACTION_GET_CONTENT, "image/*")
// and hands back the picked image as a file path and name (a content Uri is copied to the cache).
package imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import imagepicker.model.PickedImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {
    public static final int REQUEST_CODE = 553;

    private static Context appContext;
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        appContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    /** MimeType.ALL, the only value: every image type ("image/*"). */
    public ImagePicker mimeType(MimeType mimeType) {
        return this;
    }

    /** The system chooser has no toolbar of ours: the colour is not used. */
    public ImagePicker toolbarColor(int color) {
        return this;
    }

    /** The system chooser offers no camera tile here: nothing to switch. */
    public ImagePicker showCamera(boolean show) {
        return this;
    }

    /** ACTION_GET_CONTENT without EXTRA_ALLOW_MULTIPLE already picks a single image. */
    public ImagePicker single() {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean isPickerResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null;
    }

    public static PickedImage getPickedImage(Intent data) {
        Uri uri = data.getData();
        String name = uri.getLastPathSegment();
        if ("file".equals(uri.getScheme())) {
            return new PickedImage(uri.getPath(), new File(uri.getPath()).getName());
        }
        File copy = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            return null;
        }
        return new PickedImage(copy.getPath(), name == null ? copy.getName() : name);
    }
}
