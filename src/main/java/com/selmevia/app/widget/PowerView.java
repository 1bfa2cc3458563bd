/*
 * Lays out one round text bubble per label in a grid of COLUMNS per row, with odd columns shifted
 * down by half a bubble. setPower rebuilds every bubble and routes each click to one listener.
 * handleViewClick disables a bubble, floats it up while fading it out, and then removes it. After
 * removal, the remaining bubbles fall into the earlier grid slots on the next layout.
 */
package com.selmevia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selmevia.app.R;

import java.util.List;

/**
 *    desc   : 能量球：每个标签一个可点击的气泡，领取成功后气泡飘走消失
 */
public final class PowerView extends ViewGroup {

    /** 每行最多的气泡数 */
    private static final int COLUMNS = 3;

    private OnPowerClickListener mListener;

    public PowerView(Context context) {
        this(context, null);
    }

    public PowerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnPowerClickListener listener) {
        mListener = listener;
    }

    /**
     * 按标签重新生成气泡（替换原有的气泡）
     */
    public void setPower(List<String> powers) {
        removeAllViews();
        if (powers == null) {
            return;
        }
        // Each bubble is a fixed 56dp square, converted to pixels here.
        int size = dp(56);
        for (String power : powers) {
            TextView bubble = new TextView(getContext());
            bubble.setText(power);
            bubble.setGravity(Gravity.CENTER);
            bubble.setTextColor(0xFFFFFFFF);
            bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            bubble.setBackgroundResource(R.drawable.layer_power_bubble_bg);
            // The listener is read at tap time, so setListener may be called before or after
            // setPower.
            bubble.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            });
            addView(bubble, new LayoutParams(size, size));
        }
    }

    /**
     * 已领取的气泡：上浮淡出后移除
     */
    public void handleViewClick(View bubble) {
        // Null views and views not in this group are ignored, such as a bubble that was already
        // removed.
        if (bubble == null || bubble.getParent() != this) {
            return;
        }
        // The bubble is disabled first so it cannot be tapped again during the 600 ms animation,
        // which moves it up by the whole group's height.
        bubble.setEnabled(false);
        bubble.animate()
                .translationY(-getHeight())
                .alpha(0f)
                .setDuration(600)
                .withEndAction(() -> removeView(bubble))
                .start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This is ceiling division: 4 bubbles with COLUMNS 3 give 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // Row height comes from the first child, because setPower gives every bubble the same
        // size. Each row takes 1.5 bubble heights so the half-bubble drop fits.
        int childHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        // A 56dp bubble at 3x density is 168 px, so two rows need 2 × (168 + 84) = 504 px plus
        // padding; resolveSize then applies the parent's constraint.
        int desiredHeight = rows * (childHeight + childHeight / 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    /**
     * 气泡按行排开，奇数列下沉半个气泡，显得错落
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int cell = contentWidth / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int column = i % COLUMNS;
            int row = i / COLUMNS;
            // Each bubble is centred in its cell: with a content width of 900, cells are 300 wide
            // and a 168 px bubble starts 66 px into its cell.
            int left = getPaddingLeft() + column * cell + (cell - w) / 2;
            // With three columns, only the middle column drops by half a bubble.
            int top = getPaddingTop() + row * (h + h / 2) + (column % 2 == 1 ? h / 2 : 0);
            child.layout(left, top, left + w, top + h);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnPowerClickListener {

        /**
         * 点击了某个气泡
         */
        void onClick(View bubble);
    }
}
