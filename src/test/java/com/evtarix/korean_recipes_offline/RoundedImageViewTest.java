/*
 * Checks that RoundedImageView swaps bitmap drawables for RoundedCornerDrawable copies carrying
 * the view's corner, border, oval and scale settings. The tests read those settings from a real
 * list row and from attribute sets built by hand, and check the defaults when none are given. They
 * also check that a background is rounded only with border_overlay, and that inside a
 * LayerDrawable only bitmap layers are replaced while a ColorDrawable or null passes through as
 * given.
 */
package com.evtarix.korean_recipes_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView.ScaleType;

import com.evtarix.korean_recipes_offline.activities.MainActivity;
import com.evtarix.korean_recipes_offline.utilities.RoundedImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import drawables.RoundedCornerDrawable;

public class RoundedImageViewTest extends AppTestBase {
    private static RoundedImageView view(AttributeSet attrs) {
        return new RoundedImageView(RuntimeEnvironment.getApplication(), attrs);
    }

    /**
     * A small BitmapDrawable, the kind of drawable the view rounds.
     */
    private static Drawable bitmap() {
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void listRowImagesAreRoundedAsTheirLayoutSays() {
        MainActivity main = start(MainActivity.class);
        RoundedImageView image = row(list(main), 1).findViewById(R.id.news_image);
        RoundedCornerDrawable drawable = (RoundedCornerDrawable) image.getDrawable();
        // The layout's corner radius arrives in pixels as 8 dp times density, for example 16 at
        // density 2; the 0.5 px tolerance allows for rounding.
        assertEquals(8 * main.getResources().getDisplayMetrics().density, drawable.getCornerRadius(), 0.5f);
        assertEquals(ScaleType.CENTER_CROP, drawable.getScaleType());
    }

    @Test
    public void attributesReachTheDrawable() {
        RoundedImageView view = view(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.scaleType, "fitStart")
                .addAttribute(R.attr.corner_radius, "6px")
                .addAttribute(R.attr.border_width, "2px")
                .addAttribute(R.attr.border_color, "#FF00FF00")
                .addAttribute(R.attr.oval, "true")
                .build());
        view.setImageDrawable(bitmap());
        RoundedCornerDrawable drawable = (RoundedCornerDrawable) view.getDrawable();
        // Sizes given in px pass through unscaled: 6px becomes 6f and 2px becomes 2.
        assertEquals(6f, drawable.getCornerRadius(), 0f);
        assertEquals(2, drawable.getBorderWidth());
        assertEquals(0xFF00FF00, drawable.getBorderColor().getDefaultColor());
        assertTrue(drawable.isOval());
        assertEquals(ScaleType.FIT_START, drawable.getScaleType());
        // The view reports the scale type it passed to the drawable, while its own mScaleType
        // field stays FIT_XY.
        assertEquals(ScaleType.FIT_START, view.getScaleType());
        assertEquals(ScaleType.FIT_XY, ReflectionHelpers.getField(view, "mScaleType"));

        // MATRIX, unlike FIT_START, reaches mScaleType as given.
        view.setScaleType(ScaleType.MATRIX);
        assertEquals(ScaleType.MATRIX, ReflectionHelpers.getField(view, "mScaleType"));
    }

    @Test
    public void missingAttributesGiveNoCornersNoBorderAndBlack() {
        RoundedImageView view = view(Robolectric.buildAttributeSet().build());
        // setImageBitmap goes through the same wrapping as setImageDrawable.
        view.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        RoundedCornerDrawable drawable = (RoundedCornerDrawable) view.getDrawable();
        assertEquals(0f, drawable.getCornerRadius(), 0f);
        assertEquals(0, drawable.getBorderWidth());
        assertEquals(Color.BLACK, drawable.getBorderColor().getDefaultColor());
        // FIT_CENTER is ImageView's own default when no scaleType is given.
        assertEquals(ScaleType.FIT_CENTER, view.getScaleType());
    }

    @Test
    public void backgroundsGetCornersOnlyWithBorderOverlay() {
        // The corner and border are the same on each pass; only border_overlay changes.
        for (String overlay : new String[]{"false", "true"}) {
            RoundedImageView view = view(Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.corner_radius, "5px")
                    .addAttribute(R.attr.border_width, "3px")
                    .addAttribute(R.attr.border_overlay, overlay)
                    .build());
            view.setBackgroundDrawable(bitmap());
            RoundedCornerDrawable background = (RoundedCornerDrawable) view.getBackground();
            // The background is wrapped either way, but gets the 5px corner and 3px border only
            // when the overlay is on; otherwise both are 0.
            assertEquals(overlay.equals("true") ? 5f : 0f, background.getCornerRadius(), 0f);
            assertEquals(overlay.equals("true") ? 3 : 0, background.getBorderWidth());
        }
    }

    @Test
    public void layersAreRoundedAndOtherDrawablesStayAsTheyAre() {
        RoundedImageView view = view(Robolectric.buildAttributeSet().addAttribute(R.attr.corner_radius, "7px").build());
        ColorDrawable color = new ColorDrawable(0xFFFF0000);
        view.setImageDrawable(new LayerDrawable(new Drawable[]{bitmap(), color}));
        LayerDrawable layers = (LayerDrawable) view.getDrawable();
        // Layer 0, the bitmap, is replaced by a rounded copy with the 7px corner.
        assertEquals(7f, ((RoundedCornerDrawable) layers.getDrawable(0)).getCornerRadius(), 0f);
        // The color layer is the very same object, not a copy.
        assertSame(color, layers.getDrawable(1));

        view.setImageDrawable(color);
        // A lone ColorDrawable is kept as it is, and null clears the image.
        assertSame(color, view.getDrawable());
        view.setImageDrawable(null);
        assertEquals(null, view.getDrawable());
    }
}
