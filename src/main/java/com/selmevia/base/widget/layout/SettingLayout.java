/*
 * A horizontal, vertically centred row that inflates its label and value views from a layout
 * resource and fills them from XML attributes when it is constructed. After that, the setters
 * change the label, the value or its hint, and setEnabled passes the enabled state down to both
 * views.
 */
package com.selmevia.base.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmevia.app.R;

/**
 * A settings row: a label on the left (app:bar_leftText) and a value on the right
 * (app:bar_rightText).
 */
public final class SettingLayout extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingLayout(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so all inflation and
        // attribute reading happen in one place.
        this(context, null);
    }

    public SettingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the inflated children go straight into this row. The two views
        // looked up below must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.base_setting_layout, this, true);
        mLeftView = findViewById(R.id.base_setting_left);
        mRightView = findViewById(R.id.base_setting_right);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingLayout);
        // hasValue keeps the layout's own text when the attribute is absent, instead of
        // overwriting it with null.
        if (array.hasValue(R.styleable.SettingLayout_bar_leftText)) {
            setLeftText(array.getString(R.styleable.SettingLayout_bar_leftText));
        }
        if (array.hasValue(R.styleable.SettingLayout_bar_rightText)) {
            setRightText(array.getString(R.styleable.SettingLayout_bar_rightText));
        }
        // The TypedArray goes back to the pool once both attributes have been read.
        array.recycle();
    }

    public void setLeftText(CharSequence text) {
        mLeftView.setText(text);
    }

    /** null clears the value. */
    public void setRightText(CharSequence text) {
        mRightView.setText(text);
    }

    /** The value, never null ("" when none was set). */
    public CharSequence getRightText() {
        return mRightView.getText();
    }

    public void setRightTextHint(CharSequence hint) {
        mRightView.setHint(hint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Child views do not take the parent's enabled state on their own, so both text views are
        // set as well, and any state-dependent styling on them follows.
        super.setEnabled(enabled);
        mLeftView.setEnabled(enabled);
        mRightView.setEnabled(enabled);
    }
}
