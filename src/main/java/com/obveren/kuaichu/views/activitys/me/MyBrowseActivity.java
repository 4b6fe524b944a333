/*
 * Lists goods the current user recently browsed, filtered by the site area saved in preferences,
 * and lets the user clear that history on the server. Pull-to-refresh empties the adapter and
 * calls getData again. Tapping the right toolbar text calls clear(). Both requests send the user
 * token as the customer id, and a successful response always clears the adapter first, so the
 * screen shows only the latest server state.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.params.me.CleargoodsViewParams;
import com.obveren.kuaichu.domain.params.me.GoodsViewListParamas;
import com.obveren.kuaichu.domain.result.me.CleargoodsViewResult;
import com.obveren.kuaichu.domain.result.me.GoodsViewListResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 最近浏览
 */

public class MyBrowseActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.tv_right)
    TextView tv_right;
    /**
     * Placeholder with the no-record image, inflated against ll_layout for layout params but not
     * attached until getData gets an empty list.
     */
    private View emptyView;


    private MyBrowseAdapter adapter;
    /**
     * Read from the launching intent, defaulting to 0, and handed to the adapter's setType.
     */
    private int intenttype;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_mycollection;
    }

    @Override
    public void initVariables() {
        intenttype = getIntent().getIntExtra("intenttype", 0);
    }

    @Override
    public void initViews() {

        ButterKnife.bind(this);

        emptyView = LayoutInflater.from(getApplication()).inflate(R.layout.layout_blank, ll_layout, false);

        ImageView iv_blank = (ImageView) emptyView.findViewById(R.id.iv_blank);
        iv_blank.setImageResource(R.mipmap.nojilu);

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("清空");
        toolbarTitle.setText("最近浏览");
        adapter = new MyBrowseAdapter(getApplication());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mEasyRecylerView.setAdapter(adapter);

        adapter.setType(intenttype);

        // Loading more is disabled; onLoadMore only ends the indicator.
        mEasyRecylerView.setLoadingMoreEnabled(false);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // After 100 ms the refresh spinner is stopped at once and the list emptied, and
                // the new data fills in whenever the request returns.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        getData();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                    }
                }, 100);
            }
        });

        getData();

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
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
        GoodsViewListParamas paramas = new GoodsViewListParamas();
        // String concatenation turns a null token into the text "null".
        paramas.setCusUserId("" + getToken());

        SiteIdBean siteIdBean = null;
        // The selected site is stored as JSON under "SiteIdBean". Gson returns null for the empty
        // default, so the area id is simply not set when no site was saved.
        String json = Remember.getString("SiteIdBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        siteIdBean = gson.fromJson(json, SiteIdBean.class);
        if (siteIdBean != null) {
            paramas.setAreaId(siteIdBean.getSiteid());
        }

        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.goodsViewList(paramas).enqueue(new Callback<GoodsViewListResult>() {
            @Override
            public void onResponse(Call<GoodsViewListResult> call, Response<GoodsViewListResult> response) {
                GoodsViewListResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    List<GoodsViewListResult.DataBean> data = body.getData();
                    // The list is replaced rather than appended so repeated loads do not duplicate
                    // rows.
                    adapter.clear();
                    adapter.addData(data);

                    // The placeholder is attached only when the server returns zero items.
                    if (data.size() == 0) {
                        mEasyRecylerView.setEmptyView(emptyView);
                    }
                } else {
                    showToast(body.getMessage());
                }

            }

            // Network failures are ignored and the current list stays as it is.
            @Override
            public void onFailure(Call<GoodsViewListResult> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the server to delete this user's browse history and clears the local list only after
     * the server reports success.
     */
    private void clear() {
        CleargoodsViewParams params = new CleargoodsViewParams();
        params.setCusUserId("" + getToken());
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.cleargoodsView(params).enqueue(new Callback<CleargoodsViewResult>() {
            @Override
            public void onResponse(Call<CleargoodsViewResult> call, Response<CleargoodsViewResult> response) {
                CleargoodsViewResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    showToast("清空成功");
                    adapter.clear();
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CleargoodsViewResult> call, Throwable t) {

            }
        });
    }
}
