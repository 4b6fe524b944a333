/*
 * Shows a user's orders as seven swipeable pages under a sliding tab strip and puts count badges
 * on four of the tabs. Once the views are bound, initViewPager fills the adapter with one
 * order-list fragment per status code and initBottomTabBar ties the strip to the pager.
 * getOrderData then starts a chain of requests that fills the badges one status at a time. An
 * OrderMsg event on EventBus sends both strip and pager back to the first page and reruns that
 * chain. Tab index, title index and page index are shared by all of these steps, so they must stay
 * aligned.
 */
package com.obveren.kuaichu.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.event.OrderMsg;
import com.obveren.kuaichu.domain.params.order.LookOrderParams;
import com.obveren.kuaichu.domain.result.order.LookOrderResult;
import com.obveren.kuaichu.reposition.OrderReoisition;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew1;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew2;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew3;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew4;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew5;
import com.obveren.kuaichu.views.activitys.order.OrderListFragmentNew6;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class OrderFragment extends CustomBaseFragment {


    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    Unbinder unbinder;
    /**
     * Titles are read by position in getPageTitle, so this array needs at least as many entries as
     * the adapter has pages; the seven titles match the seven fragments added in initViewPager.
     */
    private String[] titlelist = {"全部","待支付","待发货","待收货", "退款中", "已完成", "已取消"};

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus registration runs from here until onDestroyView, as long as the bound views.
        View view=inflater.inflate(R.layout.fragment_order, null);
        // Binding must come before any use of mViewPager or tabs; the Unbinder is kept so
        // onDestroyView can null those fields again.
        unbinder= ButterKnife.bind(this,view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViewPager runs first so the pager already has its adapter and pages when
        // initBottomTabBar attaches the strip; the badge chain then starts at status "0".
        initViewPager();
        initBottomTabBar();
        getOrderData("0");
    }

    /**
     * Jumps back to the first tab and refreshes every badge.
     */
    @Subscribe
    public void onOrderMsgt(OrderMsg orderMsg){
        if (tabs!=null) {
            tabs.setCurrentTab(0);
        }
        if (mViewPager!=null){
            mViewPager.setCurrentItem(0);
        }
        getOrderData("0");
    }

    private void initBottomTabBar() {

        tabs.setViewPager(mViewPager,titlelist);
        // Tapping a tab moves the pager, and the page change listener in initViewPager moves the
        // strip on swipes. Reselecting the current tab does nothing.
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Working list of pages handed to the adapter; addData copies its entries into the adapter's
     * own list, so clearing this one later leaves the adapter's pages in place.
     */
    final List<Fragment> fragmentlist = new ArrayList<>();
    private void initViewPager() {
        fragmentlist.clear();

        // Stores "-1" under this key before any page is created.
        Remember.putString("OrderListFragment","-1");
        // The adapter is set on the pager while still empty and gets its pages through addData,
        // which calls notifyDataSetChanged.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);



        fragmentlist.add(OrderListFragmentNew.newInstance("-1"));

        fragmentlist.add(OrderListFragmentNew1.newInstance("0"));
        fragmentlist.add(OrderListFragmentNew2.newInstance("1"));
        fragmentlist.add(OrderListFragmentNew3.newInstance("2"));
        // Page order follows the tabs, not the status codes: position 4 holds the page for status
        // "5", and positions 5 and 6 hold statuses "3" and "4". getOrderData relies on this when
        // it puts the status "5" count on tab 4.
        fragmentlist.add(OrderListFragmentNew6.newInstance("5"));
        fragmentlist.add(OrderListFragmentNew4.newInstance("3"));
        fragmentlist.add(OrderListFragmentNew5.newInstance("4"));

        pagerAdapter.addData(fragmentlist);

        // Forwards pager scrolling and selection to the strip so its indicator follows swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabs.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabs.onPageScrollStateChanged(state );
            }
        });

    }
    /**
     * Pager adapter over a fixed list of fragment instances; FragmentStatePagerAdapter may destroy
     * off-screen pages and keep only their saved state, calling getItem again when a page returns.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> list = new ArrayList<Fragment>();
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * Appends to the current pages, so the adapter must be empty or cleared before each call
         * for getCount to stay within the length of titlelist.
         */
        public void addData(List<Fragment> list ){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
        public void clear(){
            list.clear();
            notifyDataSetChanged();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titlelist[position];
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields; the getView check in getOrderData's callback keeps
        // late responses away from them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    private MyPagerAdapter pagerAdapter;
    // Fetches the order count for one status, updates that tab's badge, then chains to the next status
    private void getOrderData(final String status) {
        // Only page 1 is requested; the badge reads the total count from the page info.
        LookOrderParams params=new LookOrderParams();
        // String concatenation turns whatever getToken returns into text for the user id.
        params.setCusUserId(getToken()+"");
        params.setOrderStatus(status);
        params.setPage("1");
        OrderReoisition orderService = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        // The call is asynchronous, and each successful callback issues the next request, so the
        // counts arrive one after another: "0", then "1", "2" and "5".
        orderService.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                // The view may have been destroyed while the request was in flight; returning here
                // ends the chain before it touches unbound tabs.
                if (getView() == null) {
                    return;
                }

                LookOrderResult body = response.body();
                if (body == null) {
                    // A missing body goes to onFailure, which does nothing, so the chain simply
                    // stops.
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Any flag other than 1 shows the server message and ends the chain, so badges for
                // later statuses keep their previous state. A failed call or an HTTP error also
                // ends it without a message.
                if (body.getFlag()==1){
                    // Status "0" sets the badge on tab 1. For example, a total of 3 shows 3 on
                    // that tab and a total of 0 hides the badge; then status "1" is requested.
                    if (status.equals("0")){
                        LookOrderResult.DataBean.PageBean page = body.getData().getPage();
                        int msg_num=page.getTotal();
                        if (msg_num!=0) {
                            tabs.showMsg(1,msg_num);

                            tabs.setMsgMargin(1,0,10);
                        }else {
                            tabs.hideMsg(1);

                        }
                        getOrderData("1");
                    }else if (status.equals("1")){
                        LookOrderResult.DataBean.PageBean page = body.getData().getPage();
                        int msg_num=page.getTotal();
                        if (msg_num!=0) {
                            tabs.showMsg(2,msg_num);

                            tabs.setMsgMargin(2,0,10);
                        }else {
                            tabs.hideMsg(2);

                        }
                        getOrderData("2");
                    }else if (status.equals("2")){
                        LookOrderResult.DataBean.PageBean page = body.getData().getPage();
                        int msg_num=page.getTotal();
                        if (msg_num!=0) {
                            tabs.showMsg(3,msg_num);

                            tabs.setMsgMargin(3,0,10);
                        }else {
                            tabs.hideMsg(3);

                        }
                        // Status "2" chains to "5", not "3", because the status "5" page sits at
                        // tab 4.
                        getOrderData("5");
                    }
                    else if (status.equals("5")){
                        // Last link: status "5" sets tab 4's badge and issues no further request.
                        // Tabs 0, 5 and 6 never get a badge from this chain.
                        LookOrderResult.DataBean.PageBean page = body.getData().getPage();
                        int msg_num=page.getTotal();
                        if (msg_num!=0) {
                            tabs.showMsg(4,msg_num);

                            tabs.setMsgMargin(4,0,10);
                        }else {
                            tabs.hideMsg(4);

                        }

                    }
                }else {
                    showToast(body.getMessage());
                }
            }
            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {

            }
        });
    }


}
