/*
 * Decodes an InputStream into a pooled Bitmap by wrapping it in a chain of streams before handing
 * it to the Downsampler: a buffered stream, then an exception-capturing stream, then a
 * mark-enforcing stream. The callback object holds the same buffer and exception catcher. This
 * lets the Downsampler fix the mark limit after reading the bounds. It also lets any IOException
 * swallowed during decoding be surfaced afterwards.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * InputStream 디코딩
 */
public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {

  private final Downsampler downsampler;
  private final ArrayPool byteArrayPool;

  public StreamBitmapDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
    this.downsampler = downsampler;
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height, Options options)
      throws IOException {
    final RecyclableBufferedInputStream bufferedStream;
    // Records whether this call created the buffered stream, so only a buffer made here goes back
    // to the byte array pool; a buffer passed in by the caller stays the caller's.
    final boolean ownsBufferedStream;

    if (source instanceof RecyclableBufferedInputStream) {
      // Already buffered.
      bufferedStream = (RecyclableBufferedInputStream) source;
      ownsBufferedStream = false;
    } else {
      bufferedStream = new RecyclableBufferedInputStream(source, byteArrayPool);
      ownsBufferedStream = true;
    }

    ExceptionCatchingInputStream exceptionCatcher = ExceptionCatchingInputStream.obtain(bufferedStream);
    // The exception catcher records read failures instead of throwing them, which is why the
    // callback must check it once decoding ends.
    MarkEnforcingInputStream invalidatingStream = new MarkEnforcingInputStream(exceptionCatcher);
    BitmapReuseCallback bitmapReuseCallback = new BitmapReuseCallback(bufferedStream, exceptionCatcher);
    try {
      return downsampler.decode(invalidatingStream, width, height, options, bitmapReuseCallback);
    } finally {
      exceptionCatcher.release();
      if (ownsBufferedStream) {
        bufferedStream.release();
      }
    }
  }

  @Override
  public boolean handles(InputStream source, Options options) {
    return downsampler.handles(source);
  }

  static class BitmapReuseCallback implements Downsampler.DecodeCallbacks {
    private final RecyclableBufferedInputStream stream;
    private final ExceptionCatchingInputStream exceptionCatcher;

    BitmapReuseCallback(RecyclableBufferedInputStream stream, ExceptionCatchingInputStream exceptionCatcher) {
      this.stream = stream;
      this.exceptionCatcher = exceptionCatcher;
    }

    @Override
    public void onObtainBounds() {
      // Called after the Downsampler has read the image bounds; from here on the buffered stream's
      // mark limit is fixed.
      stream.fixMarkLimit();
    }

    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) {
      IOException e = exceptionCatcher.getException();
      // A stored IOException means the stream failed during decoding and the bitmap may be
      // incomplete, so it returns to the pool before the error is rethrown to the decode caller.
      if (e != null) {
        if (downsampled != null) {
          bitmapPool.put(downsampled);
        }
        // Written as a throw so the compiler sees the method end here; sneakyThrow itself never
        // returns normally.
        throw sneakyThrow(e);
      }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
