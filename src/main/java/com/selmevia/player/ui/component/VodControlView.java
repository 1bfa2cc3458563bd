package com.selmevia.player.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selmevia.player.R;

/**
 * dkplayer's bottom bar for on-demand video (play, times, seek bar, full screen) with a speed label
 * (id speed) whose clicks go to the OnSpeedListener. Layouts returned by getLayoutId() must hold
 * dkplayer's ids (bottom_container, iv_play, curr_time, seekBar, total_time, fullscreen,
 * bottom_progress) and the speed label.
 */
public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {

    private TextView mSpeed;

    private OnSpeedListener mOnSpeedListener;

    public VodControlView(Context context) {
        super(context);
        initSpeed();
    }

    public VodControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpeed();
    }

    public VodControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpeed();
    }

    private void initSpeed() {
        mSpeed = findViewById(R.id.speed);
        mSpeed.setOnClickListener(v -> {
            if (mOnSpeedListener != null) mOnSpeedListener.onViewClick(v);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_layout_vod_control_view;
    }

    /** Text of the speed label, e.g. "正常" or "1.5x". */
    public void setSpeedText(String text) {
        mSpeed.setText(text);
    }

    public void setOnSpeedClickListener(OnSpeedListener listener) {
        mOnSpeedListener = listener;
    }

    public interface OnSpeedListener {

        void onViewClick(View view);
    }
}
