/*
 * Glide transformation whose pixel sizes are fixed at construction. transform draws the
 * centre-cropped bitmap through a shader, limited to a rounded path, and can add a stroke on top.
 * key feeds equals, hashCode and the disk cache key, so transforms with equal settings share
 * cached results.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation for icons: centre-crops the image, rounds the chosen corners and draws a
 * border along the rounded edge. Sizes are in dp; corners is a mask of 1 top-left, 2 top-right,
 * 4 bottom-right and 8 bottom-left (15 rounds all four).
 */
public class RoundedBorderTransform extends BitmapTransformation {
    private final float radius;
    private final float margin;
    private final float border;
    private final int borderColor;
    private final int corners;

    public RoundedBorderTransform(Context context, int radiusDp, int marginDp, int borderDp, int borderColor,
            int corners) {
        // Each dp value is converted once; for example, 8 dp at density 2.75 gives a 22 px radius.
        float density = context.getResources().getDisplayMetrics().density;
        this.radius = radiusDp * density;
        this.margin = marginDp * density;
        this.border = borderDp * density;
        this.borderColor = borderColor;
        this.corners = corners;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The result has the crop's size. ARGB_8888 with setHasAlpha lets the area outside the
        // rounded path stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        // The margin shrinks the drawn shape by the same amount on every side.
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader uses bitmap coordinates, so the image is not shifted by the margin; the path
        // only cuts away its edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(roundedPath(rect), paint);
        if (border > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(border);
            stroke.setColor(borderColor);
            // The stroke is centred on the path, so moving the path in by half the border keeps
            // the whole stroke inside the shape; a 3 px border moves it in by 1.5 px.
            rect.inset(border / 2, border / 2);
            canvas.drawPath(roundedPath(rect), stroke);
        }
        // centerCrop can return the input itself. Only a separate intermediate bitmap goes back to
        // the pool, because the input belongs to the caller.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    private Path roundedPath(RectF rect) {
        float[] radii = new float[8];
        // radii holds x,y pairs for top-left, top-right, bottom-right and bottom-left, the order
        // addRoundRect uses, and bit i sets pair i. For example, corners 5 rounds top-left and
        // bottom-right.
        for (int i = 0; i < 4; i++) {
            if ((corners & (1 << i)) != 0) {
                radii[2 * i] = radius;
                radii[2 * i + 1] = radius;
            }
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }

    private String key() {
        // The key includes the class name and every field, so transforms are equal exactly when
        // all their settings match.
        return "transform.RoundedBorderTransform:" + radius + ',' + margin + ',' + border + ',' + borderColor + ','
                + corners;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedBorderTransform && key().equals(((RoundedBorderTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET is Glide's Key charset, so the disk cache key bytes match the key string.
        messageDigest.update(key().getBytes(CHARSET));
    }
}
