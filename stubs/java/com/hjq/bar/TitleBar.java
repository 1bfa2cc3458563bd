// Small replacement of the TitleBar library (com.hjq.bar): a bar with a left icon/title, a centre
// title and a right title/icon, styled by the TitleBar attributes of the app's attrs.xml.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmevia.app.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);
        setMinimumHeight(dp(48));

        mLeftView = newChild(context, R.id.uilibs_bar_left, Gravity.START | Gravity.CENTER_VERTICAL, padding);
        mTitleView = newChild(context, R.id.uilibs_bar_title, Gravity.CENTER, padding);
        mRightView = newChild(context, R.id.uilibs_bar_right, Gravity.END | Gravity.CENTER_VERTICAL, padding);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mLeftView.setCompoundDrawablePadding(dp(4));
        mRightView.setCompoundDrawablePadding(dp(4));

        // Only the title, the left and right titles and the left and right icons are read from
        // attributes here; the library also applies its colour, text-size, background and
        // divider-line attributes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        try {
            if (array.hasValue(R.styleable.TitleBar_title)) {
                setTitle(array.getText(R.styleable.TitleBar_title));
            }
            if (array.hasValue(R.styleable.TitleBar_leftTitle)) {
                setLeftTitle(array.getText(R.styleable.TitleBar_leftTitle));
            }
            if (array.hasValue(R.styleable.TitleBar_rightTitle)) {
                setRightTitle(array.getText(R.styleable.TitleBar_rightTitle));
            }
            if (array.hasValue(R.styleable.TitleBar_leftIcon)) {
                setLeftIcon(array.getDrawable(R.styleable.TitleBar_leftIcon));
            }
            if (array.hasValue(R.styleable.TitleBar_rightIcon)) {
                setRightIcon(array.getDrawable(R.styleable.TitleBar_rightIcon));
            }
        } finally {
            array.recycle();
        }

        addView(mLeftView);
        addView(mTitleView);
        addView(mRightView);
    }

    private TextView newChild(Context context, int id, int gravity, int padding) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        view.setOnClickListener(this);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(this);
        } else if (view == mTitleView) {
            mListener.onTitleClick(this);
        } else if (view == mRightView) {
            mListener.onRightClick(this);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence text) {
        mTitleView.setText(text);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setLeftTitle(int id) {
        return setLeftTitle(getResources().getString(id));
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(int id) {
        return setRightTitle(getResources().getString(id));
    }

    /** A null or empty text leaves only the right icon, if any. */
    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id == 0 ? null : getContext().getDrawable(id));
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id == 0 ? null : getContext().getDrawable(id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
