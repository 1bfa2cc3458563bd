/*
 * Keeps a checked flag and draws it as a rounded track, tinted by state, with a round thumb at the
 * left end when off and the right end when on. Changes go to one optional listener. A tap goes
 * through performClick, which flips the flag via setChecked before the base class runs click
 * listeners, so an OnClickListener already sees the new state. The first state is read from
 * android:checked straight into the field, so no listener hears it.
 */
package com.selmevia.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selmevia.app.R;

/**
 * An on/off switch drawn as a track and a thumb. A tap toggles it. Its listener hears only of
 * real changes, so calling {@link #setChecked(boolean)} with the current state (also from inside
 * the listener) does nothing. The layout's android:checked sets the first state without telling
 * anyone.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(@NonNull Context context) {
        this(context, null);
    }

    public SwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only android:checked is requested, so index 0 is that attribute, and the TypedArray is
        // recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        mChecked = array.getBoolean(0, false);
        array.recycle();
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /** Changes the state; the listener is told only when it differs from the current one. */
    public void setChecked(boolean checked) {
        // Returning before the field or listener is touched is what stops a listener that calls
        // setChecked with the state it was just given from looping.
        if (mChecked == checked) {
            return;
        }
        // The field changes before the listener runs, so isChecked inside the callback already
        // returns the new state.
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Only one listener is held; a later call replaces the earlier one and null removes it.
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 48x28dp plus padding; at density 2 with 4px padding on each side this
        // asks for 104x64px.
        int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height rounds the track ends into semicircles and puts the thumb centre
        // one radius in from either end.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        mPaint.setColor(ContextCompat.getColor(getContext(), mChecked ? R.color.base_switch_on : R.color.base_switch_off));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float cx = mChecked ? right - radius : left + radius;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_switch_thumb));
        // At 85% of the radius, the thumb leaves a rim of track colour around it.
        canvas.drawCircle(cx, top + radius, radius * 0.85f, mPaint);
    }
}
