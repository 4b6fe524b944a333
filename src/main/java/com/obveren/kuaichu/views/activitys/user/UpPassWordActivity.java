/*
 * Lets a logged-in user change their password, and then logs them out. After the fields are
 * checked, setnewmima posts the old and new passwords with the current token under a loading
 * dialog. If the server accepts the change, upDataShopCate runs next. It sends any cart saved as
 * JSON under "ShopDataBean" to the server, with a site id from "SiteIdBean" when one is stored. It
 * then clears the stored session keys, unsubscribes the user's push topics and sends the user to
 * LoginActivity. If no cart is saved, the logout happens right away without a cart request.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.params.loginorregist.EditPWCusParams;
import com.obveren.kuaichu.domain.params.shop.AddShoppingCartParams;
import com.obveren.kuaichu.domain.result.loginorregist.EditPWCusResult;
import com.obveren.kuaichu.domain.result.shop.AddShoppingCartResult;
import com.obveren.kuaichu.reposition.LoginReposition;
import com.obveren.kuaichu.reposition.ShopReposition;
import com.obveren.kuaichu.utils.YunBaUtils;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

//修改密码
public class UpPassWordActivity extends CustomBaseActivity {

    @BindView(R.id.input_oldpassword)
    EditText inputOldpassword;
    @BindView(R.id.input_newspassword1)
    EditText inputNewspassword1;
    @BindView(R.id.input_newspassword2)
    EditText inputNewspassword2;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_disclaimer_statement;
    }


    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("修改密码");
        // Both this listener and the @OnClick case for R.id.back call finish(), so a tap on back
        // closes the screen either way.
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void loadData() {

    }


    @OnClick({R.id.Reset_password, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Reset_password://提交数据
                // Checks stop at the first failure in this order: empty old password, empty new
                // password, new entries differing, new password too short. For example, "abc12"
                // typed twice passes the match check and is then rejected for length.
                if (inputOldpassword.getText().toString().equals("")) {
                    showToast("原密码不能为空");
                } else if (inputNewspassword1.getText().toString().equals("")) {
                    showToast("新密码不能为空");
                } else if (!inputNewspassword1.getText().toString().equals(inputNewspassword2.getText().toString())) {
                    showToast("两次新密码不一致");
                } else if (inputNewspassword1.getText().toString().length() < 6) {
                    showToast("密码至少6位");
                } else {
                    setnewmima();
                }
                break;
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * 修改密码
     */
    private void setnewmima() {
        // On the success path the dialog stays open through both this call and the cart request in
        // upDataShopCate. Each failure branch closes it.
        DialogManager.showLoading(this);

        EditPWCusParams params = new EditPWCusParams();
        // The token is converted to a string for the CUid field. AddShoppingCartParams takes the
        // token value directly.
        params.setCUid(getToken() + "");
        params.setOldPassword(inputOldpassword.getText().toString());
        params.setNewPassword(inputNewspassword1.getText().toString());

        LoginReposition loginReposition = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);
        loginReposition.editPWCus(params).enqueue(new Callback<EditPWCusResult>() {
            @Override
            public void onResponse(Call<EditPWCusResult> call, Response<EditPWCusResult> response) {
                EditPWCusResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    // The session is cleared only after the password change succeeds. A flag other
                    // than 1 leaves the user logged in on this screen.
                    upDataShopCate();
                } else {
                    showToast(body.getMessage());
                    DialogManager.dimissDialog();
                }

            }

            @Override
            public void onFailure(Call<EditPWCusResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });

    }

    //同步关联数据
    private void upDataShopCate() {
        // An empty stored string means there is no saved cart, which sends control to the
        // immediate logout in the else branch.
        String shopDataJson = Remember.getString("ShopDataBean", "");
        if (!shopDataJson.equals("")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            ShopDataBean shopDataBean = gson.fromJson(shopDataJson, ShopDataBean.class);

            // The stored cart JSON is parsed with Gson into a ShopDataBean before its items are
            // copied.
            List<ShopDataBean.ListBean> beanList = shopDataBean.getList();
            AddShoppingCartParams params = new AddShoppingCartParams();
            params.setCusUserId(getToken());

            List<AddShoppingCartParams.ListBean> list = params.getList();
            // Each saved item is copied into the request as its goodInfoId, goodStandId and
            // goodCount, in the same order.
            for (int i = 0; i < beanList.size(); i++) {
                ShopDataBean.ListBean listBean = beanList.get(i);
                list.add(new AddShoppingCartParams.ListBean(listBean.getGoodInfoId(), listBean.getGoodStandId(), listBean.getGoodCount()));
            }
            params.setList(list);

            //【SiteIdBean】
            String siteIdJson = Remember.getString("SiteIdBean", "");
            // The site id is set only when a SiteIdBean is stored. Otherwise the request goes out
            // without one.
            if (!siteIdJson.equals("")) {
                SiteIdBean siteIdBean;
                Gson gson2 = new GsonBuilder().serializeNulls().create();
                siteIdBean = gson2.fromJson(siteIdJson, SiteIdBean.class);
                params.setSiteId(siteIdBean.getSiteid());
            }

            ShopReposition shopReposition = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
            // The logout below runs only when this cart request returns flag 1. An HTTP error, a
            // network failure or another flag closes the dialog and leaves the session in place.
            shopReposition.addShoppingCart(params).enqueue(new Callback<AddShoppingCartResult>() {
                @Override
                public void onResponse(Call<AddShoppingCartResult> call, Response<AddShoppingCartResult> response) {
                    AddShoppingCartResult body = response.body();
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (body.getFlag() == 1) {
                        showToast("密码修改成功");
                        // The topic name is built from getToken() before the stored token is
                        // zeroed on the next line. The cart and site caches and the new-message
                        // count are cleared as well. Then all activities are finished and the
                        // login screen is started.
                        YunBaUtils.unSubscribeAllTopic(UpPassWordActivity.this, "KC_" + getToken());
                        Remember.putInt("token_value", 0);
                        Remember.putBoolean("login_status", false);
                        Remember.putString("ShopDataBean", "");
                        Remember.putString("SiteIdBean", "");
                        Remember.putInt("mainactivitynewmsg", 0);
                        finish();
                        finishAllActivity();
                        startActivity(new Intent(UpPassWordActivity.this, LoginActivity.class));
                    } else {
                        showToast(body.getMessage());
                        DialogManager.dimissDialog();
                    }
                }

                @Override
                public void onFailure(Call<AddShoppingCartResult> call, Throwable t) {
                    DialogManager.dimissDialog();
                }
            });


        } else {
            // With no saved cart, the same logout steps run at once, and the dialog is closed
            // first because no further request follows.
            DialogManager.dimissDialog();
            YunBaUtils.unSubscribeAllTopic(UpPassWordActivity.this, "KC_" + getToken());
            Remember.putInt("token_value", 0);
            Remember.putBoolean("login_status", false);
            Remember.putString("ShopDataBean", "");
            Remember.putString("SiteIdBean", "");
            Remember.putInt("mainactivitynewmsg", 0);
            finish();
            finishAllActivity();
            startActivity(new Intent(UpPassWordActivity.this, LoginActivity.class));
        }

    }

}
