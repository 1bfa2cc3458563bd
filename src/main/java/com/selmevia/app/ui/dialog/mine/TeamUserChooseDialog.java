/*
 * Builds a right-sliding filter dialog that gathers four choice values and a search keyword and
 * passes them to a listener. Each choice group is a row of buttons. A tap stores the chosen int in
 * the matching field and restyles that row so only the chosen button is highlighted. The confirm
 * button dismisses the dialog and passes all four values and the keyword text to
 * OnListener.onSave. The reset button only dismisses; the stored values and button styles stay in
 * the Builder.
 */
package com.selmevia.app.ui.dialog.mine;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.widget.view.ClearEditText;

public final class TeamUserChooseDialog {

    public static final class Builder extends AbsDialog.Builder<Builder> {

        private ClearEditText mKeyEdt;
        private Button mAllReceiveBtn,mReceivedBtn,mUnReceivedBtn,
                mAllCompleteBtn,mCompletedBtn,mUnCompletedBtn,
                mAllAuthBtn,mAuthedBtn,mUnAuthBtn,
                mAllGradeBtn,mGrade1Btn,mGrade2Btn,mGrade3Btn,mGrade4Btn,mGrade5Btn;

        /**
         * -1 is the "all" choice for every group and is the start value. auth, receive and
         * complete can also be 0 or 1, and grade can be 1 to 5.
         */
        private int mAuth=-1,mReceive=-1,mGrade=-1,mComplete=-1;

        /**
         * May stay null; confirming then only dismisses.
         */
        private OnListener mListener;

