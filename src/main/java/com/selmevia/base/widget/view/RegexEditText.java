package com.selmevia.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field for checked input; its input type and length come from the layout.
 */
public class RegexEditText extends AppCompatEditText {

    public RegexEditText(@NonNull Context context) {
        super(context);
    }

    public RegexEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
