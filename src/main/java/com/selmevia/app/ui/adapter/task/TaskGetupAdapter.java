/*
 * Shows GetTaskGetupApi.Bean items as item_task_getup cells, one per day, each with a day label,
 * reward text and a status image. The bean's selection flag is pushed to the container and both
 * texts so they share one selected state.
 */
package com.selmevia.app.ui.adapter.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.api.task.GetTaskGetupApi;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public class TaskGetupAdapter extends BaseAdapter<GetTaskGetupApi.Bean> {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsAdapter.ViewHolder {
        private LinearLayout layItem;
        private TextView tvName;
        private TextView tvReward;
        private ImageView imgCover;
        private ImageView imgGift;

        private ViewHolder() {
            super(R.layout.item_task_getup);
            this.layItem = findViewById(R.id.layItem);
            this.tvName = findViewById(R.id.tvName);
            this.tvReward = findViewById(R.id.tvReward);
            this.imgCover = findViewById(R.id.imgCover);
            this.imgGift = findViewById(R.id.imgGift);
        }

        @Override
        public void onBindView(int position) {
            GetTaskGetupApi.Bean bean = getItem(position);

            // isStatus picks the clocked image over the alarm image, and it is set as the view's
            // background rather than its source.
            this.imgCover.setBackgroundResource(bean.isStatus() ? R.mipmap.task_getup_clocked_ic : R.mipmap.task_getup_alarm_ic);

            // The same flag goes to all three views, so any state-based drawables or colors on
            // them switch together.
            this.layItem.setSelected(bean.isSelect());
            this.tvName.setSelected(bean.isSelect());
            this.tvReward.setSelected(bean.isSelect());
            // The day number fills a "第…天" label, so day 3 reads "第3天".
            this.tvName.setText("第" + bean.getDay() + "天");
            this.tvReward.setText(bean.getPointInfo());

            // The gift image is tied to the seventh position (index 6), not to the bean's day, so
            // it follows list order.
            this.imgGift.setVisibility(position==6?View.VISIBLE:View.GONE);
        }
    }

    public TaskGetupAdapter(Context context) {
        super(context);
    }
}
