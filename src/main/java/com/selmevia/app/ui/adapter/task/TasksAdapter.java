/*
 * Shows GetTaskListApi.Bean tasks as item_task rows with an icon, name, optional reward line and
 * an action button. The button text is chosen by keywords in the task name together with the
 * completion flag, while the button background follows the flag alone.
 */
package com.selmevia.app.ui.adapter.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.api.task.GetTaskListApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.utils.StringUtils;

public final class TasksAdapter extends BaseAdapter<GetTaskListApi.Bean> {

    private final class ViewHolder extends AbsAdapter.ViewHolder{
        private ImageView mIconView;
        private TextView mTitleTxt;
        private TextView mDescTxt;
        private Button mBtn;

        private ViewHolder() {
            super(R.layout.item_task);

            this.mIconView=findViewById(R.id.mIconView);
            this.mTitleTxt=findViewById(R.id.mTitleTxt);
            this.mDescTxt=findViewById(R.id.mDescTxt);
            this.mBtn=findViewById(R.id.mBtn);
        }

        @Override
        public void onBindView(int position) {
            GetTaskListApi.Bean bean=getItem(position);

            GlideApp.with(getContext())
                    .load(bean.getIcon())
                    .into(this.mIconView);

            this.mTitleTxt.setText(bean.getTaskName());

            // The reward line is hidden when getAddPoint is empty by StringUtils.isEmpty. Both
            // branches set visibility so a reused row does not keep the old state.
            if(StringUtils.isEmpty(bean.getAddPoint())){
                this.mDescTxt.setVisibility(View.GONE);
            }else{
                this.mDescTxt.setVisibility(View.VISIBLE);
                this.mDescTxt.setText(bean.getAddPoint());
            }

            // Keywords are checked in order, so a name holding both the video and news words takes
            // the video branch. Game and invite tasks ignore isStatus for their label, while the
            // other three show the completed label once isStatus is true.
            if(bean.getTaskName().contains("视频")){
                this.mBtn.setText(bean.isStatus()?"已完成":"看视频");
            }else if(bean.getTaskName().contains("新闻")){
                this.mBtn.setText(bean.isStatus()?"已完成":"看新闻");
            }else if(bean.getTaskName().contains("游戏")){
                this.mBtn.setText("玩游戏");
            }else if(bean.getTaskName().contains("邀请")){
                this.mBtn.setText("去邀请");
            }else{
                this.mBtn.setText(bean.isStatus()?"已完成":"去完成");
            }

            // The background always follows isStatus, so a finished game or invite task keeps its
            // action label but takes the completed look.
            this.mBtn.setBackgroundResource(bean.isStatus()?R.drawable.button_circle_complete_selector:R.drawable.button_circle_selector);
        }
    }

    public TasksAdapter(Context context) {
        super(context);
    }

    @Override
    public TasksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TasksAdapter.ViewHolder();
    }
}
