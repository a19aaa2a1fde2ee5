package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * {@link BitmapDrawable}를 감싸는 {@link Resource}
 */
public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
  /**
   * Resource
   */
  private final Resources resources;
  private final Resource<Bitmap> bitmapResource;

  /**
   * Creates the wrapper from the resources and the bitmap resource.
   *
   * @param resources a Resources object.
   * @param bitmapResource a Resource.
   */
  private BitmapDrawableResource(Resources resources,
                                 Resource<Bitmap> bitmapResource) {
    this.resources = Preconditions.checkNotNull(resources);
    this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
  }

  /**
   * {@link BitmapDrawable} 를 래핑하는 {@link Resource}를 반환합니다.
   *
   * @param resources Resources for the {@link BitmapDrawable}.
   * @param bitmapResource Bitmap 를 공급하는 리소스
   * @return 래핑 기능 a {@link Resource}, or null if the bitmap {@link Resource} is null.
   */
  public static Resource<BitmapDrawable> create(Resources resources,
                                                Resource<Bitmap> bitmapResource) {
    // A null bitmap resource gives null instead of a wrapper, so callers must check the result. A
    // null Resources argument still throws in the constructor.
    if (bitmapResource == null) {
      return null;
    }
    return new BitmapDrawableResource(resources, bitmapResource);
  }

  @Override
  public void initialize() {
    // Initialization is passed on only when the wrapped resource supports it. Otherwise this does
    // nothing.
    Resource<Bitmap> bitmapResource = this.bitmapResource;
    if (bitmapResource instanceof Initializable) {
      ((Initializable)bitmapResource).initialize();
    }
  }

  @Override
  public void recycle() {
    // Recycling is delegated to the wrapped bitmap resource. This wrapper holds nothing else to
    // free.
    bitmapResource.recycle();
  }

  @Override
  public int getSize() {
    return bitmapResource.getSize();
  }

  /**
   * 새 BitmapDrawable을 반환
   *
   * @see #getResourceClass()
   */
  @Override
  public BitmapDrawable get() {
    // Each call builds a new drawable over the same bitmap, so drawables from repeated calls share
    // one bitmap.
    return new BitmapDrawable(resources, bitmapResource.get());
  }

  /**
   * {@link BitmapDrawable}를 반환합니다..
   */
  @Override
  public Class<BitmapDrawable> getResourceClass() {
    return BitmapDrawable.class;
  }
}
