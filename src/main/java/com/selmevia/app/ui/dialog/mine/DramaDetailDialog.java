/*
 * Shows a detail sheet for a MovieDetailBean that slides in from the bottom. The constructor binds
 * the views and sets up a horizontal actor list backed by MovieActorAdapter. It sizes the content
 * layout so it starts 210dp minus the status bar height from the top and fills the rest of the
 * screen. setData then fills the texts and the actor list from the bean, and the close icon
 * dismisses the sheet. The context must be an Activity, because the constructor casts it to one.
 */
package com.selmevia.app.ui.dialog.mine;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.MovieConstant;
import com.selmevia.app.http.response.MovieDetailBean;
import com.selmevia.app.ui.adapter.mine.MovieActorAdapter;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.DisplayUtil;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.utils.SystemUtils;

public final class DramaDetailDialog {

    public static final class Builder
            extends AbsDialog.Builder<Builder> {

        private final ImageView mCloseView;

        private LinearLayout mLayout;

        private TextView mTitleTxt, mScoreTxt, mZanNumTxt, mDramaNumTxt, mPlayNumTxt;
        private TextView mYearTxt, mAreaTxt, mTypeTxt, mIntroductionTxt;
        private final RecyclerView mRecyclerView;
        private final MovieActorAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_drama_detail);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);

            mLayout = findViewById(R.id.mLayout);
            mCloseView = findViewById(R.id.mCloseView);
            mTitleTxt = findViewById(R.id.mTitleTxt);
            mScoreTxt = findViewById(R.id.mScoreTxt);
            mZanNumTxt = findViewById(R.id.mZanNumTxt);
            mDramaNumTxt = findViewById(R.id.mDramaNumTxt);
            mPlayNumTxt = findViewById(R.id.mPlayNumTxt);
            mYearTxt = findViewById(R.id.mYearTxt);
            mAreaTxt = findViewById(R.id.mAreaTxt);
            mTypeTxt = findViewById(R.id.mTypeTxt);
            mIntroductionTxt = findViewById(R.id.mIntroductionTxt);

            mRecyclerView = findViewById(R.id.mPerformerRecyclerView);

            // The default list is horizontal, and setLayoutManager can replace this layout manager
            // later.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAdapter = new MovieActorAdapter(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            // height4 equals screen height minus (210dp minus status bar). For example, at density
            // 3, 210dp is 630px; with a 75px status bar and a 2340px height value, the offset is
            // 555 and height4 is 1785. The cast to Activity throws ClassCastException if any other
            // Context is passed in.
            int height1 = DisplayUtil.dip2px(getContext(), 210);
            int height2 = SystemUtils.statusBarHeight(context);
            int height3 = (int) SystemUtils.screenWidthHeight((Activity) context).get(1);
            int height4 = height3 - (height1-height2);

            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height4);
            // The top margin uses the same 555px offset as the example above, so margin plus
            // layout height equals the height value read from SystemUtils.
            mParams.setMargins(0, DisplayUtil.dip2px(getContext(), 210)- SystemUtils.statusBarHeight(context),0,0);
            mLayout.setLayoutParams(mParams);

            mCloseView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layout) {
            mRecyclerView.setLayoutManager(layout);
            return this;
        }
        @Override
        public Builder setGravity(int gravity) {
            // Only exact CENTER or CENTER_VERTICAL values swap the bottom slide for ANIM_SCALE,
            // and any other gravity keeps ANIM_BOTTOM. Combined flags such as CENTER | TOP do not
            // match.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AbsDialog.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * The bean must be non-null and getIntroduction must not return null, since replace is
         * called on it directly.
         */
        public Builder setData(MovieDetailBean dataContent) {
            mTitleTxt.setText(dataContent.getTitle());
            mScoreTxt.setText(dataContent.getPingFen() + "分");
            mZanNumTxt.setText("/" + dataContent.getUp() + "次点赞");
            mPlayNumTxt.setText( "/" + dataContent.getVisits() + "次播放");
            // Items in the MOVIE category hide the episode note, while every other category shows
            // "/" followed by the note.
            if (dataContent.getCategoryId() == MovieConstant.MOVIE.code()) {
                mDramaNumTxt.setVisibility(View.GONE);
            } else {
                mDramaNumTxt.setVisibility(View.VISIBLE);
                mDramaNumTxt.setText("/" + dataContent.getNote());
            }
            // The year shows blank both when it is empty and when it is "0". For example, "0"
            // gives "" and "2019" gives "2019".
            mYearTxt.setText(StringUtils.isEmpty(dataContent.getYear()) ? "" : dataContent.getYear().equals("0") ?"": dataContent.getYear());
            // Area and tag each get a leading " · " only when present. With year 2019, area empty
            // and tag X, the line reads "2019" followed by " · X".
            mAreaTxt.setText(StringUtils.isEmpty(dataContent.getArea()) ? "" : " · " + dataContent.getArea());
            mTypeTxt.setText(StringUtils.isEmpty(dataContent.getTag()) ? "" : " · " + dataContent.getTag());
            // Only literal <p> and </p> markers are removed, and any other markup stays in the
            // text.
            mIntroductionTxt.setText(dataContent.getIntroduction().replace("<p>", "").replace("</p>",""));
            mAdapter.setData(dataContent.getActor());
            return this;
        }


        @SingleClick
        @Override
        public void onClick(View v) {


        }


    }
}
