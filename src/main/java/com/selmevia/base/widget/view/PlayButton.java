/*
 * Draws a round play button: a translucent black disc filling the smaller half of the view, with a
 * white right-pointing triangle inside it. onMeasure asks for a 48dp square unless the parent's
 * spec sets the size, and the constructor makes the view clickable so taps reach a click listener.
 */
package com.selmevia.base.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A round play button: a translucent disc with a white triangle.
 */
public class PlayButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PlayButton(@NonNull Context context) {
        this(context, null);
    }

    public PlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2.0 this asks for 96px, which resolveSize keeps unless the spec is exact or a
        // smaller at-most bound.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the smaller side keeps the disc inside a non-square view; a 100x60 view gives
        // radius 30.
        float radius = Math.min(cx, cy);
        mPaint.setColor(0x66000000);
        canvas.drawCircle(cx, cy, radius, mPaint);
        float side = radius * 0.8f;
        // The same Path is reused on every draw, so without reset the triangles would pile up.
        mPath.reset();
        // With side = 0.8 radius, the left edge sits a third of side left of centre and the tip
        // two thirds right, so the centroid is the disc centre; radius 30 gives side 24 and points
        // (cx-8, cy-12), (cx+16, cy), (cx-8, cy+12).
        mPath.moveTo(cx - side / 3, cy - side / 2);
        mPath.lineTo(cx + side * 2 / 3, cy);
        mPath.lineTo(cx - side / 3, cy + side / 2);
        mPath.close();
        mPaint.setColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
    }
}
