/*
 * Draws a diagonal band across the top-right corner and centres a short text on it, rotated 45
 * degrees to run along the band. setText stores the text, turning null into an empty string, and
 * asks for a redraw. onDraw rebuilds the band from the current size each time, and onMeasure asks
 * for a 60dp square by default.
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
import androidx.core.content.ContextCompat;

import com.selmevia.app.R;

/**
 * A corner label: a diagonal band across the top-right corner with a short text on it (the build
 * type on the splash screen).
 */
public class SlantedTextView extends View {

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mText = "";

    public SlantedTextView(@NonNull Context context) {
        this(context, null);
    }

    public SlantedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBandPaint.setColor(ContextCompat.getColor(context, R.color.base_slanted_background));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the 12 units follow the user's font-size setting, as sp does.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A third of the smaller side sets the band width; for a 90px square band = 30, so the
        // shape runs from (30,0) and (60,0) on the top edge to (90,30) and (90,60) on the right
        // edge.
        float band = Math.min(w, h) / 3;
        mPath.reset();
        mPath.moveTo(w - 2 * band, 0);
        mPath.lineTo(w - band, 0);
        mPath.lineTo(w, band);
        mPath.lineTo(w, 2 * band);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);
        // save and restore keep the rotation from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();
        // The pivot lies on the band's centre line x - y = w - 1.5 band, and turning 45 degrees
        // lays the baseline along the band.
        canvas.rotate(45, w - 0.75f * band, 0.75f * band);
        // A third of the text size is added to the baseline so the glyphs sit roughly centred
        // across the band rather than above it.
        canvas.drawText(mText, w - 0.75f * band, 0.75f * band + mTextPaint.getTextSize() / 3, mTextPaint);
        canvas.restore();
    }
}
