/*
 * Runs the home tab: a pull-to-refresh list whose header holds an image banner and a four-column
 * category grid, filled from one index-data request, with taps passed to MainActivity or to the
 * login screen. For a logged-in user it also loads the bound sites, keeps the saved site or falls
 * back to the first, and stores it as JSON under "SiteIdBean" through Remember. It then downloads
 * that site's shopping cart into "ShopDataBean" and announces it over EventBus. Switching site
 * uploads the stored cart under the old site id first, then saves the new site and reloads the
 * cart. Most state shared between calls lives in those Remember keys and the static activity and
 * badge fields.
 */
package com.obveren.kuaichu.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.app.CustomApplication;
import com.obveren.kuaichu.domain.FirstBean;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.event.FirstSelectMsg;
import com.obveren.kuaichu.domain.event.RefreshShopMsg;
import com.obveren.kuaichu.domain.event.ShopCateCountMsg;
import com.obveren.kuaichu.domain.event.SiteMsg;
import com.obveren.kuaichu.domain.params.home.IndexDataParams;
import com.obveren.kuaichu.domain.params.home.ListBindSiteParams;
import com.obveren.kuaichu.domain.params.shop.AddShoppingCartParams;
import com.obveren.kuaichu.domain.params.shop.ViewShoppingCartParams;
import com.obveren.kuaichu.domain.result.home.IndexDataResult;
import com.obveren.kuaichu.domain.result.home.ListBindSiteResult;
import com.obveren.kuaichu.domain.result.shop.AddShoppingCartResult;
import com.obveren.kuaichu.domain.result.shop.ViewShoppingCartResult;
import com.obveren.kuaichu.reposition.HomeReposition;
import com.obveren.kuaichu.reposition.ShopReposition;
import com.obveren.kuaichu.utils.GlideImageLoader;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.kuaichu.utils.OnHomeClickListener;
import com.obveren.kuaichu.views.activitys.MainActivity;
import com.obveren.kuaichu.views.activitys.WebActivity;
import com.obveren.kuaichu.views.activitys.home.HomeAdapterNew;
import com.obveren.kuaichu.views.activitys.home.HomeHeaderAdapter;
import com.obveren.kuaichu.views.activitys.msg.MsgActivity;
import com.obveren.kuaichu.views.activitys.user.LoginActivity;
import com.obveren.kuaichu.views.dialog.SiteDialog;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 首页
 */
public class HomeFragment extends CustomBaseFragment {
    /**
     * ButterKnife binding made in onCreateView; onDestroyView releases it so the bound views are
     * not held after the view is gone.
     */
    private Unbinder bind;
    private Banner mRollPagerView;
    private TextView tv_hottype;
    private HomeHeaderAdapter headerAdapter;
    private EasyRecylerView headermEasyRecylerView;
    private HomeReposition h;
    private CustomApplication application;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    @BindView(R.id.iv_site)
    ImageView iv_site;
    @BindView(R.id.btn_siteselect)
    LinearLayout btn_siteselect;
    /**
     * Static, so every instance shares it. Each onViewCreated points it at the newest view, and
     * setRedView and the message button change that view.
     */
    static TextView tv_msg_num;
    /**
     * Set only by newInstance and shared by all instances. Every logged-in tap in the grid, the
     * item lists and the message button calls into it, so newInstance must run before those taps.
     */
    private static MainActivity activity;
    private HomeAdapterNew adapter;

    public static HomeFragment newInstance(MainActivity mainActivity) {
        activity = mainActivity;
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes in the XML are not
        // applied as layout params.
        View view = inflater.inflate(R.layout.fragment_news, null);
        bind = ButterKnife.bind(this, view);
        // The subscription lasts as long as the view; onDestroyView ends it.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_msg_num = (TextView) view.findViewById(R.id.tv_msg_num);
        h = RetrofitManger.initRetrofitJava2().create(HomeReposition.class);
        // Cast requires the app's Application class to be CustomApplication; any other class
        // throws ClassCastException here.
        application = (CustomApplication) getActivity().getApplication();
        initViews();
        initData();
        // Site and cart loading happens only for a logged-in user. Otherwise the site label keeps
        // its layout text, and the site button does nothing until later.
        if (isLogined())
            getSiteList();
    }

