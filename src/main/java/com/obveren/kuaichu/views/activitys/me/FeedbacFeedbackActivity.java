/*
 * Collects feedback text and up to three photos, saves each picked photo as a compressed local
 * file, uploads the files one at a time, then posts the opinion with the returned URLs. Grid taps
 * open either the photo picker or the gallery. Both return through onActivityResult: picked paths
 * go through mHandler for compression before they join bendiimag, and gallery results replace
 * bendiimag outright. Submitting runs uploadimg for index 0, 1 and 2 in turn and finishes with
 * add(). The shared params object collects the URLs and the text along the way, and the clickable
 * state of btn_submit blocks a second submission while one is running.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.me.AddOpinionInfoParams;
import com.obveren.kuaichu.domain.params.me.UploadParams;
import com.obveren.kuaichu.domain.result.me.AddOpinionInfoResult;
import com.obveren.kuaichu.domain.result.me.UploadResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.FileUtil;
import com.obveren.myutils.tool.PictureCompressionUtils;
import com.obveren.myutils.widght.ContainsEmojiEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FeedbacFeedbackActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;

    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.ed_input)
    ContainsEmojiEditText edInput;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Request codes that tell onActivityResult whether a result came from the photo picker or from
     * the gallery screen.
     */
    private static final int PICK_PHOTO = 1;
    private static final int DELETE_PHOTO = 2;

    private FeedbacFeedbacAdapter adapter;
    /**
     * Local paths of the compressed images, in display and upload order; upload index 0, 1 and 2
     * map to picUrl, picUrl1 and picUrl2.
     */
    private ArrayList<String> bendiimag = new ArrayList<>();

    /**
     * Created once in initViews and filled over several asynchronous callbacks: uploads set the
     * picture URLs first, then add() sets the content and user id just before sending.
     */
    private AddOpinionInfoParams params;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_yijianfankui;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        params = new AddOpinionInfoParams();
        toolbarTitle.setText("意见反馈");
        adapter = new FeedbacFeedbacAdapter(this);
        mEasyRecylerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mEasyRecylerView.setAdapter(adapter);

        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Only a tap on the last cell can open the picker. When the adapter reports
                // exactly 4 items, that last tap opens the gallery instead, like any other cell.
                if (position == adapter.getItemCount() - 1) {
                    if (adapter.getItemCount() == 4) {
                        imageBrower(position, bendiimag);
                    } else {
                        selectimg();
                    }
                } else {
                    imageBrower(position, bendiimag);
                }
            }
        });


        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter text is the current length over 100; typing 37 characters shows
                // "37/100". No limit is enforced here.
                tvCount.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void loadData() {

    }

    private void selectimg() {

        // The picker is capped at the remaining slots; with one image already held, maxNum is 3 -
        // 1 = 2.
        int maxNum = 3 - bendiimag.size();

        PhotoPicker.builder()
                .setPhotoCount(maxNum)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PICK_PHOTO);
    }

    //浏览图片
    protected void imageBrower(int position, ArrayList<String> urls) {

        Intent intent = new Intent(this, PhotosGalleryActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("select", "");
        // The gallery may remove photos and returns the remaining list under "photos", which the
        // DELETE_PHOTO branch of onActivityResult applies.
        startActivityForResult(intent, DELETE_PHOTO);
    }


    @OnClick({R.id.back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:// 意见反馈请求接口
                // Disabled so a second tap cannot start another submission. It is re-enabled when
                // the input is empty, after the opinion response arrives and when a request fails.
                btn_submit.setClickable(false);
                // Images take the upload path, and add() runs only at the end of the upload chain,
                // so text alone is not required when photos exist.
                if (bendiimag.size() != 0) {
                    DialogManager.showLoading(this);
                    DialogManager.setMsg("正在上传第1张图片");
                    uploadimg(bendiimag, 0);
                } else {
                    // Neither photos nor non-blank text: nothing is sent, and the button must be
                    // re-enabled here because no callback will do it.
                    if (edInput.getText().toString().trim().equals("")) {
                        showToast("请上传图片或留下您的宝贵意见");
                        btn_submit.setClickable(true);
                    } else {
                        add();
                    }

                }
                break;
            case R.id.back:
                finish();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO) {
            switch (resultCode) {
                case RESULT_OK:
                    // The picked paths are handed to mHandler as a what=0 message, so compression
                    // runs on a later pass of the same thread's message loop rather than inside
                    // this callback.
                    ArrayList<String> result = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    Message message = new Message();
                    message.obj = result;
                    message.what = 0;
                    mHandler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }

        if (requestCode == DELETE_PHOTO) {
            // A null intent leaves the current list untouched; otherwise the gallery's list fully
            // replaces bendiimag and the grid.
            if (data != null) {
                ArrayList<String> datas = data.getStringArrayListExtra("photos");
                bendiimag.clear();
                bendiimag.addAll(datas);
                adapter.clear();
                adapter.addData(bendiimag);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Handler bound to the thread that creates the activity. what 0 compresses a list of picked
     * paths and appends them; what 2 only closes the loading dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ArrayList<String> newlist = new ArrayList<>();
                    ArrayList<String> result = (ArrayList<String>) msg.obj;
                    for (int i = 0; i < result.size(); i++) {

                        // Each photo is decoded with sampling toward 450x450 and then encoded as
                        // JPEG at quality 30 into memory, which keeps the file that is later
                        // uploaded small.
                        Bitmap bitmap = PictureCompressionUtils.decodeSampledBitmapFromResource(result.get(i),
                                450, 450);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);

                        // The file name comes from the current time in milliseconds, so each
                        // picked photo gets its own file in the directory FileUtil provides.
                        File imageFile = FileUtil.getFile(System.currentTimeMillis() + ".png");
                        String absolutePath = imageFile.getAbsolutePath();


                        try {
                            FileOutputStream fos = new FileOutputStream(absolutePath);
                            fos.write(bos.toByteArray(), 0, bos.toByteArray().length);
                            fos.flush();
                            // A path is added only after its bytes are written; a photo whose
                            // write throws is logged and left out of the grid.
                            newlist.add(absolutePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    setImages2Local(newlist);
                    break;
                case 2:
                    DialogManager.dimissDialog();
                    break;
            }
        }
    };


    /**
     * Appends the new paths while the list holds 9 or fewer entries, then refills the adapter and
     * reattaches it so the grid redraws with the full list.
     */
    private void setImages2Local(ArrayList<String> result) {

        if (bendiimag.size() <= 9) {
            bendiimag.addAll(result);
            adapter.clear();
            adapter.addData(bendiimag);
            mEasyRecylerView.setAdapter(adapter);
        } else {
            showToast("最多添加2张图片");
        }
    }


    /**
     * Sends the text and the user token together with whatever picture URLs the uploads stored. On
     * success it shows a toast and closes the screen; otherwise it shows the server message. Both
     * outcomes dismiss the dialog and re-enable submit.
     */
    private void add() {
        params.setContent(edInput.getText().toString());
        params.setCusUserId(getToken());

        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.addOpinionInfo(params).enqueue(new Callback<AddOpinionInfoResult>() {
            @Override
            public void onResponse(Call<AddOpinionInfoResult> call, Response<AddOpinionInfoResult> response) {
                AddOpinionInfoResult body = response.body();
                if (body == null) {
                    // A missing body, such as from a non-2xx reply, is routed to onFailure so the
                    // dialog and button are restored the same way as a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    showToast("提交成功");
                    finish();
                } else {
                    showToast(body.getMessage());
                }
                DialogManager.dimissDialog();
                btn_submit.setClickable(true);
            }

            @Override
            public void onFailure(Call<AddOpinionInfoResult> call, Throwable t) {
                DialogManager.dimissDialog();
                btn_submit.setClickable(true);
                showToast("请检查网络");
            }
        });
    }


    /**
     * Uploads one image and, on success, stores its URL in the slot for count before continuing.
     * Example with two images: count 0 sets picUrl, and since size 2 > 1 it uploads index 1; count
     * 1 sets picUrl1, and since 2 > 2 is false it calls add().
     */
    private void uploadimg(final List<String> list, final int count) {
        UploadParams params = new UploadParams();
        // Reads the compressed file back and re-encodes it as PNG, where the quality argument has
        // no effect. The full local path is sent as the file name.
        Bitmap bitmap = BitmapFactory.decodeFile(list.get(count));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        params.setFile(bos.toByteArray());
        params.setFilename(list.get(count));


        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.upload(params).enqueue(new Callback<UploadResult>() {
            @Override
            public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
                UploadResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    if (count == 0) {
                        FeedbacFeedbackActivity.this.params.setPicUrl(body.getData().getUrl());
                        if (list.size() > 1) {
                            DialogManager.setMsg("正在上传第2张图片");
                            uploadimg(list, 1);
                        } else {
                            add();
                        }

                    } else if (count == 1) {
                        DialogManager.setMsg("正在上传第3张图片");
                        FeedbacFeedbackActivity.this.params.setPicUrl1(body.getData().getUrl());
                        if (list.size() > 2) {
                            uploadimg(list, 2);
                        } else {
                            add();
                        }
                    } else {

                        FeedbacFeedbackActivity.this.params.setPicUrl2(body.getData().getUrl());
                        add();
                    }

                } else {
                    // A rejected upload stops the chain without calling add(); any URLs already
                    // stored stay in params.
                    showToast(body.getMessage());
                    DialogManager.dimissDialog();
                    btn_submit.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<UploadResult> call, Throwable t) {
                DialogManager.dimissDialog();
                btn_submit.setClickable(true);
                showToast("请检查网络");
            }
        });


    }

}
