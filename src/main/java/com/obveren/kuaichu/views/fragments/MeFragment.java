/*
 * Profile tab: once its view is created it loads the current user through MeReoisition.lookUser,
 * shows avatar, name and phone, and caches those values in Remember. It also updates the stored
 * "userinfo" JSON. body holds the last response and is shared with the click handler, which opens
 * the account screen only after data has loaded. The other rows open their own screens. When the
 * account screen comes back with result code 0x100, the profile is loaded again.
 */
package com.obveren.kuaichu.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.me.LookUserParams;
import com.obveren.kuaichu.domain.result.LoginResult;
import com.obveren.kuaichu.domain.result.me.LookUserResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.kuaichu.views.activitys.WebActivity;
import com.obveren.kuaichu.views.activitys.me.AccountNumberActivity;
import com.obveren.kuaichu.views.activitys.me.FeedbacFeedbackActivity;
import com.obveren.kuaichu.views.activitys.me.HelpCenterActivity;
import com.obveren.kuaichu.views.activitys.me.MyBrowseActivity;
import com.obveren.kuaichu.views.activitys.me.MyCollectionActivity;
import com.obveren.kuaichu.views.activitys.me.ReceivingAddressActivity;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.widght.StrokeCircularImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MeFragment extends CustomBaseFragment {


    /**
     * Set in onCreateView and released in onDestroyView, which also clears the bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.iv_portrait)
    StrokeCircularImageView ivPortrait;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Last lookUser response; null until one arrives, and kept even when its flag is not 1.
     */
    private LookUserResult body;
    /**
     * Arguments are an empty bundle; the fragment needs no input.
     */
    public static MeFragment newInstance() {

        Bundle args = new Bundle();

        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me,container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after ButterKnife has bound the views, so the response can fill them.
        getUserInfos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_me, R.id.ll_Collection, R.id.ll_Receiving_address, R.id.ll_Recently_browse, R.id.ll_about_us, R.id.ll_Feedback_feedback, R.id.ll_help_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_me:
                // The account screen gets the whole result as the Serializable "params" only when
                // both body and its data exist; otherwise a loading toast is shown.
                if (body != null) {
                    if (body.getData() != null) {
                        Intent intent1 = new Intent(getActivity(), AccountNumberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("params", body);
                        intent1.putExtras(bundle);
                        // Request code 0x100 is matched in onActivityResult to trigger a reload.
                        startActivityForResult(intent1, 0x100);
                    }else{
                        showToast("正在获取数据...");
                    }
                }else{
                    showToast("正在获取数据...");
                }
                break;
            case R.id.ll_Collection:
                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_Receiving_address:
                Intent address = new Intent(getActivity(), ReceivingAddressActivity.class);
                startActivity(address);
                break;
            case R.id.ll_Recently_browse:
                Intent intents = new Intent(getActivity(), MyBrowseActivity.class);
                startActivity(intents);
                break;
            case R.id.ll_about_us:
                // The about page opens in WebActivity, given a title and a path extra.
                Intent web = new Intent(getActivity(), WebActivity.class);
                web.putExtra("title", "关于我们");
                web.putExtra("path", "http://app.example/QCookShop/H5/page/about.html?type=1");
                startActivity(web);
                break;
            case R.id.ll_Feedback_feedback:
                Intent feedback = new Intent(getActivity(), FeedbacFeedbackActivity.class);
                startActivity(feedback);
                break;
            case R.id.ll_help_center:
                Intent help = new Intent(getActivity(), HelpCenterActivity.class);
                startActivity(help);
                break;
        }
    }

    /**
     * Shows a loading dialog that both callbacks dismiss; a reply that comes after the view is gone
     * is dropped. The token is sent as text, so a null token becomes "null".
     */
    private void getUserInfos() {
        DialogManager.showLoading(getActivity());
        LookUserParams params = new LookUserParams();
        params.setCUid(""+getToken());
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.lookUser(params).enqueue(new Callback<LookUserResult>() {
            @Override
            public void onResponse(Call<LookUserResult> call, Response<LookUserResult> response) {
                if (getView() == null) {
                    return;
                }
                  // Assigned before the null check, so a response with no body also resets body to
                  // null and the account button shows the loading toast again.
                  body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    LookUserResult.DataBean data = body.getData();
                    // The avatar is loaded only when a URL exists, so the previous image stays
                    // otherwise; name and phone are cleared to empty text when null.
                    if(data.getAvatarUrl()!=null){
                        Glide.with(getContext()).load(data.getAvatarUrl()).into(ivPortrait);
                    }
                    if(data.getName()!=null){
                        tvUsername.setText(data.getName());
                    }else{
                        tvUsername.setText("");
                    }
                    if(data.getTelPhone()!=null){
                        tvPhone.setText(data.getTelPhone());
                    }else{
                        tvPhone.setText("");
                    }
                    // The CUid is stored with a "CUS" prefix; name and avatar URL are stored as
                    // received.
                    Remember.putString("DSADASDSADASD", "CUS" + data.getCUid());
                    Remember.putString("MYNAMEIS", data.getName());
                    Remember.putString("IVATARRONGJGWKIR", data.getAvatarUrl());

                    // The stored login info is read, only its name and phone are replaced, and it
                    // is written back, so its other fields keep their values.
                    String userInfoJson = Remember.getString("userinfo", "");
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    LoginResult.DataBean dataBean = gson.fromJson(userInfoJson,  LoginResult.DataBean.class);
                    dataBean.setName(data.getName());
                    dataBean.setTelPhone(data.getTelPhone());
                    Remember.putString("userinfo", gson.toJson(dataBean));


                } else {
                    // body stays set with its data as returned, so the account button still relies
                    // on its getData check.
                    showToast(body.getMessage());
                }
                // Reached after both the success and the server-message branch.
                DialogManager.dimissDialog();
            }


            @Override
            public void onFailure(Call<LookUserResult> call, Throwable t) {
                // On failure the shown fields and the cached values keep whatever they held
                // before.
                DialogManager.dimissDialog();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when request and result codes are both 0x100; any other result
        // leaves the shown profile as it is.
        if (resultCode == 0x100 && requestCode == 0x100) {
            getUserInfos();
        }
    }
}
