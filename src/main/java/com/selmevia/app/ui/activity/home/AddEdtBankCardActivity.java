/*
 * Shows a form for binding a bank card: holder name, card number, bank, branch and an SMS code,
 * plus a switch for the default account and an agreement toggle. The SMS code goes to the phone
 * number in the login info cached in MMKV. On submit, the agreement flag and the card number are
 * checked first. A payment password dialog then collects the password, and requestApi posts the
 * bind request. Server replies drive the countdown and the submit button's success or error state.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.InsetBankCardApi;
import com.selmevia.app.http.api.sms.GetSmsAddPayApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.PayPasswordDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.utils.BankCardUtils;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.RegexEditText;
import com.selmevia.base.widget.view.SubmitButton;
import com.selmevia.base.widget.view.SwitchButton;

/**
 *  添加银行卡
 */
public class AddEdtBankCardActivity
    extends BaseActivity
    implements TextView.OnEditorActionListener {
    /** 银行卡姓名 */
    private RegexEditText mNameEdt;
    /** 银行卡号 */
    private RegexEditText mNumberEdt;
    /** 银行卡开户行 */
    private RegexEditText mBankNameEdt;
    /** 银行卡支行 */
    private RegexEditText mSubBankNameEdt;
    /** 是否设置为默认收款账号 */
    private SwitchButton mSwitchBtn;
    /** 验证码 */
    private RegexEditText mCodeEdt;
    /** 发送验证码 */
    private CountdownView mSendCodeView;
    /** 是否同意 */
    private ImageView mReadView;
    /** 是否同意 */
    private boolean isRead;

    /** 确定提交 */
    private SubmitButton mCommitBtn;

    /**
     * Passes no extras, so the form always opens empty.
     */
    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, AddEdtBankCardActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_bank_card_add);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class chooses for the status bar font colour on this screen.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mNameEdt = (findViewById(R.id.mNameEdt));
        mNumberEdt = (findViewById(R.id.mNumberEdt));
        mBankNameEdt = (findViewById(R.id.mBankNameEdt));
        mSubBankNameEdt = (findViewById(R.id.mSubBankNameEdt));
        mSwitchBtn = (findViewById(R.id.mSwitchBtn));
        mCodeEdt = (findViewById(R.id.mCodeEdt));
        mSendCodeView = (findViewById(R.id.mSendCodeView));
        mReadView = (findViewById(R.id.mReadView));
        mCommitBtn = (findViewById(R.id.mCommitBtn));

        // The listener only copies the switch state into isDefault, which is read when the bind
        // request is built.
        mSwitchBtn.setOnCheckedChangeListener(onCheckedChangeListener);

        // The editor action listener on the code field lets the keyboard's Done key submit the
        // form (see onEditorAction).
        setOnClickListener(R.id.mReadView, R.id.mSendCodeView, R.id.mCommitBtn);
        mCodeEdt.setOnEditorActionListener(this);

        // Links the five text fields to the commit button, whose enabled state onEditorAction
        // checks before submitting.
        InputTextManager.with(this)
            .addView(mNameEdt)
            .addView(mNumberEdt)
            .addView(mBankNameEdt)
            .addView(mSubBankNameEdt)
            .addView(mCodeEdt)
            .setMain(mCommitBtn)
            .build();
    }
    /**
     * Starts false, so unless the switch is toggled the request is built as if it were off.
     */
    boolean isDefault;
    private SwitchButton.OnCheckedChangeListener onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean checked) {
            isDefault = checked;
        }
    };
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReadView:
                // Flips the agreement flag and swaps the icon, so the image always matches isRead.
                if (isRead){
                    isRead = false;
                    mReadView.setImageResource(R.drawable.radiobutton_disable_ic);
                } else {
                    isRead = true;
                    mReadView.setImageResource(R.drawable.radiobutton_checked_ic);
                }
                break;
            case R.id.mSendCodeView:
                // The phone number is parsed from the JSON stored under "login_info" on each
                // click, not kept in a field.
                String userInfo = MMKV.defaultMMKV().decodeString("login_info");
                LoginInfoBean infoBean = GsonFactory.getSingletonGson().fromJson(userInfo, LoginInfoBean.class);
                String phone = infoBean.getPhone();
                // The number must be exactly 11 characters; a 10-character value shows an error
                // toast and sends no request.
                if (phone.length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                // The countdown is not started here; requestApi starts it only after the server
                // accepts the request.
                requestApi(new GetSmsAddPayApi(phone));
                break;
            case R.id.mCommitBtn:
                // The agreement is checked before any field is read; without it the user sees a
                // tip dialog and the button shows its error state.
                if (!isRead) {
                    new StatusDialog.Builder(getContext())
                        .setData(R.mipmap.common_dialog_tips_icon, "请同意阅读，继续操作")
                        .show();
                    mCommitBtn.showError(3000);
                    return;
                }
                // The texts are read into locals at click time, so the password callback sends
                // these values even if the fields change while the dialog is open.
                String bankName = mBankNameEdt.getEditableText().toString();
                String number = mNumberEdt.getEditableText().toString();
                String subBranch = mSubBankNameEdt.getEditableText().toString();
                String name = mNameEdt.getEditableText().toString();
                String smsCode = mCodeEdt.getEditableText().toString();

                // Only the card number is validated here; the other fields go to the server as
                // typed.
                if (!BankCardUtils.checkBankCard(number)) {
                    new StatusDialog.Builder(getContext())
                        .setData(R.mipmap.common_dialog_tips_icon, "银行卡号码不正确")
                        .show();
                    mCommitBtn.showError(3000);
                    return;
                }

                // The bind request is sent only after the user completes the payment password in
                // this dialog.
                new PayPasswordDialog.Builder(getContext())
                    .setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(AbsDialog dialog, String password) {
                            // The switch maps to a flag: on sends 0, off sends 1.
                            requestApi(new InsetBankCardApi(bankName, number, isDefault ? 0 : 1, password, smsCode, 0, subBranch, name));
                        }
                    })
                    .show();
                break;
            default:
                break;
        }
    }
    

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done acts as a tap on the commit button only while that button is enabled; returning
        // false leaves all other actions to the system.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }
    /**
     * Picks the request by the argument's runtime type; an object of any other type makes no
     * request.
     */
    final void requestApi(Object api) {
        if(api instanceof GetSmsAddPayApi) {
            EasyHttp.post(this)
                .api((IRequestApi) api)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast(R.string.common_code_send_hint);
                        // Starts the resend countdown on success; on failure it is stopped, so the
                        // user can ask again.
                        mSendCodeView.start();
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage());
                        mSendCodeView.stop();
                    }
                });
        } else if(api instanceof InsetBankCardApi) {
            EasyHttp.post(this)
                .api((IRequestApi) api)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // An HTTP success can still be a refused bind, so the server's own flag
                        // decides; otherwise its message is shown as a toast.
                        if (data.isRequestSucceed()) {
                            mCommitBtn.showSucceed();
                            new StatusDialog.Builder(getContext())
                                .setData(R.mipmap.common_dialog_successe_icon,"绑定成功")
                                .setListener(new StatusDialog.OnListener() {
                                    @Override
                                    public void onConfirm(AbsDialog dialog) {
                                        // The screen closes only when the user confirms the
                                        // success dialog.
                                        finish();
                                    }
                                }).show();
                        } else {
                            toast(data.getMessage());
                            mCommitBtn.showError(3000);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(e.getMessage());
                        mCommitBtn.showError(3000);
                    }
                });
        }
    }
}
