/*
 * Resets a password with a phone number and a texted code. Sending a code checks the phone, starts
 * a 60-second countdown on the send button and requests the code; resetting checks phone, code and
 * password, shows a loading dialog and posts all three, closing the screen on success. Both
 * requests go through the service made in initVariables. The countdown's time field is changed on
 * a Timer thread and shown through runOnUiThread.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.loginorregist.ForgetPasswordParams;
import com.obveren.kuaichu.domain.params.loginorregist.GetAuthCodeParams;
import com.obveren.kuaichu.domain.result.loginorregist.ForgetPasswordResult;
import com.obveren.kuaichu.domain.result.loginorregist.GetAuthCodeResult;
import com.obveren.kuaichu.reposition.LoginReposition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.ValidateUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FindPasswordActivity extends CustomBaseActivity {

    @BindView(R.id.input_phonenumber)
    EditText inputPhonenumber;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;
    @BindView(R.id.send_Verificationcode)
    TextView sendVerificationcode;
    @BindView(R.id.input_Verificationcode)
    EditText inputVerificationcode;
    @BindView(R.id.input_newspassword)
    EditText inputNewspassword;
    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;
    @BindView(R.id.ll_input_verify_code)
    LinearLayout llInputVerifyCode;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    private LoginReposition l;
    /**
     * Seconds left in the countdown, set back to 60 once it reaches 0.
     */
    private int time = 60;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initVariables() {
        l = RetrofitManger.initRetrofitJava2()
                .create(LoginReposition.class);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbar_title.setText("忘记密码");
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Runs only when verifyPhone finds no problem, then checks in order: empty code, empty
     * password, password shorter than 6; the first failure shows a toast. A 5-character password
     * such as "abc12" stops at the length check, and, unlike the phone, the password is not
     * trimmed, so spaces count.
     */
    private void findPassword() {
        if (!verifyPhone()) {
            if (inputVerificationcode.getText().toString().equals("")) {
                showToast("验证码不能为空");
            } else if (inputNewspassword.getText().toString().equals("")) {
                showToast("请设置密码");
            } else if (inputNewspassword.getText().toString().length()<6){
                showToast("密码至少6位");
            }
            else {
                DialogManager.showLoading(FindPasswordActivity.this);
                forgetPassword();
            }

        }
    }

    /**
     * Returns true when the phone is empty or invalid, after showing the matching toast; false
     * means callers may go on. The empty check trims, so input made only of spaces counts as
     * empty.
     */
    private boolean verifyPhone() {
        if (inputPhonenumber.getText().toString().trim()
                .equalsIgnoreCase("")) {
            showToast("请输入手机号");
            return true;
        }
        if (!ValidateUtils.isMobileNO(inputPhonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
            return true;
        }
        return false;
    }

    @OnClick({R.id.Reset_password, R.id.send_Verificationcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Reset_password:  // 重置密码
                findPassword();
                break;

            case R.id.send_Verificationcode: // 发送验证码
                sendCode();
                break;
        }
    }




    /**
     * The countdown starts before the request is sent, and it runs whatever the request's outcome.
     */
    private void sendCode() {
        if (!verifyPhone()) {
            verificationTime();
            getAuthCode();
        }
    }

    /**
     * The task runs at once and then every 1000 ms on the Timer's own thread, so view changes are
     * posted to the UI thread. Starting from 60, the first tick shows "59S" and the sixtieth shows
     * "0S"; that tick then cancels the timer and posts the resend text, which is queued after "0S"
     * and so appears last.
     */
    private void verificationTime() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationcode.setTextColor(Color.parseColor("#c7c7c7"));
                        sendVerificationcode.setClickable(false);
                        sendVerificationcode.setText(time + "S");
                    }
                });
                if (time == 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendVerificationcode.setTextColor(Color.parseColor("#22cd54"));
                            sendVerificationcode.setClickable(true);
                            sendVerificationcode.setText("重新发送");
                        }
                    });
                    // Reset so that the next send starts a full 60-second countdown again.
                    time = 60;
                }
            }
        }, 0, 1000);
    }

    private void forgetPassword() {
        ForgetPasswordParams params = new ForgetPasswordParams();
        params.setTelPhone(inputPhonenumber.getText().toString());
        params.setAuthCode(inputVerificationcode.getText().toString()); //验证码:
        params.setPassword(inputNewspassword.getText().toString()); //新密码:
        // Retrofit on Android delivers these callbacks on the main thread, so they can show toasts
        // and close the screen directly.
        l.forgetPassword(params).enqueue(new Callback<ForgetPasswordResult>() {
            @Override
            public void onResponse(Call<ForgetPasswordResult> call, Response<ForgetPasswordResult> response) {
                ForgetPasswordResult body = response.body();
                if (body == null) {
                    // A missing body, as from an HTTP error, goes to onFailure, which closes the
                    // loading dialog.
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                // Flag 1 counts as success and closes the screen; any other flag shows the
                // server's message and leaves the fields for another try.
                if (body.getFlag() == 1) {
                    showToast("密码设置成功");
                    finish();
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordResult> call, Throwable t) {
                // On network failure or an HTTP error only the dialog is closed, and no message is shown.
                DialogManager.dimissDialog();
            }
        });

    }


    private void getAuthCode() {
        GetAuthCodeParams params = new GetAuthCodeParams();
        params.setTelPhone(inputPhonenumber.getText().toString());
        l.getAuthCode(params).enqueue(new Callback<GetAuthCodeResult>() {
            @Override
            public void onResponse(Call<GetAuthCodeResult> call, Response<GetAuthCodeResult> response) {
                GetAuthCodeResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The countdown has already started, so it goes on whether this reports success or
                // shows the server's message.
                if (body.getFlag() == 1) {
                    showToast("发送成功");
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetAuthCodeResult> call, Throwable t) {

            }
        });
    }
}
