/*
 * Displays the user's collected goods in a pull-to-refresh list and lets a long press cancel a
 * collection. initViews wires up the list, the empty view and the listeners, then calls getData
 * once. getData posts the user token and, when one is stored, the site area id, and appends the
 * result to MyCollectionAdapter. Pull-to-refresh clears the adapter before fetching again. A long
 * press opens a confirmation dialog; its OK button calls addCollection with that row's goods id
 * and position, and a successful response removes the row.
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
import com.obveren.kuaichu.domain.params.me.CollectGoodListParams;
import com.obveren.kuaichu.domain.params.shop.CollectGoodParams;
import com.obveren.kuaichu.domain.result.me.CollectGoodListResult;
import com.obveren.kuaichu.domain.result.shop.CollectGoodResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.kuaichu.reposition.ShopReposition;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyCollectionActivity extends CustomBaseActivity {
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    private MyCollectionAdapter adapter;
    /**
     * This blank-state view is inflated once in initViews. It is attached as the list's empty view
     * only when a fetch returns zero items.
     */
    private View emptyView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mycollection;
    }

    @Override
    public void initVariables() {
        getIntent();

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // ll_layout is passed only for layout params; attachToRoot is false, so the view is not
        // added to the screen here.
        emptyView = LayoutInflater.from(getApplication()).inflate(R.layout.layout_blank, ll_layout, false);
        ImageView iv_blank = (ImageView) emptyView.findViewById(R.id.iv_blank);
        iv_blank.setImageResource(R.mipmap.noshoucang);


        toolbarTitle.setText("我的收藏");

        adapter = new MyCollectionAdapter(getApplication());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.setAdapter(adapter);
        // Loading more is off because getData fetches the whole collection in one call, with no
        // paging parameters.
        mEasyRecylerView.setLoadingMoreEnabled(false);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay the refresh indicator is closed and the adapter is emptied,
                // then getData appends the fresh result. Without the clear, the reloaded items
                // would be appended after the old ones.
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
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears only the rows on screen. No request is sent, so the server-side
                // collection is unchanged and the next refresh brings the items back.
                adapter.clear();
            }
        });
        adapter.setOnLongClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                DiaLogUtils.unloginDialog(MyCollectionActivity.this, "提示", "是否取消收藏?", "确定", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        // The goods id is looked up at confirm time, using the list index reported
                        // by the long press.
                        addCollection(adapter.getGid(position),position);
                    }

                    @Override
                    public void dismiss() {

                    }
                });


            }
        });


        getData();

    }

    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();

    }

    @Override
    public void loadData() {

    }

    private void getData() {
        CollectGoodListParams params = new CollectGoodListParams();
        params.setCusUserId(""+getToken());
        // The selected site is stored as JSON under "SiteIdBean". The area id is sent only when
        // that JSON parses to a bean.
        String siteIdJson = Remember.getString("SiteIdBean", "");
        Gson gson=new GsonBuilder().serializeNulls().create();
        SiteIdBean siteIdBean = gson.fromJson(siteIdJson, SiteIdBean.class);
        if(siteIdBean!=null){
            params.setAreaId(siteIdBean.getSiteid());
        }
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.collectGoodList(params).enqueue(new Callback<CollectGoodListResult>() {
            @Override
            public void onResponse(Call<CollectGoodListResult> call, Response<CollectGoodListResult> response) {
                CollectGoodListResult body = response.body();
                if (body == null) {
                    // A null body, for example from a non-2xx status, is wrapped in an
                    // HttpException and passed to onFailure. Both error paths therefore end in the
                    // same handler.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A flag of 1 marks success. Any other flag shows the server's message and leaves
                // the list unchanged.
                if(body.getFlag()==1){
                    List<CollectGoodListResult.DataBean> data = body.getData();
                    adapter.addData(data);
                    // An empty result installs the blank view. The adapter starts empty and is
                    // cleared before each refresh, so zero items here means the list has no rows.
                    if(data.size()==0){
                        mEasyRecylerView.setEmptyView(emptyView);
                    }

                }else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CollectGoodListResult> call, Throwable t) {

            }
        });
    }


    /**
     * Sends the collect-goods request for goods id gid. Here it is reached only from the
     * cancel-collection dialog. On flag 1 it removes the row at position, which redraws the list;
     * it uses the same null-body and flag handling as getData.
     */
    private void addCollection(int gid,final int position) {
        CollectGoodParams p = new CollectGoodParams();
        p.setCusUserId(""+getToken());
        p.setGoodInfoId(""+gid);
        ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
        s.collectGood(p).enqueue(new Callback<CollectGoodResult>() {
            @Override
            public void onResponse(Call<CollectGoodResult> call, Response<CollectGoodResult> response) {
                CollectGoodResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag()==1){
                    // position is the index captured when the row was long-pressed. The row is
                    // removed only after the server answers with flag 1.
                    adapter.remove(position);
                }else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CollectGoodResult> call, Throwable throwable) {

            }
        });
    }

}