    /**
     * Builds the list header (banner plus category grid), wires the outer list and its refresh,
     * and starts the first index-data load. The load comes last because its callback writes to the
     * header views and adapters created here.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_homelayout, null);
        mRollPagerView = (Banner) view.findViewById(R.id.mRollPagerView);
        headermEasyRecylerView = (EasyRecylerView) view.findViewById(R.id.mEasyRecylerView);
        headerAdapter = new HomeHeaderAdapter(getActivity());
        // Four columns with vertical scrolling turned off. The grid is measured to its full height
        // inside the outer list's header and scrolls with the outer list instead of on its own.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        headermEasyRecylerView.setLayoutManager(manager);
        headermEasyRecylerView.setAdapter(headerAdapter);
        headerAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // A logged-in tap sets the "istable" flag, then asks the activity to switch to
                // section 1 with the category id at the tapped grid position.
                if (isLogined()) {
                    Remember.putBoolean("istable", true);
                    activity.setHomeFragmentSelect(1, headerAdapter.getListId(position));
                } else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        initBanner();
        tv_hottype = (TextView) view.findViewById(R.id.tv_hottype);
        // The whole header view (banner, grid and hot-type label) goes into the outer list, so it
        // scrolls together with the item rows.
        mEasyRecylerView.addHeaderView(view);
        adapter = new HomeAdapterNew(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        // Only pull-to-refresh is used; onLoadMore is left empty because paging is off.
        mEasyRecylerView.setLoadingMoreEnabled(false);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // After 100 ms the spinner is closed right away, before any data arrives. The
                // boolean set next tells the getindexData callback that this load came from a
                // pull, so it posts FirstSelectMsg.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        Remember.putBoolean("是否刷新", true);
                        getindexData();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapterOnclick();
        getindexData();
        // Message badge: any nonzero stored "mainactivitynewmsg" count shows it. The message
        // button resets the count to 0, so a later view starts with it hidden.
        int newMsgFlag = Remember.getInt("mainactivitynewmsg", 0);
        if (newMsgFlag != 0) {
            tv_msg_num.setVisibility(View.VISIBLE);
        } else {
            tv_msg_num.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the eight item-click listeners of the home list, which all act alike. A logged-in user
     * is sent to section 2 with three ids read through adapter.getId(1, 2 and 3, outer position,
     * inner position); anyone else goes to login.
     */
    private void adapterOnclick() {
        adapter.setOnItem1ClickListener(new OnHomeClickListener() {
            @Override
            public void onClick(int oposition, int tposition) {
                if (isLogined())
                    activity.setHomeFragmentSelect(2,
                            adapter.getId(1, oposition, tposition),
                            adapter.getId(2, oposition, tposition),
                            adapter.getId(3, oposition, tposition));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        adapter.setOnItem2ClickListener(new OnHomeClickListener() {
            @Override
            public void onClick(int oposition, int tposition) {
                if (isLogined())
                    activity.setHomeFragmentSelect(2,
                            adapter.getId(1, oposition, tposition),
                            adapter.getId(2, oposition, tposition),
                            adapter.getId(3, oposition, tposition));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        adapter.setOnItem3ClickListener(new OnHomeClickListener() {
            @Override
            public void onClick(int oposition, int tposition) {
                if (isLogined())
                    activity.setHomeFragmentSelect(2,
                            adapter.getId(1, oposition, tposition),
                            adapter.getId(2, oposition, tposition),
                            adapter.getId(3, oposition, tposition));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        adapter.setOnItem4ClickListener(new OnHomeClickListener() {
            @Override
            public void onClick(int oposition, int tposition) {
                if (isLogined())
                    activity.setHomeFragmentSelect(2,
                            adapter.getId(1, oposition, tposition),
                            adapter.getId(2, oposition, tposition),
                            adapter.getId(3, oposition, tposition));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        adapter.setOnItem5ClickListener(new OnHomeClickListener() {
            @Override
            public void onClick(int oposition, int tposition) {
                if (isLogined())
                    activity.setHomeFragmentSelect(2,
                            adapter.getId(1, oposition, tposition),
                            adapter.getId(2, oposition, tposition),
                            adapter.getId(3, oposition, tposition));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        adapter.setOnItem6ClickListener(new OnHomeClickListener() {
            @Override
            public void onClick(int oposition, int tposition) {
                if (isLogined())
                    activity.setHomeFragmentSelect(2,
                            adapter.getId(1, oposition, tposition),
                            adapter.getId(2, oposition, tposition),
                            adapter.getId(3, oposition, tposition));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        adapter.setOnItem7ClickListener(new OnHomeClickListener() {
            @Override
            public void onClick(int oposition, int tposition) {
                if (isLogined())
                    activity.setHomeFragmentSelect(2,
                            adapter.getId(1, oposition, tposition),
                            adapter.getId(2, oposition, tposition),
                            adapter.getId(3, oposition, tposition));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
        adapter.setOnItem8ClickListener(new OnHomeClickListener() {
            @Override
            public void onClick(int oposition, int tposition) {
                if (isLogined())
                    activity.setHomeFragmentSelect(2,
                            adapter.getId(1, oposition, tposition),
                            adapter.getId(2, oposition, tposition),
                            adapter.getId(3, oposition, tposition));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

            }
        });
    }

    private void initBanner() {
        //设置图片加载器
        mRollPagerView.setImageLoader(new GlideImageLoader(getActivity()));
        mRollPagerView.setBannerStyle(1);
    }

    private void initData() {


    }

    /**
     * Undoes the two steps from onCreateView: the ButterKnife binding and the EventBus
     * registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One ButterKnife handler serves both the message button and the site selector and branches on
     * the clicked id.
     */
    @OnClick({R.id.btn_msg, R.id.btn_siteselect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_msg:
                if (isLogined()) {
                    // The badge is cleared in three places: this view, the activity's own red dot,
                    // and the stored count that initViews reads on the next creation.
                    tv_msg_num.setVisibility(View.GONE);
                    activity.setHomeRedViewGone();
                    Remember.putInt("mainactivitynewmsg", 0);
                    startActivity(new Intent(getActivity(), MsgActivity.class));
                } else
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                break;
//            站点选择
            case R.id.btn_siteselect:
                if (isLogined()) {
                    // The dialog opens only once tvSite has text, which getSiteList sets after
                    // choosing a site. The last chosen index is passed in; it is 0 until the user
                    // picks from the dialog.
                    if (!tvSite.getText().toString().equals(""))
                        SiteDialog.showDialog(getActivity(), position, getToken() + "", new OnClickListener() {
                            @Override
                            public void onClick(int position) {
                                // The choice is read from SiteDialog's static bean, not from the
                                // callback argument. The label and the remembered index change
                                // first, then the cart is moved to the new site.
                                ListBindSiteResult.DataBean bean = SiteDialog.bean;
                                tvSite.setText(bean.getAreaName1());
                                HomeFragment.this.position = position;
                                upDataShopCate(bean.getAreaId1(), bean.getAreaName1(), bean.getBindId());
                            }
                        });

                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Index last picked in SiteDialog and passed back to it to mark the current choice; 0 by
     * default.
     */
    private int position;

    @BindView(R.id.tv_site)
    TextView tvSite;

    /**
     * Fetches the user's bound sites, picks one, stores it under "SiteIdBean", shows its name and
     * loads its cart. It also decides whether the site selector can open at all.
     */
    private void getSiteList() {
        HomeReposition h = RetrofitManger.initRetrofitJava2().create(HomeReposition.class);
        ListBindSiteParams params = new ListBindSiteParams();
        params.setCUid(getToken() + "");
        h.listBindSite(params).enqueue(new Callback<ListBindSiteResult>() {
            @Override
            public void onResponse(Call<ListBindSiteResult> call, Response<ListBindSiteResult> response) {
                // The response can arrive after the view is destroyed; the code below writes to
                // bound views, so it stops here when there is no view.
                if (getView() == null) {
                    return;
                }
                ListBindSiteResult body = response.body();
                if (body == null) {
                    // A missing body goes to onFailure, which does nothing, so the screen keeps
                    // its current state.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    List<ListBindSiteResult.DataBean> data = body.getData();
                    if (data.size() != 0) {
                        try {
                            // Stored site from an earlier run. If parsing gives null,
                            // siteIdBean.getSiteid() throws NullPointerException, and the catch
                            // below selects the first site.
                            String siteIdJson = Remember.getString("SiteIdBean", "");
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            SiteIdBean siteIdBean = gson.fromJson(siteIdJson, SiteIdBean.class);
                            // Counts matches with the saved site id. Each match rewrites the store
                            // and starts a cart fetch. Example: saved id 7, server ids [3, 7]
                            // gives count 1, the second site's name is shown and the cart for 7 is
                            // loaded.
                            int count = 0;
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getAreaId1() == siteIdBean.getSiteid()) {
                                    count++;
                                    SiteIdBean bean = new SiteIdBean();
                                    bean.setSiteid(data.get(i).getAreaId1());
                                    bean.setSitename(data.get(i).getAreaName1());
                                    bean.setBindid(data.get(i).getBindId());
                                    Gson gson1 = new GsonBuilder().serializeNulls().create();
                                    Remember.putString("SiteIdBean", gson1.toJson(bean));
                                    tvSite.setText(data.get(i).getAreaName1());
                                    getShopCateList(data.get(i).getAreaId1());
                                }
                            }
                            // The saved site is no longer bound, for example saved 9 against [3,
                            // 7]. The first site, 3, is stored, shown and its cart loaded.
                            if (count == 0) {
                                SiteIdBean bean = new SiteIdBean();
                                bean.setSiteid(data.get(0).getAreaId1());
                                bean.setSitename(data.get(0).getAreaName1());
                                bean.setBindid(data.get(0).getBindId());
                                Gson gson1 = new GsonBuilder().serializeNulls().create();
                                Remember.putString("SiteIdBean", gson1.toJson(bean));
                                tvSite.setText(data.get(0).getAreaName1());
                                getShopCateList(data.get(0).getAreaId1());
                            }
                        } catch (NullPointerException e) {
                            SiteIdBean bean = new SiteIdBean();
                            bean.setSiteid(data.get(0).getAreaId1());
                            bean.setSitename(data.get(0).getAreaName1());
                            bean.setBindid(data.get(0).getBindId());
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Remember.putString("SiteIdBean", gson.toJson(bean));
                            tvSite.setText(data.get(0).getAreaName1());
                            getShopCateList(data.get(0).getAreaId1());
                        }
                        // With a single site the arrow is hidden and the selector stops
                        // responding; with two or more it opens the dialog.
                        if (data.size() == 1) {
                            iv_site.setVisibility(View.GONE);
                            btn_siteselect.setClickable(false);
                        } else {
                            btn_siteselect.setClickable(true);
                            iv_site.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // No bound sites: the stored site is cleared and the arrow hidden. tvSite
                        // keeps its old text.
                        Remember.putString("SiteIdBean", "");
                        iv_site.setVisibility(View.GONE);
                    }
                } else {
                    // A flag other than 1 also clears the stored site but leaves the arrow
                    // visible.
                    Remember.putString("SiteIdBean", "");
                    iv_site.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ListBindSiteResult> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the cart for one site and flattens every group's goods into one ShopDataBean list
     * saved under "ShopDataBean". It then closes the loading dialog and posts ShopCateCountMsg and
     * RefreshShopMsg(1) so other screens reread the cart.
     */
    private void getShopCateList(int siteid) {
        ViewShoppingCartParams params = new ViewShoppingCartParams();
        params.setCUid(getToken() + "");
        params.setSiteid(siteid);
        ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
        s.viewShoppingCart(params).enqueue(new Callback<ViewShoppingCartResult>() {
            @Override
            public void onResponse(Call<ViewShoppingCartResult> call, Response<ViewShoppingCartResult> response) {
                ViewShoppingCartResult body = response.body();
                if (body != null) {
                    if (body.getFlag() == 1) {
                        List<ViewShoppingCartResult.DataBean> data = body.getData();
                        ShopDataBean sbean = new ShopDataBean();
                        List<ShopDataBean.ListBean> shopDataBeanList = new ArrayList<>();
                        // Flattens groups in order. Example: two groups holding 3 and 1 goods give
                        // 4 entries, each with goodCount and goodallcount both set to the server
                        // count.
                        for (int i = 0; i < data.size(); i++) {
                            List<ViewShoppingCartResult.DataBean.GoodInfoBean> goodInfo = data.get(i).getGoodInfo();
                            for (int i1 = 0; i1 < goodInfo.size(); i1++) {
                                ViewShoppingCartResult.DataBean.GoodInfoBean bean = goodInfo.get(i1);
                                ShopDataBean.ListBean listBean = new ShopDataBean.ListBean();
                                listBean.setGoodInfoId(bean.getGoodInfoId());
                                listBean.setGoodStandId(bean.getGoodStandId());
                                listBean.setGoodCount(bean.getGoodCount());
                                listBean.setGoodallcount(bean.getGoodCount());
                                shopDataBeanList.add(listBean);
                            }
                        }
                        sbean.setList(shopDataBeanList);
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Remember.putString("ShopDataBean", gson.toJson(sbean));
                        // Each outcome closes the loading dialog, because upDataShopCate opens it
                        // before this method runs.
                        DialogManager.dimissDialog();
                        EventBus.getDefault().post(new ShopCateCountMsg());
                        EventBus.getDefault().post(new RefreshShopMsg(1));
                    } else {
                        showToast(body.getMessage());
                        DialogManager.dimissDialog();
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }

            }

            @Override
            public void onFailure(Call<ViewShoppingCartResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });

    }

    /**
     * Moves to another site. A locally stored cart is first uploaded under the site still saved in
     * "SiteIdBean", and only after that is the new site written. This order keeps the goods tied
     * to the site they were chosen under.
     */
    private void upDataShopCate(final int siteid, final String sitename, final int bindid) {
        DialogManager.showLoading(getContext());
        DialogManager.setMsg("正在切换站点...");
        String json = Remember.getString("ShopDataBean", "");
        if (!json.equals("")) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            ShopDataBean bean = gson.fromJson(json, ShopDataBean.class);
            // Each stored entry becomes one upload item with goods id, spec id and count.
            List<ShopDataBean.ListBean> beanList = bean.getList();
            AddShoppingCartParams params = new AddShoppingCartParams();
            params.setCusUserId(getToken());
            // Items are appended to the list the params object already holds and then set back on
            // it.
            List<AddShoppingCartParams.ListBean> list = params.getList();
            for (int i = 0; i < beanList.size(); i++) {
                ShopDataBean.ListBean listBean = beanList.get(i);
                list.add(new AddShoppingCartParams.ListBean(listBean.getGoodInfoId(), listBean.getGoodStandId(), listBean.getGoodCount()));
            }
            params.setList(list);
            String siteIdJson = Remember.getString("SiteIdBean", "");
            // With no stored site the params keep their default site id.
            if (!siteIdJson.equals("")) {
                Gson gson1 = new GsonBuilder().serializeNulls().create();
                SiteIdBean siteIdBean = gson1.fromJson(siteIdJson, SiteIdBean.class);
                params.setSiteId(siteIdBean.getSiteid());
            }
            ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
            s.addShoppingCart(params).enqueue(new Callback<AddShoppingCartResult>() {
                @Override
                public void onResponse(Call<AddShoppingCartResult> call, Response<AddShoppingCartResult> response) {
                    AddShoppingCartResult body = response.body();
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // On success the local cart is cleared, the new site is saved, and the cart is
                    // fetched for it. That fetch closes the loading dialog.
                    if (body.getFlag() == 1) {
                        Remember.putString("ShopDataBean", "");
                        SiteIdBean sitebean = new SiteIdBean();
                        sitebean.setSiteid(siteid);
                        sitebean.setSitename(sitename);
                        sitebean.setBindid(bindid);
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Remember.putString("SiteIdBean", gson.toJson(sitebean));
                        getShopCateList(siteid);
                    } else {
                        // On a rejected upload the site is not switched in storage, but the label
                        // and position were already changed by the dialog callback.
                        showToast(body.getMessage());
                        DialogManager.dimissDialog();
                    }
                }

                @Override
                public void onFailure(Call<AddShoppingCartResult> call, Throwable t) {
                    DialogManager.dimissDialog();
                }
            });
        } else {
            // No local cart to upload. The new cart is requested and the new site stored at once,
            // and the dialog is closed without waiting for the fetch, which closes it again when
            // it returns.
            getShopCateList(siteid);
            SiteIdBean sitebean = new SiteIdBean();
            sitebean.setSiteid(siteid);
            sitebean.setSitename(sitename);
            sitebean.setBindid(bindid);
            Gson gson = new GsonBuilder().serializeNulls().create();
            Remember.putString("SiteIdBean", gson.toJson(sitebean));
            DialogManager.dimissDialog();
        }
    }

    /**
     * Loads the home content: banner slides, the hot list and the category grid. It also saves the
     * categories as FirstBean JSON and, after a pull-to-refresh only, posts FirstSelectMsg.
     */
    private void getindexData() {
        IndexDataParams params = new IndexDataParams();
        HomeReposition h = RetrofitManger.initRetrofitJava2().create(HomeReposition.class);
        h.indexData(params).enqueue(new Callback<IndexDataResult>() {
            @Override
            public void onResponse(Call<IndexDataResult> call, Response<IndexDataResult> response) {
                IndexDataResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    List<IndexDataResult.DataBean.SlideShowPicBean> slideShowPic = body.getData().getSlideShowPic();
                    // The banner is hidden when there are no slides, but initBannerData still runs
                    // with the empty list.
                    if (slideShowPic.size() == 0) {
                        mRollPagerView.setVisibility(View.GONE);
                    } else {
                        mRollPagerView.setVisibility(View.VISIBLE);
                    }
                    initBannerData(body);
                    List<IndexDataResult.DataBean.IndexGoodCategoryBean> indexGoodCategory = body.getData().getIndexGoodCategory();
                    // Clearing before adding replaces the rows, so a refresh does not duplicate
                    // them; the grid below is handled the same way.
                    adapter.clear();
                    adapter.addData(indexGoodCategory);
                    List<IndexDataResult.DataBean.GoodCategoryBean> goodCategory = body.getData().getGoodCategory();
                    headerAdapter.clear();
                    headerAdapter.addData(goodCategory);
                    FirstBean firstBean = new FirstBean();
                    List<FirstBean.FirstListBean> listBeen = new ArrayList<>();
                    // Copies each grid category's id and name, in grid order, into FirstBean so
                    // other screens can read the categories from storage.
                    for (int i = 0; i < goodCategory.size(); i++) {
                        IndexDataResult.DataBean.GoodCategoryBean goodCategoryBean = goodCategory.get(i);
                        FirstBean.FirstListBean newbean = new FirstBean.FirstListBean();
                        newbean.setGcId(goodCategoryBean.getGcId());
                        newbean.setName(goodCategoryBean.getName());
                        listBeen.add(i, newbean);
                    }
                    firstBean.setListBean(listBeen);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Remember.putString("保存首页最新的以及分类数据", gson.toJson(firstBean));
                    // Only the pull-to-refresh path sets this boolean. The first load does not
                    // post FirstSelectMsg, and after posting the boolean is reset so the next load
                    // does not post again.
                    if (Remember.getBoolean("是否刷新", false)) {
                        EventBus.getDefault().post(new FirstSelectMsg());
                        Remember.putBoolean("是否刷新", false);
                    }
                    // The hot-list title is shown only when the list has rows.
                    if (indexGoodCategory.size() == 0)
                        tv_hottype.setVisibility(View.GONE);
                    else
                        tv_hottype.setVisibility(View.VISIBLE);
                } else {
                    // A flag other than 1 shows the server message and keeps the data already on
                    // screen.
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<IndexDataResult> call, Throwable t) {

            }
        });
    }

    /**
     * Feeds the slide image URLs to the banner in server order and starts it. The click listener
     * keeps the same slide list, so a click position maps to the slide that was shown.
     */
    private void initBannerData(IndexDataResult body) {
        List<String> bannerlist = new ArrayList<>();
        final List<IndexDataResult.DataBean.SlideShowPicBean> slideShowPic = body.getData().getSlideShowPic();
        for (int i = 0; i < slideShowPic.size(); i++) {
            bannerlist.add(slideShowPic.get(i).getPicUrl());
        }
        mRollPagerView.update(bannerlist);
        mRollPagerView.start();
        mRollPagerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Slides of type 3 ignore clicks. Any other type opens WebActivity with the
                // slide's name as the title and its content as the path. Type 1 also gets an empty
                // "type" extra.
                if (slideShowPic.get(position).getType() == 3) {

                } else {
                    Intent web = new Intent(getActivity(), WebActivity.class);
                    web.putExtra("title", slideShowPic.get(position).getName());
                    web.putExtra("path", slideShowPic.get(position).getContent());
                    if (slideShowPic.get(position).getType() == 1) {
                        web.putExtra("type", "");
                    }

                    startActivity(web);
                }
            }
        });
    }

    /**
     * Shows the badge on the view held in the static field, which is the one from the latest
     * onViewCreated.
     */
    public void setRedView() {
        tv_msg_num.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on each SiteMsg from EventBus while the view exists. It reloads the bound sites with no
     * login check here.
     */
    @Subscribe
    public void onSiteMsg(SiteMsg msg) {
        getSiteList();
    }
}
