/*
 * Decides whether a file descriptor may be decoded and passes decoding straight to the shared
 * Downsampler. handles() applies a device-specific size check first and then asks the Downsampler,
 * so decode() is meant for descriptors that both accept.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

/**
 * ParcelFileDescriptor 에서 Bitmap 을 디코딩합니다.
 */
public final class ParcelFileBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
  private final Downsampler downsampler;

  public ParcelFileBitmapDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  /**
   * Returns true at once for any other manufacturer, so only the two listed ones reach the size
   * comparison.
   */
  private boolean isWithinSizeLimit(ParcelFileDescriptor parcelFileDescriptor) {
    // On HUAWEI and HONOR devices only files of at most 512MB are handled.
    String manufacturer = Build.MANUFACTURER;
    if (!"HUAWEI".equalsIgnoreCase(manufacturer) && !"HONOR".equalsIgnoreCase(manufacturer)) {
      return true;
    }
    // The L suffix makes the limit a long of 536,870,912 bytes, matching the long that getStatSize
    // returns.
    return parcelFileDescriptor.getStatSize() <= 512 * 1024 * 1024L;
  }

  @Override
  public Resource<Bitmap> decode(
      ParcelFileDescriptor source, int width, int height, Options options)
      throws IOException {
    return downsampler.decode(source, width, height, options);
  }

  @Override
  public boolean handles(ParcelFileDescriptor source, Options options) {
    // Short-circuits, so the Downsampler is not consulted for a file already rejected by size.
    return isWithinSizeLimit(source) && downsampler.handles(source);
  }
}
