/*
 * Shows help topics fetched from the server below a header that displays a contact phone number.
 * Tapping a topic opens WebActivity with its title and content, and tapping the number asks for
 * confirmation before dialing. getData fills both the adapter and tel, and showCallDialog reads
 * tel at tap time.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.me.HelpCenterParams;
import com.obveren.kuaichu.domain.result.me.HelpCenterResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.kuaichu.views.activitys.WebActivity;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DiaLogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HelpCenterActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;

    private HelpCenterAdapter adapter;
    private TextView telTv;
    /**
     * Empty until getData succeeds, so a tap on the number before then builds the URI "tel:" with
     * no digits.
     */
    private String tel = "";
    private View headerView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_helpcenter;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("帮助中心");

        // The header is inflated without a parent and registered before the adapter is set; the
        // adapter's click positions subtract one for it.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_new_user_guide, null);
        telTv = (TextView) headerView.findViewById(R.id.tv_dianhua);
        telTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallDialog();
            }
        });

        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.addHeaderView(headerView);

        adapter = new HelpCenterAdapter(this);
        mEasyRecylerView.setAdapter(adapter);

        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent web = new Intent(HelpCenterActivity.this, WebActivity.class);
                // The position arrives already shifted for the header, so it indexes the adapter's
                // list directly.
                web.putExtra("title", adapter.getlist().get(position).getTitle());
                // The topic's content field is passed under the "path" key.
                web.putExtra("path", adapter.getlist().get(position).getContent());
                web.putExtra("type", "");
                startActivity(web);
            }
        });
        getData();
    }

    private void showCallDialog() {
        // The confirmation dialog shows the current tel value, and only its OK callback dials.
        DiaLogUtils.unloginDialog(this, "是否进行拨号", tel, "拨号", new DiaLogUtils.OnOKClickLisenter() {
            @Override
            public void OnClick() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));
                // Without CALL_PHONE permission the tap simply returns; no permission request is
                // made here.
                if (ActivityCompat.checkSelfPermission(HelpCenterActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }

            @Override
            public void dismiss() {

            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }


    private void getData() {
        HelpCenterParams params = new HelpCenterParams();
        // Topics are requested with type "1".
        params.setType("1");
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.helpcenter(params).enqueue(new Callback<HelpCenterResult>() {
            @Override
            public void onResponse(Call<HelpCenterResult> call, Response<HelpCenterResult> response) {
                HelpCenterResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    HelpCenterResult.DataBean bean = body.getData();
                    adapter.addData(bean.getList());
                    // tel is set from the same response that supplies the topics, so the number
                    // and list appear together.
                    tel = bean.getTel().getContent();
                    telTv.setText(bean.getTel().getContent());
                } else {
                    showToast(body.getMessage());
                }

            }

            // Failures are ignored, leaving the list empty and tel blank.
            @Override
            public void onFailure(Call<HelpCenterResult> call, Throwable t) {

            }
        });
    }
}
