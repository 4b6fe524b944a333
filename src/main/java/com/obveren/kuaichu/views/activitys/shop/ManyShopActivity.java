/*
 * Displays a read-only list of order goods passed in by intent under the key "list". The item
 * count appears in the right toolbar text, and a back button finishes the activity.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.order.AddGoodOrderResult;
import com.obveren.myutils.base.custom.CustomBaseActivity;

import java.util.List;

public class ManyShopActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    private List<AddGoodOrderResult.DataBean.GoodMapBean> list;
    private ManyShopAdapter adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_manyshop;
    }

    @Override
    public void initVariables() {
        // The extra must be present and hold that list type, because initViews passes it straight
        // to addData and reads its size, so a missing extra fails there.
        list = (List<AddGoodOrderResult.DataBean.GoodMapBean>) this.getIntent().getSerializableExtra("list");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        tvRight.setVisibility(View.VISIBLE);
        toolbarTitle.setText("商品详情");
        adapter = new ManyShopAdapter(this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mEasyRecylerView.setAdapter(adapter);
        adapter.addData(list);
        // Shows the number of entries, not the sum of their counts: two entries of quantity three
        // each show 2.
        tvRight.setText("共"+list.size()+"件");
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }
}
