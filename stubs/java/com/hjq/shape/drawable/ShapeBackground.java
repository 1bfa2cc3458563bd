// Small replacement of the ShapeView library (com.hjq.shape): builds the solid rounded background
// that the ShapeView attributes (shape_solidColor, shape_radius) describe.
package com.hjq.shape.drawable;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.selmevia.app.R;

public final class ShapeBackground {

    private ShapeBackground() {}

    /**
     * Gives the view a rounded rectangle filled with shape_solidColor. Without that attribute the
     * background set in the layout (if any) is kept.
     */
    public static void apply(View view, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView, defStyleAttr, 0);
        try {
            if (!array.hasValue(R.styleable.ShapeView_shape_solidColor)) {
                return;
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(array.getColor(R.styleable.ShapeView_shape_solidColor, 0));
            drawable.setCornerRadius(array.getDimension(R.styleable.ShapeView_shape_radius, 0));
            view.setBackground(drawable);
        } finally {
            array.recycle();
        }
    }
}
