package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * Turns a decoded Drawable into a Bitmap resource for UriBitmapDecoder.
 */
final class DrawableToBitmapConverter {

    private DrawableToBitmapConverter() {
    }

    /**
     * A BitmapDrawable gives its own bitmap, which stays the drawable's: the resource does not put
     * it into the pool on recycle. Any other drawable is drawn onto a bitmap from the pool at the
     * requested size (its intrinsic size for Target.SIZE_ORIGINAL). Null when there is no size to
     * draw at.
     */
    static Resource<Bitmap> convert(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
        Drawable current = drawable.getCurrent();
        if (current instanceof BitmapDrawable && ((BitmapDrawable) current).getBitmap() != null) {
            return BitmapResource.obtain(((BitmapDrawable) current).getBitmap(), new BitmapPoolAdapter());
        }
        int w = width == Target.SIZE_ORIGINAL ? current.getIntrinsicWidth() : width;
        int h = height == Target.SIZE_ORIGINAL ? current.getIntrinsicHeight() : height;
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = bitmapPool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        current.setBounds(0, 0, w, h);
        current.draw(canvas);
        canvas.setBitmap(null);
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
