/*
 * Shows the signed-in user's name, phone and avatar from the LookUserResult passed in the "params"
 * extra, and lets the user change each one or log out. Name and phone are edited in child screens
 * opened with startActivityForResult, and onActivityResult copies their returned text into the
 * labels. An avatar change is a chain: the camera or the album feeds a 1:1 crop, the cropped
 * bitmap is turned into PNG bytes and uploaded, and the returned URL is saved to the profile
 * through editCusUser before it is shown. Logout first sends any locally stored cart to the
 * server, then clears the stored login values and opens LoginActivity.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.utils.MyFileProvider;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.params.me.EditCusUserParams;
import com.obveren.kuaichu.domain.params.me.UploadParams;
import com.obveren.kuaichu.domain.params.shop.AddShoppingCartParams;
import com.obveren.kuaichu.domain.result.me.EditCusUserResult;
import com.obveren.kuaichu.domain.result.me.LookUserResult;
import com.obveren.kuaichu.domain.result.me.UploadResult;
import com.obveren.kuaichu.domain.result.shop.AddShoppingCartResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.kuaichu.reposition.ShopReposition;
import com.obveren.kuaichu.utils.YunBaUtils;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.kuaichu.views.activitys.user.UpPassWordActivity;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.myutils.tool.FileUtil;
import com.obveren.myutils.widght.StrokeCircularImageView;

import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

//账号设置
public class AccountNumberActivity extends CustomBaseActivity {
    @BindView(R.id.iv_avatar)
    StrokeCircularImageView ivAvatar;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Set from the launching intent in initVariables; initViews reads its data without null
     * checks, so the "params" extra and its data must be present.
     */
    private LookUserResult params;

    //启动相机拍摄照片
    private static final int REQUEST_TAKE_PICTURE = 0;
    //启动相册选取照片
    private static final int REQUEST_SELECT_ALBUM = 1;
    //启动裁剪
    private static final int REQUEST_CUTTING = 2;
    /**
     * Phone editing uses the literal 0x111 both when starting the screen and in onActivityResult,
     * so a new request code must not collide with 0–3 or 0x111.
     */
    private static final int REQUEST_EDIT_NAME = 3;

    /**
     * Fixed once per activity instance, so the file the camera writes in takePicture is the same
     * file read back in onActivityResult, e.g. "12345.png" in both places.
     */
    private String tempName = System.currentTimeMillis() + ".png";
    /**
     * Holds the PNG encoding of the latest cropped avatar and is replaced on each save.
     */
    private ByteArrayOutputStream fOut;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_accountnumber;
    }

    @Override
    public void initVariables() {
        params = (LookUserResult) getIntent().getSerializableExtra("params");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("账号");
        // A missing name or phone clears its label, and a missing avatar URL leaves the image from
        // the layout.
        LookUserResult.DataBean data = params.getData();

        if (data.getName() != null) {
            tv_username.setText(data.getName());
        } else {
            tv_username.setText("");
        }
        if (data.getTelPhone() != null) {
            tv_phone.setText(data.getTelPhone());
        } else {
            tv_phone.setText("");
        }
        if (data.getAvatarUrl() != null) {
            Glide.with(this).load(data.getAvatarUrl()).into(ivAvatar);
        }

    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.ll_avatar, R.id.ll_username, R.id.ll_phonenumber, R.id.ll_updatapassword, R.id.ll_unlogin, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The toolbar back button and the hardware back key in onKeyDown both report 0x100
                // to the caller.
                setResult(0x100);
                finish();
                break;
            case R.id.ll_avatar:
                changeStorePicture();
                break;
            case R.id.ll_username:
                Intent intent = new Intent(this, EditUserNameActivity.class);
                // The current label text goes to the editor so it opens pre-filled; the edited
                // value comes back through REQUEST_EDIT_NAME.
                intent.putExtra("name", tv_username.getText().toString());
                startActivityForResult(intent, REQUEST_EDIT_NAME);
                break;
            case R.id.ll_phonenumber:
                Intent phone = new Intent(this, PhoneNumberActivity.class);
                phone.putExtra("phone", tv_phone.getText().toString());
                startActivityForResult(phone, 0x111);
                break;
            case R.id.ll_updatapassword:
                startActivity(new Intent(this, UpPassWordActivity.class));
                break;
            case R.id.ll_unlogin:
                DiaLogUtils.unloginDialog(this, "提示", "确定退出当前账号?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        // Only the confirm button starts the cart upload and logout; dismissing
                        // the dialog does nothing.
                        upDataShopCate();
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE:
                // The camera returns no image in its intent, so the photo is read from the
                // tempName file. It is wrapped with the same provider authority used in
                // takePicture.
                File temp = FileUtil.getFile(tempName);
                startPhotoZoom(MyFileProvider.getUriForFile(this, "com.obveren.kuaichu.fileprovider", temp));
                break;
            case REQUEST_SELECT_ALBUM:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case REQUEST_CUTTING:
                // The crop result carries the bitmap in its extras because startPhotoZoom asks for
                // return-data.
                if (data != null) {
                    setPic2View(data);
                }
                break;
            case REQUEST_EDIT_NAME:
                if (resultCode == RESULT_OK) {
                    // EditUserNameActivity returns the saved name under the "data" extra.
                    tv_username.setText(data.getStringExtra("data"));
                }
                break;
            case 0x111:
                if (resultCode == RESULT_OK) {
                    // The phone screen returns the new number under the "phone" extra.
                    tv_phone.setText(data.getStringExtra("phone"));
                }
                break;
        }
    }


    /**
     * 改变头像
     */
    public void changeStorePicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view_Alert = LayoutInflater.from(this).inflate(R.layout.store_picture_choose_alert, null);
        builder.setView(view_Alert);
        final Dialog dialog = builder.create();
        dialog.show();
        // Only the three buttons close the chooser, since an outside tap is ignored; each of them
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        //标题
        TextView tv_titleName = (TextView) view_Alert.findViewById(R.id.tv_titleName);
        //相机
        TextView tvCamera = (TextView) view_Alert.findViewById(R.id.tv_camera);
        //相册
        TextView tvAlbum = (TextView) view_Alert.findViewById(R.id.tv_album);
        //取消
        TextView tvCancel = (TextView) view_Alert.findViewById(R.id.tv_cancel);
        //设置标题
        tv_titleName.setText("更换头像");
        //从相机取值
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
                dialog.dismiss();
            }
        });
        //从相册取值
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromAlbum();
                dialog.dismiss();
            }
        });
        //取消操作
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 从相册取值
     */
    private void selectFromAlbum() {
        // The picked image comes back as data.getData() and goes straight to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_SELECT_ALBUM);
    }

    /**
     * 从相机取值
     */
    private void takePicture() {
        File file = FileUtil.getFile(tempName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image into this file instead of
        // returning it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MyFileProvider.getUriForFile(this, "com.obveren.kuaichu.fileprovider", file));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read the content URI, which it has no permission to open by itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 设置裁剪
        intent.putExtra("crop", "false");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPic2View(Intent picdata) {
        if (picdata != null) {
            Bundle extras = picdata.getExtras();
            if (extras != null) {
                // Reads the bitmap that the crop app put under "data".
                Bitmap photo = extras.getParcelable("data");
                saveAvatar2File(photo);
            }
        }
    }

    private void saveAvatar2File(Bitmap avatar) {
        try {
            fOut = new ByteArrayOutputStream();
            try {
                // Encodes the bitmap as PNG in memory, where the quality value has no effect for
                // this lossless format, and uploads the bytes.
                avatar.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                uploadAvatar(fOut.toByteArray());
            } catch (NullPointerException e) {

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void uploadAvatar(byte[] data) {
        // The loading dialog stays open through both requests on success and is closed either here
        // on failure or in setNewAvatar's callback.
        DialogManager.showLoading(this);
        UploadParams params = new UploadParams();
        params.setFile(data);
        params.setFilename("avatar" + System.currentTimeMillis() + ".jpg");
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.upload(params).enqueue(new retrofit2.Callback<UploadResult>() {
            @Override
            public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                UploadResult body = response.body();
                if (body == null) {
                    // A null body, from an error status or an empty response, is sent through
                    // onFailure so that the dialog is still dismissed.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    // Upload only stores the file; the new URL is not shown until setNewAvatar has
                    // saved it to the profile.
                    setNewAvatar(body.getData().getUrl());
                } else {
                    DialogManager.dimissDialog();
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UploadResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }

    //上传购物车后退出登录
    private void upDataShopCate() {
        // The local cart is kept as JSON under "ShopDataBean"; an empty string means there is
        // nothing to sync and the else branch logs out at once.
        String json = Remember.getString("ShopDataBean", "");
        if (!json.equals("")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            ShopDataBean bean = gson.fromJson(json, ShopDataBean.class);
            List<ShopDataBean.ListBean> beanList = bean.getList();
            AddShoppingCartParams params = new AddShoppingCartParams();
            params.setCusUserId(getToken());
            List<AddShoppingCartParams.ListBean> list = params.getList();
            for (int i = 0; i < beanList.size(); i++) {
                ShopDataBean.ListBean listBean = beanList.get(i);
                // Each stored item becomes one cart entry holding goods id, standard id and count.
                list.add(new AddShoppingCartParams.ListBean(listBean.getGoodInfoId(), listBean.getGoodStandId(), listBean.getGoodCount()));
            }
            params.setList(list);
            // The site id is optional and is left unset when no SiteIdBean has been stored.
            String siteIdJson = Remember.getString("SiteIdBean", "");
            if (!siteIdJson.equals("")) {
                Gson gson1 = new GsonBuilder().serializeNulls().create();
                SiteIdBean siteIdBean = gson1.fromJson(siteIdJson, SiteIdBean.class);
                params.setSiteId(siteIdBean.getSiteid());
            }
            ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
            s.addShoppingCart(params).enqueue(new retrofit2.Callback<AddShoppingCartResult>() {
                @Override
                public void onResponse(Call<AddShoppingCartResult> call, Response<AddShoppingCartResult> response) {
                    AddShoppingCartResult body = response.body();
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Local state is cleared only after the server accepts the cart, so the stored
                    // cart survives a rejected upload.
                    if (body.getFlag() == 1) {
                        // The push topic name is built from getToken, so the unsubscribe runs
                        // while the stored login values are still in place.
                        YunBaUtils.unSubscribeAllTopic(AccountNumberActivity.this,"KC_"+getToken());
                        Remember.putInt("token_value", 0);
                        Remember.putBoolean("login_status", false);
                        Remember.putString("ShopDataBean", "");
                        Remember.putString("SiteIdBean", "");
                        Remember.putInt("mainactivitynewmsg", 0);
                        Remember.putString("DSADASDSADASDTOKEN", "");
                        // Also signs out of the RongIM chat session before the screens close.
                        RongIM.getInstance().logout();
                        finish();
                        finishAllActivity();
                        // Every open screen is finished before the login screen starts, so back
                        // cannot return to a logged-in page.
                        startActivity(new Intent(AccountNumberActivity.this, LoginActivity.class));
                    } else {
                        // On a rejected cart upload the user stays logged in and sees the server
                        // message.
                        showToast(body.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<AddShoppingCartResult> call, Throwable t) {
                }
            });
        } else {
            // With no cart to sync, the login values are reset without any network call.
            DialogManager.dimissDialog();
            YunBaUtils.unSubscribeAllTopic(AccountNumberActivity.this,"KC_"+getToken());
            Remember.putInt("token_value", 0);
            Remember.putBoolean("login_status", false);
            Remember.putString("ShopDataBean", "");
            Remember.putString("SiteIdBean", "");
            Remember.putInt("mainactivitynewmsg", 0);
            finish();
            finishAllActivity();
            startActivity(new Intent(AccountNumberActivity.this, LoginActivity.class));
        }
    }

    public void setNewAvatar(String avatar) {
        // Copied to a final local so that the callback can load exactly the URL that was saved.
        final String newAvatar = avatar;
        EditCusUserParams params = new EditCusUserParams();
        params.setCUid(getToken());
        params.setAvatarUrl(avatar);
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.editCusUser(params).enqueue(new retrofit2.Callback<EditCusUserResult>() {
            @Override
            public void onResponse(Call<EditCusUserResult> call, final Response<EditCusUserResult> response) {
                EditCusUserResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Closes the loading dialog opened in uploadAvatar once a response body arrives,
                // whatever its flag.
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    showToast("头像设置成功");
                    // The new image is loaded only after the server has accepted the URL.
                    Glide.with(AccountNumberActivity.this).load(newAvatar).into(ivAvatar);
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EditCusUserResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the hardware back key the same 0x100 result as the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(0x100);
            finish();
        }

        return false;
    }
}
