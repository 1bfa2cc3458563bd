/*
 * Shows CalendarEntity items as item_task_calendar cells of a calendar. onBindView picks which of
 * three images appears behind the day number (imgBg, imgLeft or imgRight) from the day number, the
 * today flag and the week value. It then gives the number a marked background when the day is
 * signed. Cells whose day is 0 or less stay blank.
 */
package com.selmevia.app.ui.adapter.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.http.response.CalendarEntity;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;

public class TaskCalendarAdapter extends BaseAdapter<CalendarEntity> {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsAdapter.ViewHolder {
        private ImageView imgBg;
        private ImageView imgRight;
        private ImageView imgLeft;
        private TextView tvDay;

        private ViewHolder() {
            super(R.layout.item_task_calendar);
            this.imgBg=findViewById(R.id.imgBg);
            this.imgRight=findViewById(R.id.imgRight);
            this.imgLeft=findViewById(R.id.imgLeft);
            this.tvDay=findViewById(R.id.tvDay);
        }

        @Override
        public void onBindView(int position) {
            CalendarEntity entity = getItem(position);
            // Only positive day numbers are real days; 0 or below leaves an empty cell.
            if(entity.getDays()>0) {
                this.tvDay.setText(String.valueOf(entity.getDays()));
                // Branch order matters: a positive today flag wins over everything else and shows
                // only imgBg. Today's cell therefore never gets an edge image, even on day 1 or at
                // a week edge.
                if (entity.getIsToday()>0){
                    this.imgRight.setVisibility(View.GONE);
                    this.imgLeft.setVisibility(View.GONE);
                    this.imgBg.setVisibility(View.VISIBLE);
                    // Every branch resets imgBg's background to transparent, so a background left
                    // on a reused holder is cleared on each bind.
                    this.imgBg.setBackgroundResource(R.color.transparent);
                }else if (entity.getDays()==1){
                    if (entity.getIsToday()==0){
                        this.imgRight.setVisibility(View.GONE);
                        this.imgLeft.setVisibility(View.GONE);
                        this.imgBg.setVisibility(View.VISIBLE);
                        this.imgBg.setBackgroundResource(R.color.transparent);
                    }else {
                        this.imgRight.setVisibility(View.VISIBLE);
                        this.imgLeft.setVisibility(View.GONE);
                        this.imgBg.setVisibility(View.GONE);
                        this.imgBg.setBackgroundResource(R.color.transparent);
                    }
                }else if (entity.getIsToday()==0){
                    if (entity.getDays()==1){
                        this.imgRight.setVisibility(View.GONE);
                        this.imgLeft.setVisibility(View.GONE);
                        this.imgBg.setVisibility(View.VISIBLE);
                        this.imgBg.setBackgroundResource(R.color.transparent);
                    }else{
                        this.imgRight.setVisibility(View.GONE);
                        this.imgLeft.setVisibility(View.VISIBLE);
                        this.imgBg.setVisibility(View.GONE);
                        this.imgBg.setBackgroundResource(R.color.transparent);
                    }
                }else if (entity.getWeek()==0){
                    this.imgRight.setVisibility(View.VISIBLE);
                    this.imgLeft.setVisibility(View.GONE);
                    this.imgBg.setVisibility(View.GONE);
                    this.imgBg.setBackgroundResource(R.color.transparent);
                }else if (entity.getWeek()==6){
                    this.imgRight.setVisibility(View.GONE);
                    this.imgLeft.setVisibility(View.VISIBLE);
                    this.imgBg.setVisibility(View.GONE);
                    this.imgBg.setBackgroundResource(R.color.transparent);
                }else {
                    this.imgRight.setVisibility(View.GONE);
                    this.imgLeft.setVisibility(View.GONE);
                    this.imgBg.setVisibility(View.VISIBLE);
                    this.imgBg.setBackgroundResource(R.color.transparent);
                }
            }else {
                // Blank cells clear the text and hide both edge images.
                this.tvDay.setText("");
                this.imgLeft.setVisibility(View.GONE);
                this.imgRight.setVisibility(View.GONE);
                this.imgBg.setBackgroundResource(R.color.transparent);
            }
            // The signed mark is set or cleared after the branches on every bind, blank cells
            // included, so a reused cell never keeps an old mark.
            if (entity.isSign()) {
                this.tvDay.setBackgroundResource(R.drawable.shap_task_calendar_sign);
            } else {
                this.tvDay.setBackgroundResource(R.color.transparent);
            }
        }
    }

    public TaskCalendarAdapter(Context context) {
        super(context);
    }

}
