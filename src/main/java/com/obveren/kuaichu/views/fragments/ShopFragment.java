/*
 * Shows shop goods as one pager page per top-level category, with a tab strip on top and a sort
 * popup. The view first requests the categories from the network, and the callback fills titlelist
 * and idlist in parallel before building the pager and then the tabs. A FirstSelectMsg rebuilds
 * the same lists from cached JSON instead. A HomeFragmentSelectMsg jumps to the page whose id
 * matches. Sort buttons store a code from 0 to 3 and broadcast it as a ShopPaiXuMsg. The fragment
 * listens on EventBus only from onViewCreated until onDestroyView.
 */
package com.obveren.kuaichu.views.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.FirstBean;
import com.obveren.kuaichu.domain.event.FirstSelectMsg;
import com.obveren.kuaichu.domain.event.HomeFragmentSelectMsg;
import com.obveren.kuaichu.domain.event.HomeFragmentSelectTMsg;
import com.obveren.kuaichu.domain.event.ShopPaiXuMsg;
import com.obveren.kuaichu.domain.params.home.ListAllGoodCategoryParams;
import com.obveren.kuaichu.domain.result.home.ListAllGoodCategoryResult;
import com.obveren.kuaichu.reposition.HomeReposition;
import com.obveren.kuaichu.views.activitys.shop.ShopSecondFragment;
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

public class ShopFragment extends CustomBaseFragment {


    @BindView(R.id.tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    Unbinder unbinder;
    @BindView(R.id.btn_select)
    ImageView btnSelect;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;
    @BindView(R.id.pop_select)
    RelativeLayout popSelect;
    @BindView(R.id.btn_nomle)
    TextView btnNomle;
    @BindView(R.id.btn_g_d_price)
    TextView btnGDPrice;
    @BindView(R.id.btn_d_g_price)
    TextView btnDGPrice;
    @BindView(R.id.btn_g_d_xiaoliang)
    TextView btnGDXiaoliang;
    private MyPagerAdapter pagerAdapter;
    /**
     * Page titles, kept index-aligned with idlist: entry i is the tab label for the category whose
     * id sits at idlist index i.
     */
    private List<String> titlelist = new ArrayList<>();
    /**
     * Pages handed to each new adapter; it is cleared before every rebuild, so only the current
     * categories are passed on.
     */
    List<Fragment> fragmentlist = new ArrayList<>();
    List<Integer> idlist = new ArrayList<>();
    private HomeReposition homeReposition;

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The repository must exist before getcatgoryList runs below, because that method calls it
        // straight away.
        homeReposition = RetrofitManger.initRetrofitJava2().create(HomeReposition.class);
        EventBus.getDefault().register(this);
        // Each new view starts with sort code 0, which matches the default sort button.
        Remember.putInt("ShopPaiXuMsg", 0);
        // The request is asynchronous, so the pager and tabs stay empty until its callback
        // rebuilds them.
        getcatgoryList();
        // Needs the ButterKnife-bound views from onCreateView, so it can only run after the bind.
        initpop();
    }

    @Subscribe
    public void onFirstSelect(FirstSelectMsg msg) {
        // Both lists are emptied before the cache is read, so they end up empty when nothing is
        // cached, and the pager is then left as it was.
        idlist.clear();
        titlelist.clear();
        String json = Remember.getString("保存首页最新的以及分类数据", "");
        // The empty default of the read above means no cached data, and in that case nothing is
        // rebuilt.
        if (!json.equals("")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            FirstBean firstBean = gson.fromJson(json, FirstBean.class);
            List<FirstBean.FirstListBean> listBean = firstBean.getListBean();
            for (int i = 0; i < listBean.size(); i++) {
                idlist.add(Integer.valueOf(listBean.get(i).getGcId()));
                titlelist.add(listBean.get(i).getName());
            }
            // The pager is built before the tabs because the tab strip binds to the pager's
            // adapter.
            initViewPager();
            initBottomTabBar();
        }
    }

    @Subscribe
    public void onHomeFragmentSelect(HomeFragmentSelectMsg msg) {
        // Both branches run homesele; type 1 also stores a boolean flag first.
        if (msg.getType() == 1) {
            Remember.putBoolean("DADASCAffqwef", true);
            homesele(msg);
        } else {
            homesele(msg);
        }

    }

    private void homesele(HomeFragmentSelectMsg msg) {
        // Linear search of idlist for the requested id; if the id appears more than once, the last
        // matching index is the page that stays selected.
        for (int i = 0; i < idlist.size(); i++) {
            if (msg.getOneid() == idlist.get(i).intValue()&&mViewPager!=null) {
                mViewPager.setCurrentItem(i);
            }
        }
        // Only for types other than 1, a follow-up message carrying the same four values is saved
        // as JSON under "HomeFragmentSelectTMsg" and then posted.
        if (msg.getType()!=1){
            HomeFragmentSelectTMsg tMsg = new HomeFragmentSelectTMsg(msg.getOneid(), msg.getTwoid(), msg.getSid(), msg.getType());
            Gson gson = new GsonBuilder().serializeNulls().create();
            Remember.putString("HomeFragmentSelectTMsg", gson.toJson(tMsg));
            EventBus.getDefault().post(tMsg);
        }
    }