        /**
         * No set*Status call is made here, so before the first tap the buttons look as the layout
         * file defines them, even though the fields hold -1.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_team_user_choose);
            setAnimStyle(AbsDialog.ANIM_RIGHT);
            setCanceledOnTouchOutside(true);

            mKeyEdt=findViewById(R.id.mKeyEdt);
            mAllReceiveBtn=findViewById(R.id.mAllReceiveBtn);
            mReceivedBtn=findViewById(R.id.mReceivedBtn);
            mUnReceivedBtn=findViewById(R.id.mUnReceivedBtn);
            mAllCompleteBtn=findViewById(R.id.mAllCompleteBtn);
            mCompletedBtn=findViewById(R.id.mCompletedBtn);
            mUnCompletedBtn=findViewById(R.id.mUnCompletedBtn);
            mAllAuthBtn=findViewById(R.id.mAllAuthBtn);
            mAuthedBtn=findViewById(R.id.mAuthedBtn);
            mUnAuthBtn=findViewById(R.id.mUnAuthBtn);
            mAllGradeBtn=findViewById(R.id.mAllGradeBtn);
            mGrade1Btn=findViewById(R.id.mGrade1Btn);
            mGrade2Btn=findViewById(R.id.mGrade2Btn);
            mGrade3Btn=findViewById(R.id.mGrade3Btn);
            mGrade4Btn=findViewById(R.id.mGrade4Btn);
            mGrade5Btn=findViewById(R.id.mGrade5Btn);
            // Seventeen ids are registered: the fifteen choice buttons, reset and confirm. A
            // button left out of this list never reaches onClick.
            setOnClickListener(R.id.mAllAuthBtn,R.id.mAuthedBtn,R.id.mUnAuthBtn,
                    R.id.mAllReceiveBtn,R.id.mReceivedBtn,R.id.mUnReceivedBtn,
                    R.id.mAllCompleteBtn,R.id.mCompletedBtn,R.id.mUnCompletedBtn,
                    R.id.mAllGradeBtn,R.id.mGrade1Btn,R.id.mGrade2Btn,R.id.mGrade3Btn,
                    R.id.mGrade4Btn,R.id.mGrade5Btn,R.id.mResetBtn,R.id.mBtn);


        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            // Does not set the fields back to -1, so reopening the same Builder keeps the earlier
            // choices.
            if (viewId == R.id.mResetBtn) {
                dismiss();
            } else if (viewId == R.id.mAllAuthBtn) {

                // Every branch writes the field and passes the same literal to its set*Status
                // method. Both must change together, or the highlight and the reported value drift
                // apart.
                mAuth=-1;
                setAuthStatus(-1);

            } else if (viewId == R.id.mUnAuthBtn) {

                // Unauthenticated maps to 1 and authenticated to 0, the same numbering
                // setAuthStatus uses to pick the button.
                mAuth=1;
                setAuthStatus(1);

            } else if (viewId == R.id.mAuthedBtn) {

                mAuth=0;
                setAuthStatus(0);

            } else if (viewId == R.id.mAllReceiveBtn) {

                mReceive=-1;
                setReceiveStatus(-1);

            } else if (viewId == R.id.mReceivedBtn) {

                // As with auth: the "received" button is 0 and "unreceived" is 1.
                mReceive=0;
                setReceiveStatus(0);

            } else if (viewId == R.id.mUnReceivedBtn) {

                mReceive=1;
                setReceiveStatus(1);

            } else if (viewId == R.id.mAllCompleteBtn) {

                mComplete=-1;
                setCompleteStatus(-1);

            } else if (viewId == R.id.mCompletedBtn) {

                // Completed is 0 and uncompleted is 1, matching setCompleteStatus.
                mComplete=0;
                setCompleteStatus(0);

            } else if (viewId == R.id.mUnCompletedBtn) {

                mComplete=1;
                setCompleteStatus(1);

            } else if (viewId == R.id.mAllGradeBtn) {

                mGrade=-1;
                setGradeStatus(-1);

            } else if (viewId == R.id.mGrade1Btn) {

                // Grade buttons pass their own number, 1 to 5; no button gives 0.
                mGrade=1;
                setGradeStatus(1);

            } else if (viewId == R.id.mGrade2Btn) {

                mGrade=2;
                setGradeStatus(2);

            } else if (viewId == R.id.mGrade3Btn) {

                mGrade=3;
                setGradeStatus(3);

            } else if (viewId == R.id.mGrade4Btn) {

                mGrade=4;
                setGradeStatus(4);

            } else if (viewId == R.id.mGrade5Btn) {

                mGrade=5;
                setGradeStatus(5);

            } else if (viewId == R.id.mBtn) {
                // Dismissed before the null check, so confirming always closes the dialog.
                dismiss();
                if (mListener == null) {
                    return;
                }

                // Arguments go in the order the interface declares: auth, receive, grade,
                // complete, then the keyword. The keyword is the raw edit text and may be empty.
                mListener.onSave(getDialog(), mAuth,mReceive,mGrade,mComplete,
                        mKeyEdt.getEditableText().toString());
            }
        }

        /**
         * 设置认证状态的选择
         */
        private void setAuthStatus(int auth) {

            // Resets all three buttons to grey with 666 text first, then highlights the one
            // matching auth. A value other than -1, 0 or 1 leaves all three grey.
            mAllAuthBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mAuthedBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mUnAuthBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mAllAuthBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mAuthedBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mUnAuthBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            if(auth==-1){
                mAllAuthBtn.setTextColor(getResources().getColor(R.color.white));
                mAllAuthBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(auth==0){
                mAuthedBtn.setTextColor(getResources().getColor(R.color.white));
                mAuthedBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(auth==1){
                mUnAuthBtn.setTextColor(getResources().getColor(R.color.white));
                mUnAuthBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }

        }

        /**
         * 设置收货状态的选择
         */
        private void setReceiveStatus(int receive) {

            // Same reset-then-highlight pattern for the receive row.
            mAllReceiveBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mReceivedBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mUnReceivedBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mAllReceiveBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mReceivedBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mUnReceivedBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            if(receive==-1){
                mAllReceiveBtn.setTextColor(getResources().getColor(R.color.white));
                mAllReceiveBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(receive==0){
                mReceivedBtn.setTextColor(getResources().getColor(R.color.white));
                mReceivedBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(receive==1){
                mUnReceivedBtn.setTextColor(getResources().getColor(R.color.white));
                mUnReceivedBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }

        }

        /**
         * 设置完成状态的选择
         */
        private void setCompleteStatus(int receive) {
            // The parameter is named receive but drives only the complete row, using the same -1,
            // 0, 1 mapping.
            mAllCompleteBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mCompletedBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mUnCompletedBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mAllCompleteBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mCompletedBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mUnCompletedBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            if(receive==-1){
                mAllCompleteBtn.setTextColor(getResources().getColor(R.color.white));
                mAllCompleteBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(receive==0){
                mCompletedBtn.setTextColor(getResources().getColor(R.color.white));
                mCompletedBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(receive==1){
                mUnCompletedBtn.setTextColor(getResources().getColor(R.color.white));
                mUnCompletedBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }

        }

        /**
         * 设置等级状态的选择
         */
        private void setGradeStatus(int grade) {
            // All six grade buttons go grey first. -1 highlights "all" and 1 to 5 highlight the
            // matching grade. Any other value, including 0, leaves the whole row grey.
            mAllGradeBtn.setTextColor(getResources().getColor(R.color.text_color_666));
            mAllGradeBtn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mGrade1Btn.setTextColor(getResources().getColor(R.color.text_color_666));
            mGrade1Btn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mGrade2Btn.setTextColor(getResources().getColor(R.color.text_color_666));
            mGrade2Btn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mGrade3Btn.setTextColor(getResources().getColor(R.color.text_color_666));
            mGrade3Btn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mGrade4Btn.setTextColor(getResources().getColor(R.color.text_color_666));
            mGrade4Btn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);
            mGrade5Btn.setTextColor(getResources().getColor(R.color.text_color_666));
            mGrade5Btn.setBackgroundResource(R.drawable.button_rect_5_grey_selector);

            if(grade==-1){
                mAllGradeBtn.setTextColor(getResources().getColor(R.color.white));
                mAllGradeBtn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(grade==1){
                mGrade1Btn.setTextColor(getResources().getColor(R.color.white));
                mGrade1Btn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(grade==2){
                mGrade2Btn.setTextColor(getResources().getColor(R.color.white));
                mGrade2Btn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(grade==3){
                mGrade3Btn.setTextColor(getResources().getColor(R.color.white));
                mGrade3Btn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(grade==4){
                mGrade4Btn.setTextColor(getResources().getColor(R.color.white));
                mGrade4Btn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }else if(grade==5){
                mGrade5Btn.setTextColor(getResources().getColor(R.color.white));
                mGrade5Btn.setBackgroundResource(R.drawable.button_rect_5_primary_selector);
            }

        }


        /**
         * 设置点击监听器
         *
         */
        public Builder setListener(OnListener listener) {
            // Returns the Builder so the call can be chained. Passing null makes confirm only
            // dismiss.
            mListener = listener;
            return this;
        }
    }

    /**
     * onSave receives -1 for a group left on "all"; otherwise it gets the codes described in the
     * Builder.
     */
    public interface OnListener<T> {

        /**
         * 点击保存时回调
         */
        void onSave(AbsDialog dialog, int auth,int receive,int grade,int mComplete,String key);
    }
}
