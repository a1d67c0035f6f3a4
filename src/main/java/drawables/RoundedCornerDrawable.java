/*
 * Wraps one bitmap as a Drawable and paints it through a BitmapShader, so the shape drawn, a round
 * rectangle or an oval, clips the image without a copy. updateBounds builds a shader matrix from
 * the bounds, the border width and the scale type. From that matrix it derives the rectangle the
 * image covers and the rectangle the border strokes. It runs whenever the bounds, the scale type
 * or the border width change. draw only paints those two rectangles, and the border colour follows
 * the drawable's state through onStateChange.
 */
package drawables;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap placed as its scale type says, clipped to a rectangle with rounded corners or to
 * an oval, inside a border of the given width and colour.
 */
public class RoundedCornerDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLAMP repeats the edge pixels outside the bitmap. drawRect keeps the painting within the
     * placed image.
     */
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    /**
     * The area the image covers, in bounds coordinates, cut down to the space inside the border.
     */
    private final RectF drawRect = new RectF();
    /**
     * drawRect grown by half the border width on every side, so a stroke centred on it has its
     * inner edge on drawRect's edge.
     */
    private final RectF borderRect = new RectF();

    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float cornerRadius = 0;
    private int borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private boolean oval = false;

    public RoundedCornerDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor.getDefaultColor());
    }

    public static RoundedCornerDrawable fromBitmap(Bitmap bitmap) {
        // Null in gives null out, and fromDrawable passes that on for a BitmapDrawable without a
        // bitmap.
        return bitmap == null ? null : new RoundedCornerDrawable(bitmap);
    }

    /**
     * A BitmapDrawable becomes a RoundedCornerDrawable of its bitmap and a LayerDrawable gets each
     * of its layers made so; anything else, null included, is returned as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return fromBitmap(((BitmapDrawable) drawable).getBitmap());
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                // The recursion also reaches nested layer drawables. Layers of any other kind are
                // put back unchanged.
                layers.setDrawable(i, fromDrawable(layers.getDrawable(i)));
            }
        }
        return drawable;
    }

    public RoundedCornerDrawable setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        // Scale type and border width move the image, so their setters recompute the layout.
        // Radius, oval and colour only need a redraw.
        updateBounds();
        return this;
    }

    public RoundedCornerDrawable setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
        return this;
    }

    public RoundedCornerDrawable setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        updateBounds();
        return this;
    }

    public RoundedCornerDrawable setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor;
        // Applies the colour for the current state at once, so a new list takes effect without
        // waiting for a state change.
        borderPaint.setColor(borderColor.getColorForState(getState(), borderColor.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    public RoundedCornerDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public ColorStateList getBorderColor() {
        return borderColor;
    }

    public boolean isOval() {
        return oval;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds();
    }

    /** Places the bitmap inside the border as the scale type says, and the border around it. */
    private void updateBounds() {
        // The space for the image is the bounds less the border width on each side. For example,
        // bounds 0,0,100,100 with border 4 give 4,4,96,96.
        RectF inner = new RectF(getBounds());
        inner.inset(borderWidth, borderWidth);
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.reset();
        switch (scaleType) {
            case CENTER:
                // No scaling here, and rounding keeps the shift on whole pixels. A 50x30 bitmap in
                // the 92x92 box above, centred at 50,50, moves by 50-25=25 and 50-15=35.
                shaderMatrix.setTranslate(Math.round(inner.centerX() - source.centerX()),
                        Math.round(inner.centerY() - source.centerY()));
                break;
            case CENTER_CROP:
            case CENTER_INSIDE:
                // CENTER_CROP takes the larger ratio, so the image covers the inner box and spills
                // over. CENTER_INSIDE takes the smaller ratio, capped at 1 so that small images
                // are never enlarged. For a 200x100 bitmap in 92x92, crop gives max(0.46,
                // 0.92)=0.92 and inside gives 0.46.
                float scale = scaleType == ScaleType.CENTER_CROP
                        ? Math.max(inner.width() / source.width(), inner.height() / source.height())
                        : Math.min(1f, Math.min(inner.width() / source.width(), inner.height() / source.height()));
                shaderMatrix.setScale(scale, scale);
                // Moves the scaled image's centre onto the centre of inner.
                shaderMatrix.postTranslate(inner.centerX() - source.centerX() * scale,
                        inner.centerY() - source.centerY() * scale);
                break;
            case FIT_START:
                shaderMatrix.setRectToRect(source, inner, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                shaderMatrix.setRectToRect(source, inner, Matrix.ScaleToFit.END);
                break;
            case FIT_CENTER:
                shaderMatrix.setRectToRect(source, inner, Matrix.ScaleToFit.CENTER);
                break;
            default:
                // FIT_XY and MATRIX both end up here and stretch the image to fill inner.
                shaderMatrix.setRectToRect(source, inner, Matrix.ScaleToFit.FILL);
                break;
        }
        // The placed image is cut down to inner. With crop, the 200x100 image at 0.92 spans 184x92
        // and is cut to 92x92. If there is no overlap, drawRect is left empty, so nothing is
        // drawn.
        shaderMatrix.mapRect(drawRect, source);
        if (!drawRect.intersect(inner)) {
            drawRect.setEmpty();
        }
        borderRect.set(drawRect);
        borderRect.inset(-borderWidth / 2f, -borderWidth / 2f);
        // The matrix moves the bitmap under the shader, while drawRect only chooses which part of
        // it is painted.
        shader.setLocalMatrix(shaderMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // cornerRadius has no effect on ovals.
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
            // A stroke width of 0 would paint a hairline, so a zero border is skipped here.
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public boolean isStateful() {
        // Only a colour list with per-state colours makes the drawable take part in state changes.
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = borderColor.getColorForState(state, borderColor.getDefaultColor());
        // Returns false, with no redraw, when the new state keeps the same colour.
        if (borderPaint.getColor() == color) {
            return false;
        }
        borderPaint.setColor(color);
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter act on the image paint only, not on the border.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the shape stay clear.
        return PixelFormat.TRANSLUCENT;
    }
}
