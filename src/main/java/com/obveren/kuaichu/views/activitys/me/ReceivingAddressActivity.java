/*
 * Lists the user's saved receiving addresses in a pull-to-refresh RecyclerView with a footer row.
 * Addresses are fetched once when the views are set up and again on each pull to refresh. A
 * refresh empties the adapter before fetching so results are not appended twice, and loading more
 * is turned off.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.me.GetAddressParams;
import com.obveren.kuaichu.domain.result.me.GetAddressResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceivingAddressActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    private ReceivingAddressAdapter adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_receivingaddress;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("收货地址");
        adapter = new ReceivingAddressAdapter(this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.setAdapter(adapter);
        mEasyRecylerView.addFooterView(LayoutInflater.from(this).inflate(R.layout.addressfoot,null));
        // Paging is off, so the list holds only one fetch's results.
        mEasyRecylerView.setLoadingMoreEnabled(false);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // After 100 ms the refresh spinner is ended, the old rows are cleared and a fresh
                // request is sent; rows reappear when the response arrives.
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
                // Only ends the load-more state; with loading more disabled, no further page is
                // fetched.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                    }
                }, 100);
            }
        });
        getData();
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
    /**
     * Posts the user token as CUid and appends the returned addresses to the adapter on success.
     */
    private void getData() {
        GetAddressParams params = new GetAddressParams();
        // Concatenating an empty string turns the token into text whatever its type.
        params.setCUid(getToken()+"");
        // A new service instance is built for each request.
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        // Asynchronous; Retrofit on Android delivers these callbacks on the main thread, so the
        // adapter can be updated directly here.
        m.getAddress(params).enqueue(new Callback<GetAddressResult>() {
            @Override
            public void onResponse(Call<GetAddressResult> call, Response<GetAddressResult> response) {
                GetAddressResult body = response.body();
                // Error responses carry no parsed body
                if (body == null) {
                    return;
                }
                // Flag 1 means success. Any other flag shows the server message.
                if (body.getFlag() == 1) {
                    adapter.addData(body.getData());
                } else {
                    showToast(body.getMessage());
                }
            }

            // A network failure leaves the list as it was and shows no message.
            @Override
            public void onFailure(Call<GetAddressResult> call, Throwable t) {
            }
        });
    }

}
