/*
 * Edits the user name, starting from the "name" extra, and saves it with editCusUser using the
 * user's token. When the server returns flag 1 it sends the entered text back as the "data" extra
 * with RESULT_OK, which AccountNumberActivity shows in its name label. Any other flag shows the
 * server message and keeps the screen open.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.me.EditCusUserParams;
import com.obveren.kuaichu.domain.result.me.EditCusUserResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.widght.ContainsEmojiEditText;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class EditUserNameActivity extends CustomBaseActivity {
    /**
     * Despite its id, this input holds the name being edited.
     */
    @BindView(R.id.et_new_phone)
    ContainsEmojiEditText et_new_phone;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private String name;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_user_name;
    }

    @Override
    public void initVariables() {
        name = getIntent().getStringExtra("name");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("用户名");
        et_new_phone.setText(name);
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back,R.id.tv_sure})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_sure:
                // Only an exactly empty field is refused; a name of only spaces is sent as it is.
                if(et_new_phone.getText().toString().equals("")){
                    showToast("请输入姓名");
                }else{
                    updataName();
                }
                break;
        }
    }
    private void updataName(){
        EditCusUserParams params=new EditCusUserParams();
        params.setCUid(getToken());
        params.setName(et_new_phone.getText().toString());
        MeReoisition m= RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.editCusUser(params).enqueue(new retrofit2.Callback<EditCusUserResult>() {
            @Override
            public void onResponse(Call<EditCusUserResult> call, Response<EditCusUserResult> response) {
                EditCusUserResult body = response.body();
                if (body == null) {
                    // A null body is handled like a network failure and shows the same message.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag()==1){
                    showToast("设置成功");
                    Intent intent=new Intent();
                    // Sends back the field's current text, which is the value just saved unless it
                    // was edited while the request ran.
                    intent.putExtra("data",et_new_phone.getText().toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    showToast(body.getMessage());
                }
            }

            // On network failure the screen stays open with a message, and the user can tap
            // again.
            @Override
            public void onFailure(Call<EditCusUserResult> call, Throwable t) {
                showToast("请检查网络");
            }
        });
    }
}
