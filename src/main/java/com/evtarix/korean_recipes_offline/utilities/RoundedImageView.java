/*
 * An image view that wraps its image and background in RoundedCornerDrawable so they draw with a
 * corner radius, a border and an optional oval shape. Settings are read once in the constructor,
 * and each setter that changes a drawable wraps it and re-applies the current settings through
 * applyRounding before passing it to the base class. The requested scale type is kept here and
 * given to the drawables. The base ImageView gets FIT_XY for all but MATRIX, so the drawable fills
 * the view and does its own scaling.
 */
package com.evtarix.korean_recipes_offline.utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import drawables.RoundedCornerDrawable;

import app.styleables.Styleables;

/**
 * RoundedImageView
 */

public class RoundedImageView extends AppCompatImageView
{

    /**
     * The order maps the scale type attribute's integer to a ScaleType. For example, 6 selects
     * CENTER_CROP.
     */
    private static final ScaleType[] SCALE_TYPES = {ScaleType.MATRIX,
            ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER,
            ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE};

    private int cornerRadius = 0;
    private int borderWidth = 0;
    /**
     * Zero means the current image did not come from a resource. setImageResource compares against
     * it to skip reloading the same id.
     */
    private int imageResource;

    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);

    private Drawable backgroundDrawable;
    private Drawable imageDrawable;

    private boolean oval = false;
    private boolean borderOverlay = false;

    /**
     * The type callers asked for, which can differ from the one handed to the base class.
     */
    private ScaleType scaleType;

    public RoundedImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Attribute indices used below: 0 scale type, 1 border color, 2 border width, 3 corner
        // radius, 4 oval, 5 border overlay.
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.roundedImageViewAttrs, defStyle, 0);

        // An unset attribute yields -1, which selects FIT_CENTER.
        int index = ta.getInt(0, -1);
        if (index >= 0)
        {
            setScaleType(SCALE_TYPES[index]);
        } else
        {
            // default scaletype to FIT_CENTER
            setScaleType(ScaleType.FIT_CENTER);
        }

        // Missing dimensions come back as -1 and are clamped to 0 below, so both values are never
        // negative.
        cornerRadius = ta.getDimensionPixelSize(3, -1);
        borderWidth = ta.getDimensionPixelSize(2, -1);

        if (cornerRadius < 0)
        {
            cornerRadius = 0;
        }
        if (borderWidth < 0)
        {
            borderWidth = 0;
        }

        borderColor = ta.getColorStateList(1);
        if (borderColor == null)
        {
            borderColor = ColorStateList.valueOf(Color.BLACK);
        }

        borderOverlay = ta.getBoolean(5, false);
        oval = ta.getBoolean(4, false);

        // Applies the settings to any drawables already assigned. applyRounding returns at once
        // for a null drawable.
        updateImage();
        updateBackground();

        // The TypedArray is released only after every attribute has been read.
        ta.recycle();
    }

    private Drawable loadDrawableFromResource()
    {
        Resources r = getResources();
        if (r == null) return null;

        // A zero id passes null to fromDrawable.
        Drawable d = (imageResource != 0 ? r.getDrawable(imageResource) : null);

        return RoundedCornerDrawable.fromDrawable(d);
    }

    /**
     * For a background without borderOverlay, corner radius and border width are forced to 0, so
     * only scale type, border color and oval apply. Layer drawables are walked recursively so
     * every wrapped layer gets the same settings, and other drawable types are left as they are.
     */
    private void applyRounding(Drawable drawable,  boolean isBackground) {

        if (drawable == null) return;

        if (drawable instanceof RoundedCornerDrawable) {

            RoundedCornerDrawable d = ((RoundedCornerDrawable) drawable);

            d.setScaleType(scaleType)
                    .setCornerRadius(isBackground && !borderOverlay ? 0 : cornerRadius)
                    .setBorderWidth(isBackground && !borderOverlay ? 0 : borderWidth)
                    .setBorderColor(borderColor)
                    .setOval(oval);

        } else if (drawable instanceof LayerDrawable) {

            int n = ((LayerDrawable) drawable).getNumberOfLayers();

            for (int i = 0; i < n; i++) {
                applyRounding(((LayerDrawable) drawable).getDrawable(i),  isBackground);
            }
        }
    }

    private void updateBackground() {
        applyRounding(backgroundDrawable,  true);
    }

    private void updateImage() {
        applyRounding(imageDrawable, false);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so a state-dependent border color shows the color for the new state.
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested type, not the FIT_XY the base class may actually hold.
        return scaleType;
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The background is wrapped and configured before the base class receives it.
        backgroundDrawable = RoundedCornerDrawable.fromDrawable(background);
        updateBackground();
        super.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // Clearing the id means a later setImageResource with the earlier id reloads instead of
        // being skipped.
        imageResource = 0;
        imageDrawable = RoundedCornerDrawable.fromBitmap(bm);
        updateImage();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        imageResource = 0;
        imageDrawable = RoundedCornerDrawable.fromDrawable(drawable);
        updateImage();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageResource(int resId)
    {
        // Repeating the current id does nothing.
        if (imageResource != resId)
        {
            imageResource = resId;

            try
            {
                // If loading throws, imageDrawable keeps its previous value, which is then
                // re-applied and set again.
                imageDrawable = loadDrawableFromResource();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            updateImage();
            super.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri)
    {
        // The base class resolves the URI. The resulting drawable is then sent back through
        // setImageDrawable so it is wrapped and rounded.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    @Override
    public void setScaleType(ScaleType scaleType) {

        if (scaleType == null) {
            throw new NullPointerException();
        }

        // Setting the same type again skips the re-apply and redraw.
        if (this.scaleType != scaleType) {

            this.scaleType = scaleType;

            switch (scaleType) {

                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    // Example: CENTER_CROP stores CENTER_CROP for the drawables, while the base
                    // class gets FIT_XY. MATRIX takes the default branch and is passed through
                    // unchanged.
                    super.setScaleType(ScaleType.FIT_XY);
                    break;

                default:
                    super.setScaleType(scaleType);
                    break;
            }

            // Both drawables pick up the new type, and the view redraws.
            updateImage();
            updateBackground();
            invalidate();
        }
    }
}
