/*
 * Shows the paged list of system messages with pull to refresh and load more. onViewCreated wires
 * a SysMsgAdapter into the pull-to-refresh list and fetches page 1. Refresh clears the adapter and
 * starts again from page 1, while load more asks for the next page, and results are appended
 * through the adapter. The field pn is the shared page counter; the failure callback steps it
 * back, so a failed load more retries the same page next time.
 */
package com.obveren.kuaichu.views.activitys.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.params.me.ListSysMessageAppParams;
import com.obveren.kuaichu.domain.result.me.ListSysMessageAppResult;
import com.obveren.kuaichu.reposition.MeReoisition;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SysMsgFragment extends CustomBaseFragment{


    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;

    Unbinder unbinder;
    private SysMsgAdapter adapter;
    /**
     * Inflated once in onCreateView, and attached to the list only when the first page comes back
     * empty.
     */
    private View emptyView;
    /**
     * Current page number. It is reset to 1 on refresh, incremented on load more and stepped back
     * when that load fails.
     */
    private int pn=1;
    public SysMsgFragment() {
    }

    public static SysMsgFragment newInstance() {

        return new SysMsgFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sysmsg
                , container, false);
        // Inflated with attachToRoot false so it is not added to container. The list takes it
        // later through setEmptyView.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank,container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_blank);
        imageView.setImageResource(R.mipmap.nomsg);
        adapter = new SysMsgAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // After the 100 ms delay, the refresh indicator is ended first, then old rows are
                // cleared and page 1 is reloaded. The list therefore stays empty until the
                // response arrives.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        pn=1;
                        getData(pn);
                    }
                },100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                        // Example: after pages 1 and 2 are shown, pn becomes 3 here. If that
                        // request fails, pn returns to 2, so the next load more asks for 3 again.
                        pn++;
                        getData(pn);
                    }
                },100);
            }
        });

        getData(pn);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The parameter shadows the field, so the callbacks see the page this request was for, not a
     * later value of the field.
     */
    private void getData(final int pn){
        ListSysMessageAppParams params = new ListSysMessageAppParams();
        params.setPage(pn+"");
        // The user id sent is the base class's getToken() turned into a string.
        params.setUserId(getToken()+"");
        MeReoisition m = RetrofitManger.initRetrofitJava2().create(MeReoisition.class);
        m.listSysMessageApp(params).enqueue(new Callback<ListSysMessageAppResult>() {
            @Override
            public void onResponse(Call<ListSysMessageAppResult> call, Response<ListSysMessageAppResult> response) {
                // Responses that arrive after onDestroyView are dropped, because unbind has
                // already cleared mEasyRecylerView.
                if (getView() == null) {
                    return;
                }
                ListSysMessageAppResult body = response.body();
                if (body == null) {
                    // An empty body is handled like a network failure, so it also steps the page
                    // back and shows the same toast.
                    onFailure(call, new HttpException(response));
                    return;
                }
               if (body.getFlag()==1){
                   List<ListSysMessageAppResult.DataBean.ListBean> list = body.getData().getList();
                   adapter.addData(list);
                   // The empty view appears only for an empty first page; an empty later page just
                   // appends nothing. A flag other than 1 shows the server's message and leaves pn
                   // unchanged.
                   if (list.size()==0&&pn==1){
                       mEasyRecylerView.setEmptyView(emptyView);
                   }
               }else{
                   showToast(body.getMessage());
               }
            }

            @Override
            public void onFailure(Call<ListSysMessageAppResult> call, Throwable t) {
                // Page 1 is never lowered, so pn stays at least 1. For example, a failed request
                // for page 3 sets the field back to 2.
                if (pn > 1) {
                    SysMsgFragment.this.pn = pn - 1;
                }
                showToast("请检查网络");
            }
        });
    }
}
