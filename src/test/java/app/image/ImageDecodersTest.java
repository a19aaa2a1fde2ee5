/*
 * Exercises the app.image decoders with Glide's real Downsampler, bitmap and array pools, and
 * header parser under Robolectric. Test images are blank PNGs built in memory. One test uses a
 * sparse temporary file to reach the size bound of the file-descriptor decoder. Others cover URI
 * scheme matching, the drawable-to-bitmap converter, BitmapDrawableResource wrapping and
 * ByteArrayHolder.
 */
package app.image;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import binary.ByteArrayHolder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ImageDecodersTest {
    /**
     * 1 << 22 is 4 MiB of pooled bitmap memory, ample for the few-pixel bitmaps used here.
     */
    private final LruBitmapPool bitmapPool = new LruBitmapPool(1 << 22);
    private final LruArrayPool arrayPool = new LruArrayPool();
    /**
     * Built from the same bitmap and array pools that the other decoders in these tests are given.
     */
    private final Downsampler downsampler = new Downsampler(
            Collections.singletonList(new DefaultImageHeaderParser()),
            RuntimeEnvironment.getApplication().getResources().getDisplayMetrics(), bitmapPool, arrayPool);

    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A fresh ARGB_8888 bitmap is fully transparent; PNG is lossless, so the quality value has
        // no effect.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void streamDecoderDecodesPng() throws Exception {
        StreamBitmapDecoder decoder = new StreamBitmapDecoder(downsampler, arrayPool);
        byte[] bytes = png(12, 7);
        assertTrue(decoder.handles(new ByteArrayInputStream(bytes), new Options()));
        // Asking for exactly the source size of 12x7 leaves the Downsampler nothing to scale, so
        // the output keeps those dimensions.
        Bitmap bitmap = decoder.decode(new ByteArrayInputStream(bytes), 12, 7, new Options()).get();
        assertEquals(12, bitmap.getWidth());
        assertEquals(7, bitmap.getHeight());
    }

    @Test
    public void parcelFileDecoderHandlesUpTo512MiBOnHuawei() throws Exception {
        File file = File.createTempFile("img", ".png");
        file.deleteOnExit();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // 513L << 20 is 513 MiB, one MiB above 512 MiB; setLength extends the file without
            // writing data, so it takes little disk.
            raf.setLength(513L << 20); // sparse file over the limit
        }
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        ParcelFileBitmapDecoder decoder = new ParcelFileBitmapDecoder(downsampler);
        // Glide turns file-descriptor decoding off when Build.FINGERPRINT is "robolectric".
        ShadowBuild.setFingerprint("test");
        // With the fingerprint changed, the oversized descriptor is accepted while the default
        // manufacturer is in place.
        assertTrue(decoder.handles(pfd, new Options()));
        ShadowBuild.setManufacturer("HUAWEI");
        // Once the manufacturer is switched, the same 513 MiB descriptor is refused.
        assertFalse(decoder.handles(pfd, new Options()));
    }

    @Test
    public void uriDecoderHandlesResourceUrisAndConverts() {
        UriBitmapDecoder decoder = new UriBitmapDecoder(
                new ResourceDrawableDecoder(RuntimeEnvironment.getApplication()), bitmapPool);
        // The android.resource scheme is accepted and a content URI is refused.
        assertTrue(decoder.handles(Uri.parse("android.resource://com.nordenor.sitoksir/1"), new Options()));
        assertFalse(decoder.handles(Uri.parse("content://x/1"), new Options()));
        // A ColorDrawable has no intrinsic size, so the requested 4x3 sets the output size, which
        // the height check confirms.
        Resource<Bitmap> drawn = DrawableToBitmapConverter.convert(bitmapPool, new ColorDrawable(0xff00ff00), 4, 3);
        assertEquals(3, drawn.get().getHeight());
        Bitmap own = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        BitmapDrawable bd = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), own);
        // A BitmapDrawable's own bitmap is returned as it is, even though 9x9 was requested.
        assertSame(own, DrawableToBitmapConverter.convert(bitmapPool, bd, 9, 9).get());
        // A width of Integer.MIN_VALUE yields null instead of a bitmap.
        assertNull(DrawableToBitmapConverter.convert(bitmapPool, new ColorDrawable(0), Integer.MIN_VALUE, 3));
    }

    @Test
    public void bitmapDrawableResourceAndByteArrayHolder() {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        Resource<BitmapDrawable> res = BitmapDrawableResource.create(
                RuntimeEnvironment.getApplication().getResources(), BitmapResource.obtain(bitmap, bitmapPool));
        assertSame(bitmap, res.get().getBitmap());
        // 36 is 3 x 3 pixels at 4 bytes each for ARGB_8888.
        assertEquals(36, res.getSize());
        // A null bitmap resource gives a null drawable resource.
        assertNull(BitmapDrawableResource.create(RuntimeEnvironment.getApplication().getResources(), null));

        byte[] data = {1, 2, 3};
        ByteArrayHolder holder = new ByteArrayHolder(data);
        assertSame(data, holder.get());
        assertEquals(3, holder.getSize());
        // The holder reports its array length as its size and byte[] as its resource class.
        assertEquals(byte[].class, holder.getResourceClass());
    }
}
