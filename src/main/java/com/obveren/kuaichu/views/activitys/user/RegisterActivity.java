/*
 * Shows the sign-up screen: it checks the phone number, sends a request for a verification code
 * and then posts the registration. Both server calls go through a LoginReposition that initViews
 * builds, so they depend on initViews having run first. Tapping send starts a 60-step countdown
 * that shares the `time` field with the Timer thread and locks the send button until the count
 * reaches zero. The agreement flag `isselect` is toggled by its own button and must be true before
 * registration is sent. On success the returned cUid is stored under "token_value", and the user
 * moves on to RegistShopInfoActivity with the phone and password.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.loginorregist.GetAuthCodeParams;
import com.obveren.kuaichu.domain.params.loginorregist.RegistParams;
import com.obveren.kuaichu.domain.result.loginorregist.GetAuthCodeResult;
import com.obveren.kuaichu.domain.result.loginorregist.RegistResult;
import com.obveren.kuaichu.reposition.LoginReposition;
import com.obveren.kuaichu.views.activitys.WebActivity;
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

public class RegisterActivity extends CustomBaseActivity {


    @BindView(R.id.phonenumber)
    EditText phonenumber;
    @BindView(R.id.btn_Sendyzcode)
    TextView btnSendyzcode;
    @BindView(R.id.edyzcode)
    EditText edyzcode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.tv_disclaime_rstatement)
    TextView tvDisclaimeRstatement;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.yaoqingnumber)
    EditText yaoqingnumber;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    /**
     * Assigned in initViews and read by regist and getAuthCode; any call to those before initViews
     * would find it null.
     */
    private LoginReposition loginReposition;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // A single service instance is shared by both network methods of this screen.
        loginReposition = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);
        toolbar_title.setText("注册");
        //点击协议
        tvDisclaimeRstatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives the screen title in the "title" extra and the page to load
                // in the "path" extra.
                Intent web = new Intent(RegisterActivity.this,
                        WebActivity.class);
                web.putExtra("title", "用户协议");
                web.putExtra("path", "http://app.example/H5/page/protocol.html");
                startActivity(web);
            }
        });

    }

    @Override
    public void loadData() {

    }

    /**
     * One handler serves all four bound views, and the switch on the view id picks the action.
     */
    @OnClick({R.id.back, R.id.btn_register, R.id.btn_Sendyzcode,R.id.btn_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_register://注册
                // verifyPhone returns true for an invalid number and shows its own toast, so the
                // negation means the number is valid.
                if (!verifyPhone()) {//手机号码有效
                    // Checks run in a fixed order and stop at the first failure: empty password,
                    // empty code, password too short, then agreement not accepted. For example, a
                    // password of "12345" with a filled code stops at the length check.
                    if (password.getText().toString().equals("")) {
                        showToast("请输入密码");
                    } else if (edyzcode.getText().toString().equals("")) {
                        showToast("请设置验证码");
                    } else if (password.getText().toString().length() < 6) {
                        showToast("密码至少6位");
                    } else if(!isselect){
                        showToast("请同意用户协议");
                    }else {
                        // The loading dialog opened here is closed in both of regist's callbacks.
                        DialogManager.showLoading(this);
                        regist();
                    }
                }
                break;
            case R.id.btn_Sendyzcode://发送验证码
                sendCode();
                break;
            case R.id.btn_xieyi://协议
                // Toggles the agreement flag and swaps the icon to match, so the icon always
                // reflects `isselect`.
                if (isselect){
                    isselect=false;
                    ivSelect.setImageResource(R.mipmap.iv_xieyifalse);
                }else{
                    isselect=true;
                    ivSelect.setImageResource(R.mipmap.iv_xieyitrue);
                }
                break;
        }
    }

    /**
     * Starts true, so the agreement counts as accepted until the user taps btn_xieyi.
     */
    private boolean isselect=true;
    /**
     * 发送验证码
     */
    private void sendCode() {
        // The countdown starts in the same step as the request, before the server answers, so the
        // button locks even if the request later fails.
        if (!verifyPhone()) {//手机号码有效
            verificationTime();
            getAuthCode();
        }
    }

    /**
     * 判断手机号，无效时返回 true
     */
    private boolean verifyPhone() {
        boolean invalid = true;
        // The number is trimmed before both the empty check and ValidateUtils.isMobileNO, so
        // surrounding spaces do not fail the check.
        if (phonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号码");
        } else if (!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
        } else {
            invalid = false;
        }
        return invalid;
    }

    /**
     * Countdown state shared between the Timer thread, which writes it, and the UI runnables,
     * which read it. It is set back to 60 when the count finishes, so the next send starts from
     * the full count.
     */
    private int time = 60;

    /**
     * 发送验证码的定时器
     */
    private void verificationTime() {
        final Timer timer = new Timer();
        // A delay of 0 with a period of 1000 runs the first tick at once. `time` falls to 59 and
        // the button shows "59S". The count reaches 0 on the 60th tick, about 59 seconds later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time = time - 1;
                // TimerTask runs on the Timer's own thread, so every change to the button is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSendyzcode.setTextColor(Color.parseColor("#c7c7c7"));
                        btnSendyzcode.setClickable(false);//设置不可点击
                        btnSendyzcode.setText(time + "S");
                    }
                });
                // At zero the timer is cancelled and the button is made clickable again with its
                // green colour and resend text.
                if (time == 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnSendyzcode.setTextColor(Color.parseColor("#22cd54"));
                            btnSendyzcode.setClickable(true);//开启可点
                            btnSendyzcode.setText("重新发送");
                        }
                    });
                    time = 60;
                }
            }
        }, 0, 1000);

    }

    /**
     * 注册接口
     */
    private void regist() {

        RegistParams params = new RegistParams();
        params.setTelPhone(phonenumber.getText().toString());
        params.setPassword(password.getText().toString());
        params.setAuthCode(edyzcode.getText().toString());

        // enqueue runs the call asynchronously. On Android, Retrofit delivers the callbacks on the
        // main thread, which lets them touch views and show toasts directly.
        loginReposition.regist(params).enqueue(new Callback<RegistResult>() {
            @Override
            public void onResponse(Call<RegistResult> call, Response<RegistResult> response) {
                RegistResult body = response.body();
                // A response without a body, such as an HTTP error status, is sent to onFailure
                // wrapped in an HttpException, so it ends the same way a network failure does.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                // A flag of 1 means success. Any other flag shows the server's message and keeps
                // the user on this screen.
                if (body.getFlag() == 1) {
                    // The server-assigned cUid becomes the stored login token.
                    Remember.putInt("token_value", body.getData().getcUid());
                    Intent intent = new Intent(RegisterActivity.this, RegistShopInfoActivity.class);
                    // The phone and password are read from the fields again at response time and
                    // passed on as the "phone" and "password" extras.
                    intent.putExtra("phone", phonenumber.getText().toString());
                    intent.putExtra("password", password.getText().toString());
                    startActivity(intent);
                } else {
                    showToast(body.getMessage());
                }

            }

            @Override
            public void onFailure(Call<RegistResult> call, Throwable t) {
                // A network failure or an HTTP error only closes the dialog. No message is shown.
                DialogManager.dimissDialog();
            }
        });

    }

    /**
     * Requests a code for the entered number. It does not touch the loading dialog, and network
     * failures and HTTP errors are silent.
     */
    private void getAuthCode() {
        GetAuthCodeParams params = new GetAuthCodeParams();
        params.setTelPhone(phonenumber.getText().toString());
        // The countdown has already started before this request goes out.
        loginReposition.getAuthCode(params).enqueue(new Callback<GetAuthCodeResult>() {
            @Override
            public void onResponse(Call<GetAuthCodeResult> call, Response<GetAuthCodeResult> response) {
                GetAuthCodeResult body = response.body();
                // As in regist, a response without a body goes to onFailure, which does nothing
                // here.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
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
