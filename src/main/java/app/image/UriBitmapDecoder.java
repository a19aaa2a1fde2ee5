/*
 * Turns an android.resource Uri into a Bitmap in two steps: it first decodes the Uri as a
 * Drawable, then converts that Drawable with the bitmap pool at the requested width and height.
 * handles() limits it to that one scheme.
 */
package app.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class UriBitmapDecoder implements ResourceDecoder<Uri, Bitmap> {
  /**
   * 리소스의 Uri 디코딩하고 제공된 비트 맵에 그것을 복사하십시오.
   */
  private final ResourceDrawableDecoder drawableDecoder;
  private final BitmapPool bitmapPool;

  public UriBitmapDecoder(
      ResourceDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
    this.drawableDecoder = drawableDecoder;
    this.bitmapPool = bitmapPool;
  }

  @Override
  public Resource<Bitmap> decode(Uri source, int width, int height, Options options) {
    Resource<Drawable> drawableResource = drawableDecoder.decode(source, width, height, options);
    if (drawableResource == null) {
      // No Drawable could be produced, so no result is reported and no conversion is attempted.
      return null;
    }
    Drawable drawable = drawableResource.get();
    return DrawableToBitmapConverter.convert(bitmapPool, drawable, width, height);
  }

  @Override
  public boolean handles(Uri source, Options options) {
    // Any other scheme, or a Uri without one (getScheme returns null), yields false.
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(source.getScheme());
  }
}