    /**
     * Tapping the dimmed popup area closes it. Each sort button highlights itself, stores its code
     * and posts the same code, for example btnDGPrice gives 2.
     */
    private void initpop() {
        popSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSelect.setVisibility(View.GONE);
                btnSelect.setImageResource(R.mipmap.down);
            }
        });
        btnNomle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvalue(btnNomle, btnDGPrice, btnGDPrice, btnGDXiaoliang);
                Remember.putInt("ShopPaiXuMsg", 0);
                EventBus.getDefault().post(new ShopPaiXuMsg(0));
            }
        });
        btnGDPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvalue(btnGDPrice, btnDGPrice, btnGDXiaoliang, btnNomle);
                Remember.putInt("ShopPaiXuMsg", 1);
                EventBus.getDefault().post(new ShopPaiXuMsg(1));
            }
        });
        btnDGPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvalue(btnDGPrice, btnGDXiaoliang, btnGDPrice, btnNomle);
                Remember.putInt("ShopPaiXuMsg", 2);
                EventBus.getDefault().post(new ShopPaiXuMsg(2));
            }
        });
        btnGDXiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvalue(btnGDXiaoliang, btnDGPrice, btnGDPrice, btnNomle);
                Remember.putInt("ShopPaiXuMsg", 3);
                EventBus.getDefault().post(new ShopPaiXuMsg(3));
            }
        });
    }

    /**
     * The first view gets the highlight colour and the remaining three turn grey, so exactly four
     * views are expected; fewer would throw an index error. The popup is then closed and the arrow
     * reset.
     */
    private void setvalue(TextView... textViews) {
        textViews[0].setTextColor(getResources().getColor(R.color.lvse));
        textViews[1].setTextColor(Color.parseColor("#707070"));
        textViews[2].setTextColor(Color.parseColor("#707070"));
        textViews[3].setTextColor(Color.parseColor("#707070"));
        popSelect.setVisibility(View.GONE);
        btnSelect.setImageResource(R.mipmap.down);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and unregistering here mirror the bind and register done when the view was set
        // up.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void initBottomTabBar() {
        // With no titles the tab strip is left untouched.
        if (titlelist.size() == 0) {

        } else {
            //tab_layout
            String[] tabstitle = new String[titlelist.size()];
            for (int i = 0; i < titlelist.size(); i++) {
                tabstitle[i] = titlelist.get(i);
            }
            // The tabs take a String array, so the titles are copied into one whose length equals
            // the page count.
            tabs.setViewPager(mViewPager, tabstitle);
            tabs.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Tapping a tab moves the pager to the same index.
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }

    }

    private void initViewPager() {
        fragmentlist.clear();
        // A new adapter is created on every rebuild, so pages from an earlier category set are not
        // kept.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        for (int i = 0; i < titlelist.size(); i++) {
            // Page i is created with idlist[i] while the loop runs over titlelist, so both lists
            // must have the same length.
            fragmentlist.add(ShopSecondFragment.newInstance(idlist.get(i).intValue()));
        }
        pagerAdapter.addData(fragmentlist);
        // Pager scroll and selection events are forwarded to the tabs, which keeps the indicator
        // in step with swipes.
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
                tabs.onPageScrollStateChanged(state);

            }
        });
    }


    /**
     * Opening the popup flips the arrow to the up image; setvalue and the popup's own click flip
     * it back.
     */
    @OnClick({R.id.ll_select})
    public void onViewClicked() {
        popSelect.setVisibility(View.VISIBLE);
        btnSelect.setImageResource(R.mipmap.top);
    }

    @OnClick({R.id.btn_nomle, R.id.btn_g_d_price, R.id.btn_d_g_price, R.id.btn_g_d_xiaoliang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_nomle:
                break;
            case R.id.btn_g_d_price:
                break;
            case R.id.btn_d_g_price:
                break;
            case R.id.btn_g_d_xiaoliang:
                break;
        }
    }

    /**
     * Pages come from the adapter's own list, while titles are read from the fragment's titlelist,
     * so the two must stay the same size.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> list = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 设置数据
         */
        public void addData(List<Fragment> list) {
            // Appends to the existing pages instead of replacing them, then asks the pager to
            // refresh.
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * 更改单个Fragment
         **/
        public void setPosition(int positon, Fragment fragment) {
            // Replaces the page at an index that must already exist in the list.
            list.set(positon, fragment);
            notifyDataSetChanged();
        }

        /**
         * 清理fragment
         **/
        public void clear() {
            list.clear();
            notifyDataSetChanged();

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titlelist.get(position);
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

    /**
     * Asks for the categories whose parent id is "0" and rebuilds the pager from the reply.
     */
    private void getcatgoryList() {
        ListAllGoodCategoryParams params = new ListAllGoodCategoryParams();
        params.setParentId("0");
        homeReposition.listAllGoodCategory(params).enqueue(new Callback<ListAllGoodCategoryResult>() {
            @Override
            public void onResponse(Call<ListAllGoodCategoryResult> call, Response<ListAllGoodCategoryResult> response) {
                // The reply can arrive after the view is destroyed; returning here keeps it from
                // touching unbound views.
                if (getView() == null) {
                    return;
                }
                ListAllGoodCategoryResult body = response.body();
                // A missing body, such as from a non-success HTTP status, is routed to onFailure
                // as an HttpException built from the response.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A flag of 1 means success; any other value shows the server's message as a
                // toast.
                if (body.getFlag() == 1) {
                    List<ListAllGoodCategoryResult.DataBean> data = body.getData();
                    // The response replaces the titles and ids and then rebuilds the pager and tabs
                    // in that order.
                    titlelist.clear();
                    idlist.clear();
                    for (int i = 0; i < data.size(); i++) {
                        titlelist.add(data.get(i).getName());
                        idlist.add(Integer.valueOf(data.get(i).getGcId()));
                    }

                    initViewPager();
                    initBottomTabBar();
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ListAllGoodCategoryResult> call, Throwable t) {

            }
        });
    }
}
