package app.styleables;

import com.evtarix.korean_recipes_offline.R;

/**
 * Attribute sets read with obtainStyledAttributes, in the order of the indexes their readers use.
 */
public class Styleables {
    /** 0 scale type, 1 border colour, 2 border width, 3 corner radius, 4 oval, 5 border overlay. */
    public static final int[] roundedImageViewAttrs = {
            android.R.attr.scaleType,
            R.attr.border_color,
            R.attr.border_width,
            R.attr.corner_radius,
            R.attr.oval,
            R.attr.border_overlay,
    };
}
