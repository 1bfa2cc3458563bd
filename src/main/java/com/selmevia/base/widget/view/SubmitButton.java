package com.selmevia.base.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.selmevia.app.R;

/**
 * A submit button with a busy state. A tap that reaches a click listener makes it busy (a
 * spinning arc); while busy, succeeded or failed it ignores further taps. {@link #showSucceed()}
 * marks it done, {@link #showError(long)} marks it failed for a while and then resets it,
 * {@link #reset()} makes it tappable again.
 */
public class SubmitButton extends AppCompatButton {

    private static final int STATE_NONE = 0;
    private static final int STATE_SUBMIT = 1;
    private static final int STATE_SUCCEED = 2;
    private static final int STATE_ERROR = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final Runnable mResetRunnable = this::reset;

    private int mState = STATE_NONE;
    private float mArcStart;

    public SubmitButton(@NonNull Context context) {
        super(context);
    }

    public SubmitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        if (mState != STATE_NONE) {
            // A submission is on its way or shown: the tap does nothing.
            return false;
        }
        if (hasOnClickListeners()) {
            mState = STATE_SUBMIT;
            invalidate();
        }
        return super.performClick();
    }

    /** Shows the submission as succeeded; the button stays untappable until {@link #reset()}. */
    public void showSucceed() {
        removeCallbacks(mResetRunnable);
        mState = STATE_SUCCEED;
        invalidate();
    }

    /** Shows the submission as failed for this long, then resets the button. */
    public void showError(long delayMillis) {
        removeCallbacks(mResetRunnable);
        mState = STATE_ERROR;
        invalidate();
        postDelayed(mResetRunnable, delayMillis);
    }

    /** Back to the normal, tappable state. */
    public void reset() {
        removeCallbacks(mResetRunnable);
        mState = STATE_NONE;
        invalidate();
    }

    /** true from a tap until {@link #reset()} (busy, succeeded or failed). */
    public boolean isSubmitting() {
        return mState != STATE_NONE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mState == STATE_ERROR) {
            removeCallbacks(mResetRunnable);
            post(mResetRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mResetRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == STATE_NONE) {
            return;
        }
        float size = getHeight() * 0.4f;
        float right = getWidth() - getPaddingRight() - getHeight() * 0.2f;
        float top = (getHeight() - size) / 2;
        mArcRect.set(right - size, top, right, top + size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(size / 8);
        switch (mState) {
            case STATE_SUBMIT:
                mPaint.setColor(getCurrentTextColor());
                canvas.drawArc(mArcRect, mArcStart, 270, false, mPaint);
                mArcStart = (mArcStart + 12) % 360;
                postInvalidateOnAnimation();
                break;
            case STATE_SUCCEED:
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_submit_succeed));
                canvas.drawLine(mArcRect.left, mArcRect.centerY(), mArcRect.centerX(), mArcRect.bottom, mPaint);
                canvas.drawLine(mArcRect.centerX(), mArcRect.bottom, mArcRect.right, mArcRect.top, mPaint);
                break;
            default:
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_submit_error));
                canvas.drawLine(mArcRect.left, mArcRect.top, mArcRect.right, mArcRect.bottom, mPaint);
                canvas.drawLine(mArcRect.left, mArcRect.bottom, mArcRect.right, mArcRect.top, mPaint);
                break;
        }
    }
}
