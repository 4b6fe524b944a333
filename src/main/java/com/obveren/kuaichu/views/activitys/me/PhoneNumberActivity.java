/*
 * Lets the user change the phone number on the account; the current number arrives in the "phone"
 * extra and prefills the field. Sending a code validates the number, starts a 60 second countdown
 * on the send button and requests an SMS code. The submit button validates the number again,
 * requires a non-empty code, and posts the number, code and user token. On success the screen
 * returns RESULT_OK with the new number and closes; server errors are shown as toasts.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.loginorregist.GetAuthCodeParams;
import com.obveren.kuaichu.domain.params.me.EditTelphoneParams;
import com.obveren.kuaichu.domain.result.loginorregist.GetAuthCodeResult;
import com.obveren.kuaichu.domain.result.me.EditTelphoneResult;
import com.obveren.kuaichu.reposition.LoginReposition;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.ValidateUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PhoneNumberActivity extends CustomBaseActivity  {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    @BindView(R.id.btn_Sendyzcode)
    TextView btnSendyzcode;
    @BindView(R.id.edyzcode)
    EditText edyzcode;
    /**
     * Seconds left in the resend countdown. It is decremented once per tick on the timer thread
     * and reset to 60 when it reaches zero.
     */
    private int time=60;
    private String phone;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_phonenumber;
    }

    @Override
    public void initVariables() {
        // This may be null when the extra is absent; the field then starts empty.
        phone = getIntent().getStringExtra("phone");


    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("手机号");
        phonenumber.setText(phone);
        btnSendyzcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

    }
    @Override
    public void loadData() {

    }

    @OnClick({R.id.back, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_register://设置手机号


                // verifyPhone returns true for an invalid number and has already shown the toast,
                // so the click just stops here.
                if(verifyPhone()){
                    return;
                }
                if(edyzcode.getText().toString().equals("")){
                    showToast("请输入验证码");
                    return;
                }
                setnewPhone();
                break;

        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        if(verifyPhone()){
            return;
        }
        // The countdown starts before the request is sent, so the button stays locked even if the
        // request later fails.
        verificationTime();
        getAuthCode();
    }

    /**
     * 验证手机号
     *
     * @return true 验证失败  false  验证正确
     */
    private boolean verifyPhone() {
        boolean invalid = true;
        String phoneNumber = phonenumber.getText().toString().trim();
        if (phoneNumber.equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else if (!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
        } else {
            invalid = false;
        }
        return invalid;
    }
    private void verificationTime() {
        // The Timer runs its task on its own background thread, with the first tick immediately
        // and then one every 1000 ms. View changes are therefore posted with runOnUiThread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With time starting at 60, the first tick at 0 s shows "59S". The sixtieth tick,
                // about 59 s later, brings time to 0 and ends the countdown.
                time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSendyzcode.setTextColor(Color.parseColor("#c7c7c7"));
                        // The button stays unclickable while counting, which stops another tap
                        // from starting a second Timer.
                        btnSendyzcode.setClickable(false);
                        btnSendyzcode.setText(time + "S");
                    }
                });
                if (time == 0) {
                    // Cancelling stops further ticks. The reset to 60 below readies the counter
                    // for the next send.
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnSendyzcode.setTextColor(Color.parseColor("#ffcb10"));
                            btnSendyzcode.setClickable(true);
                            btnSendyzcode.setText("重新发送");
                        }
                    });
                    //当倒计时到零以后停止计时
                    time = 60;
                }
            }
        }, 0, 1000);

    }
    private void getAuthCode() {
        GetAuthCodeParams params = new GetAuthCodeParams();
        // The request carries the number field's text. A flag of 1 only confirms that the server
        // accepted the send.
        params.setTelPhone(phonenumber.getText().toString());

        LoginReposition l = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);
        l.getAuthCode(params).enqueue(new Callback<GetAuthCodeResult>() {
            @Override
            public void onResponse(Call<GetAuthCodeResult> call, Response<GetAuthCodeResult> response) {
                GetAuthCodeResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag()==1){
                    showToast("发送成功");

                }else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetAuthCodeResult> call, Throwable t) {

            }
        });
    }

    private void setnewPhone() {
        EditTelphoneParams params = new EditTelphoneParams();
        params.setAuthCode(edyzcode.getText().toString());
        params.setTelPhone(phonenumber.getText().toString());
        // The account is identified by the login token, sent as cusUserId.
        params.setCusUserId(""+getToken());
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.editTelphone(params).enqueue(new Callback<EditTelphoneResult>() {
            @Override
            public void onResponse(Call<EditTelphoneResult> call, Response<EditTelphoneResult> response) {
                EditTelphoneResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag()==1){
                    // Only a flag-1 response closes the screen. The number placed in the result is
                    // the field's current text.
                    Intent intent=new Intent();
                    intent.putExtra("phone",phonenumber.getText().toString());
                    // The caller reads the new number from the "phone" extra, the same key used to
                    // pass it in.
                    setResult(RESULT_OK,intent);
                    finish();


                }else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EditTelphoneResult> call, Throwable t) {

            }
        });
    }
}
