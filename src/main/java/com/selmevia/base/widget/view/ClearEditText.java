/*
 * An edit text that puts a clear icon in its end compound-drawable slot while it is focused and
 * holds text, and removes it otherwise. It registers itself as its own text watcher, so
 * updateClearIcon runs on every text change and on every focus change. A touch released over the
 * icon's strip at the right edge empties the field.
 */
package com.selmevia.base.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.selmevia.app.R;

/**
 * A text field with a clear icon at its end, shown while it has focus and text. Tapping the icon
 * empties the field through setText, so text watchers hear of it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    private Drawable mClearDrawable;

    public ClearEditText(@NonNull Context context) {
        this(context, null);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes the platform editTextStyle attribute so the field keeps the standard edit text
        // styling.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.base_clear_icon);
        if (mClearDrawable != null) {
            // setCompoundDrawables uses the bounds a drawable already has, so they are set to the
            // icon's intrinsic size here, once.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // Registers the view as its own text watcher, so onTextChanged below runs for every edit.
        super.addTextChangedListener(this);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right-hand drawable. updateClearIcon sets it to the clear icon or to
        // null.
        Drawable end = getCompoundDrawables()[2];
        // Only ACTION_UP counts, and only in the strip that runs from the right padding edge back
        // by the icon's width. For example, width 600, right padding 24 and icon width 48 give x
        // >= 528. Returning true consumes that event.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // The icon shows only while the field is focused and not empty. The other three compound
        // drawables are passed back unchanged.
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }
}
