/*
 * Second step of registration: takes a shop name and address, saves them for the current user via
 * editNameAdd, and if that succeeds logs in with the phone and password handed over in the Intent.
 * A successful login then follows the same path as the login screen: store the user data as JSON,
 * subscribe the push topic, connect to RongIM and open MainActivity. One loading dialog spans both
 * requests and is closed by whichever step ends the flow.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.LoginParams;
import com.obveren.kuaichu.domain.params.loginorregist.EditNameAddParams;
import com.obveren.kuaichu.domain.result.LoginResult;
import com.obveren.kuaichu.domain.result.loginorregist.EditNameAddResult;
import com.obveren.kuaichu.reposition.LoginReposition;
import com.obveren.kuaichu.utils.YunBaUtils;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegistShopInfoActivity extends CustomBaseActivity {
    @BindView(R.id.ed_shopname)
    EditText edShopname;
    @BindView(R.id.ed_shopaddress)
    EditText edShopaddress;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Filled from the phone and password Intent extras in initVariables(); both are null when the
     * starting Intent lacks them, and login() sends them as they are.
     */
    private String phone;
    private String password;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_registshopinfo;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("店铺资料");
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
            case R.id.btn_register:
                // The prompt puts the field's hint after 请, so a hint of 输入店铺名称 yields 请输入店铺名称.
                // The name is checked before the address, and only one toast is shown per click.
                if (edShopname.getText().toString().equals("")) {
                    showToast("请" + edShopname.getHint().toString());
                } else if (edShopaddress.getText().toString().equals("")) {
                    showToast("请" + edShopaddress.getHint().toString());
                } else {
                    registShop();
                }
                break;
        }
    }

    /**
     * On flag 1 the loading dialog stays up, because login() dismisses it when its own request
     * ends. Any other flag, a network failure and an HTTP error dismiss it here.
     */
    private void registShop() {
        DialogManager.showLoading(this);
        DialogManager.setMsg("正在注册..");
        EditNameAddParams params = new EditNameAddParams();
        // The user id field is filled with the text form of getToken() from the base class.
        params.setCUid(getToken() + "");
        params.setName(edShopname.getText().toString());
        params.setCusAddress(edShopaddress.getText().toString());
        // A new repository is built on each call here, unlike LoginActivity, which keeps one.
        LoginReposition l = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);
        l.editNameAdd(params).enqueue(new retrofit2.Callback<EditNameAddResult>() {
            @Override
            public void onResponse(Call<EditNameAddResult> call, Response<EditNameAddResult> response) {
                EditNameAddResult body = response.body();
                // A non-2xx status gives a null body in Retrofit and is treated as a failure,
                // which closes the dialog.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    // The login only starts after the shop info is saved, so a failed save never
                    // logs the user in.
                    login();
                } else {
                    showToast(body.getMessage());
                    DialogManager.dimissDialog();
                }
            }

            @Override
            public void onFailure(Call<EditNameAddResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }

    /**
     * Sends the Intent's phone and password with no validation; a null extra is passed to
     * LoginParams unchanged.
     */
    private void login() {
        LoginParams params = new LoginParams();
        params.setTelPhone(phone);
        params.setPassword(password);
        LoginReposition l = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);
        l.login(params).enqueue(new retrofit2.Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                LoginResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The dialog closes as soon as a body arrives, before the flag is checked.
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    LoginResult.DataBean data = body.getData();
                    // serializeNulls keeps absent fields as explicit null keys in the stored JSON.
                    String userinfo = new GsonBuilder().serializeNulls().create().toJson(body.getData());
                    Remember.putString("userinfo", userinfo);
                    // User id 42 subscribes the topic KC_42.
                    YunBaUtils.subscribeUserIdTopic(RegistShopInfoActivity.this, "KC_" + data.getCUid());

                    // Unlike LoginActivity, token_value is not written here; only userinfo and the
                    // Rong keys are stored.
                    connect(data.getRongyunToken(), body.getData());
                } else {
                    DialogManager.dimissDialog();
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // No message is shown on failure; the user can press register again, which repeats
                // the shop save.
                DialogManager.dimissDialog();
            }
        });
    }

    /**
     * Runs only under package com.obveren.kuaichu. Otherwise the dialog is already dismissed, but
     * no login state is stored and this screen stays open. Every callback, including an incorrect
     * token or a connection error, stores the user data, sets login_status and opens MainActivity,
     * so the account counts as logged in even without the IM connection.
     */
    private void connect(String token, final LoginResult.DataBean userData) {
        if (getApplicationInfo().packageName.equals("com.obveren.kuaichu")) {
            // An empty-string prefix turns a null token into the text null rather than null.
            RongIM.connect("" + token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    DialogManager.dimissDialog();
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo("" + userData.getCUid(), userData.getName() + "", Uri.parse(userData.getAvatarUrl() + "")));
                    // The stored id carries the prefix CUS, so user 42 becomes CUS42, while the
                    // Rong UserInfo above uses the bare 42.
                    Remember.putString("DSADASDSADASD", "CUS" + userData.getCUid());
                    // Appending an empty string stores the text null when the name or avatar is
                    // absent.
                    Remember.putString("MYNAMEIS", userData.getName() + "");
                    Remember.putString("IVATARRONGJGWKIR", userData.getAvatarUrl() + "");
                    Remember.putString("DSADASDSADASDTOKEN", token + "");
                    Remember.putBoolean("login_status", true);
                    // This screen finishes and finishAllActivity() runs before MainActivity
                    // starts, the same order in all three callbacks.
                    finish();
                    finishAllActivity();
                    startActivity(new Intent(RegistShopInfoActivity.this, MainActivity.class));
                }

                @Override
                public void onSuccess(String userid) {
                    // The connected Rong user id is only logged; the stored values come from the
                    // login response, not from userid.
                    Log.e("---------------", "--onSuccess" + userid);
                    DialogManager.dimissDialog();
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo("" + userData.getCUid(), "" + userData.getName(), Uri.parse(userData.getAvatarUrl() + "")));
                    Remember.putString("DSADASDSADASD", "CUS" + userData.getCUid());
                    Remember.putString("MYNAMEIS", userData.getName() + "");
                    Remember.putString("IVATARRONGJGWKIR", userData.getAvatarUrl() + "");
                    Remember.putString("DSADASDSADASDTOKEN", token + "");
                    Remember.putBoolean("login_status", true);
                    finish();
                    finishAllActivity();
                    startActivity(new Intent(RegistShopInfoActivity.this, MainActivity.class));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    DialogManager.dimissDialog();
                    // The error code is logged, then the same storing and navigation as on success
                    // follow.
                    Log.e("ssssssssssssssss", errorCode + "");
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo("" + userData.getCUid(), userData.getName() + "", Uri.parse(userData.getAvatarUrl() + "")));
                    Remember.putString("DSADASDSADASD", "CUS" + userData.getCUid());
                    Remember.putString("MYNAMEIS", userData.getName() + "");
                    Remember.putString("IVATARRONGJGWKIR", userData.getAvatarUrl() + "");
                    Remember.putString("DSADASDSADASDTOKEN", token + "");
                    Remember.putBoolean("login_status", true);
                    finish();
                    finishAllActivity();
                    startActivity(new Intent(RegistShopInfoActivity.this, MainActivity.class));
                }
            });
        }
    }
}
