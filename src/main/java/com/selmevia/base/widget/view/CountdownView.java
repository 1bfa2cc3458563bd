package com.selmevia.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selmevia.app.R;

/**
 * A "send code" view: {@link #start()} disables it and counts down the seconds in its text; at
 * zero, or on {@link #stop()}, it shows its own text again and can be tapped again.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** The length of a countdown, in seconds. */
    private static final int TOTAL_SECOND = 60;

    private int mCurrentSecond;
    private CharSequence mRecordText;
    private boolean mRunning;

    public CountdownView(@NonNull Context context) {
        super(context);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down from 60 seconds (from the start again when already running). */
    public void start() {
        if (!mRunning) {
            mRecordText = getText();
        }
        removeCallbacks(this);
        mRunning = true;
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        showSecond();
        postDelayed(this, 1000);
    }

    /** Ends the countdown now; nothing happens when none is running. */
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        removeCallbacks(this);
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        mCurrentSecond--;
        if (mCurrentSecond <= 0) {
            stop();
            return;
        }
        showSecond();
        postDelayed(this, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(this);
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    private void showSecond() {
        setText(getResources().getString(R.string.base_countdown_format, mCurrentSecond));
    }
}
