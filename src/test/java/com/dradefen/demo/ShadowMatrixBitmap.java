/*
 * Gives matrix-transformed bitmaps real pixels in Robolectric. It lets the legacy shadow create a
 * result of the right size, then takes each pixel centre of that result back through the inverse
 * matrix into the source region and copies the source pixel it lands on.
 */
package com.dradefen.demo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;

// The phone draws a bitmap through a matrix; the host's legacy bitmap keeps no
// pixels then, so this maps each pixel back to its source (nearest neighbour)
@Implements(Bitmap.class)
public class ShadowMatrixBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        Bitmap result = ShadowLegacyBitmap.createBitmap(source, x, y, width, height, matrix, filter);
        Matrix inverse = new Matrix();
        // With a null, identity or non-invertible matrix there is nothing to remap, so the legacy
        // result is returned as it is.
        if (matrix == null || matrix.isIdentity() || !matrix.invert(inverse)) {
            return result;
        }
        RectF bounds = new RectF(0, 0, width, height);
        // The mapped bounds give the result's origin. For a 90° turn of a 60x60 region the bounds
        // are left -60, top 0, so result pixel (0,0) has centre (-59.5, 0.5), which inverts to
        // source (0.5, 59.5), that is pixel (0, 59).
        matrix.mapRect(bounds);
        float[] m = new float[9];
        inverse.getValues(m);
        int[] from = new int[width * height];
        // The region is packed with stride width, so region pixel (sx, sy) sits at index
        // sy*width+sx.
        source.getPixels(from, 0, width, x, y, width, height);
        int[] to = new int[result.getWidth() * result.getHeight()];
        for (int j = 0; j < result.getHeight(); j++) {
            for (int i = 0; i < result.getWidth(); i++) {
                float px = i + 0.5f + bounds.left;
                float py = j + 0.5f + bounds.top;
                int sx = (int) Math.floor(m[0] * px + m[1] * py + m[2]);
                int sy = (int) Math.floor(m[3] * px + m[4] * py + m[5]);
                // Centres that land outside the source region are left 0, which is transparent.
                if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                    to[j * result.getWidth() + i] = from[sy * width + sx];
                }
            }
        }
        ShadowMatrixBitmap shadow = Shadow.extract(result);
        // setPixels needs a mutable bitmap, so mutability is switched on only for this call and
        // then restored to the flag the legacy shadow chose.
        boolean mutable = result.isMutable();
        shadow.setMutable(true);
        result.setPixels(to, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        shadow.setMutable(mutable);
        return result;
    }
}
