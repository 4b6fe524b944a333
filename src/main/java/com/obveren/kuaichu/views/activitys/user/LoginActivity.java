/*
 * Login screen: checks the phone number and password, posts them through a Retrofit
 * LoginReposition, and on a flag of 1 stores the returned user data, subscribes a push topic,
 * connects to the RongIM chat service and then opens MainActivity. Fields are bound in
 * initViews(), so initVariables() and initViews() must both run before any click handler can work.
 * The back arrow and the hardware back key both clear the activity stack and open MainActivity
 * instead of returning to the previous screen. Links open the forgot-password and register
 * screens.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.LoginParams;
import com.obveren.kuaichu.domain.result.LoginResult;
import com.obveren.kuaichu.reposition.LoginReposition;
import com.obveren.kuaichu.utils.YunBaUtils;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.ValidateUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * des:登陆
 */

public class LoginActivity extends CustomBaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_register)
    TextView btn_register;
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;
    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;


    /**
     * Repository created once in initVariables() and reused for every login attempt.
     */
    private LoginReposition l;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initVariables() {
        l = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);

    }

    @Override
    public void initViews() {
        // Binding must come before the setText and setImageResource calls below, which use the
        // bound fields.
        ButterKnife.bind(this);
        toolbar_title.setText("登录");
        iv_back.setImageResource(R.mipmap.xxxxxx);
        // The back container is looked up by hand, not through ButterKnife, and leaves every
        // screen for MainActivity.
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAllActivity();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; for any key the method returns false without calling
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAllActivity();
            startActivity(new Intent(this, MainActivity.class));
        }
        return false;
    }

    @Override
    public void loadData() {
    }

    @OnClick({R.id.Forget_password, R.id.login, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Forget_password://找回密码
                // Forget_password opens FindPasswordActivity on top of this screen, leaving login
                // in the back stack.
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;

            case R.id.login:
                login();
                break;
            case R.id.btn_register://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * The loading dialog is shown before validation, so every failing check in verifyPhone must
     * dismiss it. On flag 1 the user data is saved as JSON with nulls kept, the push topic is
     * subscribed, and connect() decides the next screen. Any other flag only shows the server
     * message. A network failure or an HTTP error just dismisses the dialog without a message.
     */
    private void login() {
        DialogManager.showLoading(this);
        // verifyPhone() returns true when a check fails, having already shown its toast and closed
        // the dialog.
        if (verifyPhone()) {
            return;
        }
        // Phone and password are sent untrimmed, though verifyPhone() tested the trimmed values.
        LoginParams params = new LoginParams();
        params.setTelPhone(phonenumber.getText().toString());
        params.setPassword(password.getText().toString());
        l.login(params).enqueue(new retrofit2.Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                LoginResult body = response.body();
                // Retrofit gives a null body for a non-2xx status, so that case goes through
                // onFailure and the dialog is closed.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    LoginResult.DataBean data = body.getData();
                    // serializeNulls writes absent fields as explicit null keys, so the stored
                    // JSON keeps every field of DataBean.
                    String userinfo = new GsonBuilder().serializeNulls().create().toJson(body.getData());
                    Remember.putString("userinfo", userinfo);
                    // A user id of 42 subscribes the topic KC_42.
                    YunBaUtils.subscribeUserIdTopic(LoginActivity.this, "KC_" + data.getCUid());
                    // The key token_value holds the user id, not the Rong token.
                    Remember.putInt("token_value", body.getData().getCUid());

                    // The dialog is already closed here, so the RongIM connection runs with no
                    // loading indicator.
                    connect(data.getRongyunToken(), body.getData());
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // Failures show nothing to the user; the phone and password stay in their fields
                // for another try.
                DialogManager.dimissDialog();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: an empty phone, then a number that
     * ValidateUtils.isMobileNO rejects, then an empty password. For example, a valid phone with a
     * password of only spaces fails the third check, since each value is trimmed first.
     */
    private boolean verifyPhone() {
        if (phonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号码");
            DialogManager.dimissDialog();
            return true;
        } else if (!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
            DialogManager.dimissDialog();
            return true;
        } else if (password.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入密码");
            DialogManager.dimissDialog();
            return true;
        }
        return false;
    }

    /**
     * Runs only when the app's package name is com.obveren.kuaichu. Otherwise no login state is
     * stored and this screen stays open. All three callbacks store the same user data, set
     * login_status and open MainActivity, so an incorrect token or a connection error does not
     * block login. Only onSuccess shows a toast.
     */
    private void connect(String token, final LoginResult.DataBean userData) {
        if (getApplicationInfo().packageName.equals("com.obveren.kuaichu")) {
            // Concatenating with an empty string turns a null token into the text null rather than
            // passing null on.
            RongIM.connect("" + token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // The Rong user id is the plain user id, while the stored DSADASDSADASD value
                    // adds the prefix CUS, so user 42 is stored as CUS42.
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo("" + userData.getCUid(), userData.getName() + "", Uri.parse(userData.getAvatarUrl() + "")));
                    Remember.putString("DSADASDSADASD", "CUS" + userData.getCUid());
                    // Appending an empty string stores the text null when the server leaves the
                    // name or avatar out.
                    Remember.putString("MYNAMEIS", userData.getName() + "");
                    Remember.putString("IVATARRONGJGWKIR", userData.getAvatarUrl() + "");
                    Remember.putString("DSADASDSADASDTOKEN", token + "");
                    Remember.putBoolean("login_status", true);
                    finish();
                    finishAllActivity();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }

                @Override
                public void onSuccess(String userid) {
                    DialogManager.dimissDialog();
                    showToast("登陆成功");
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo("" + userData.getCUid(), "" + userData.getName(), Uri.parse(userData.getAvatarUrl() + "")));
                    Remember.putString("DSADASDSADASD", "CUS" + userData.getCUid());
                    Remember.putString("MYNAMEIS", userData.getName() + "");
                    Remember.putString("IVATARRONGJGWKIR", userData.getAvatarUrl() + "");
                    Remember.putString("DSADASDSADASDTOKEN", token + "");
                    Remember.putBoolean("login_status", true);
                    finish();
                    finishAllActivity();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("ssssssssssssssss", errorCode + "");
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo("" + userData.getCUid(), userData.getName() + "", Uri.parse(userData.getAvatarUrl() + "")));
                    Remember.putString("DSADASDSADASD", "CUS" + userData.getCUid());
                    Remember.putString("MYNAMEIS", userData.getName() + "");
                    Remember.putString("IVATARRONGJGWKIR", userData.getAvatarUrl() + "");
                    Remember.putString("DSADASDSADASDTOKEN", token + "");
                    Remember.putBoolean("login_status", true);
                    finish();
                    finishAllActivity();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
            });
        }
    }

}
