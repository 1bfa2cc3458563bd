/*
 * Control bar for on-demand playback that adds three clickable views to the inherited bar: a next
 * button, a label with id total_drama and a speed label. Each constructor finds the three views
 * and sends their clicks to one OnViewListener, which tells them apart by the view it receives.
 * The next button is shown in full screen only after setNextButton(true). The total_drama label
 * depends on full screen alone. Speed text comes in through setSpeedText.
 */
package com.selmevia.player.video.custom.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevia.player.R;
import com.selmevia.player.ui.component.VodControlView;
import com.selmevia.player.video.player.VideoView;

public class DefinitionControlView extends VodControlView {

    private ImageView mNextButton;

    private TextView mTotalDrama;

    private TextView mSpeed;


    @Override
    public void setSpeedText(String text){
        mSpeed.setText(text);
    }


    public DefinitionControlView(Context context) {
        super(context);
        // These lookups run after super returns, so views with these ids must already be in the
        // hierarchy by then.
        mNextButton = findViewById(R.id.iv_next);
        mTotalDrama = findViewById(R.id.total_drama);
        mSpeed = findViewById(R.id.speed);

        // mOnViewListener is read when the click happens, not here, so a listener set after
        // construction still gets these clicks. Each view passes itself as the argument.
        mNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        mTotalDrama.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        mSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        // The next button stays withheld in full screen until setNextButton(true) is called.
        isShowNext = false;
    }

    /**
     * Same wiring as the one-argument constructor, so a change to it has to be made in all three.
     */
    public DefinitionControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNextButton = findViewById(R.id.iv_next);
        mTotalDrama = findViewById(R.id.total_drama);
        mSpeed = findViewById(R.id.speed);

        mNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        mTotalDrama.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        mSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        isShowNext = false;
    }

    public DefinitionControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNextButton = findViewById(R.id.iv_next);
        mTotalDrama = findViewById(R.id.total_drama);
        mSpeed = findViewById(R.id.speed);

        mNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        mTotalDrama.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        mSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewListener.onViewClick(v);
            }
        });

        isShowNext = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_definition_control_view;
    }

    private boolean isShowNext;
    /**
     * Visibility changes at once, whatever the player state. The flag is what onPlayerStateChanged
     * reads later: leaving full screen hides the button again, and returning shows it only while
     * the flag is true.
     */
    public void setNextButton(boolean showNext){
        isShowNext = showNext;
        if (showNext){
            mNextButton.setVisibility(VISIBLE);
        }else {
            mNextButton.setVisibility(GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        // Outside full screen, both views are hidden even if setNextButton(true) was called.
        switch (playerState) {
            case VideoView.PLAYER_FULL_SCREEN:
                mTotalDrama.setVisibility(VISIBLE);
               // With isShowNext false, the next button's visibility is not changed here and keeps
               // whatever it last had.
               if (isShowNext) mNextButton.setVisibility(View.VISIBLE);
                break;
            default:
                mTotalDrama.setVisibility(GONE);
                mNextButton.setVisibility(GONE);
                break;
        }
    }

    /**
     * One callback serves all three clickable views, and the View argument is the one that was
     * clicked.
     */
    public interface OnViewListener{

        void onViewClick(View view);
    }

    private OnViewListener mOnViewListener;

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnViewClickListener(DefinitionControlView.OnViewListener listener){
        mOnViewListener = listener;
    }
}
