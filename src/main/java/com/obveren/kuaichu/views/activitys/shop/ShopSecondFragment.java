/*
 * Shows a two-pane shop screen for one parent category: the left list holds the subcategories
 * fetched for the parent id in the arguments, and the right list holds the goods of the selected
 * subcategory. Plus, minus and spec-dialog changes on a goods row are merged into a cart cache,
 * kept as JSON under "ShopDataBean" in Remember. Each goods load runs through dataRecombination,
 * which copies the cached counts back onto the rows and applies the sort mode. EventBus messages
 * trigger reloads for sort changes, cart deletions, refresh requests and jumps from the home
 * screen to a chosen subcategory. The fields gcId and type hold the current subcategory and sort
 * mode that every reload reuses.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.event.Guigecountmsg;
import com.obveren.kuaichu.domain.event.HomeFragmentSelectTMsg;
import com.obveren.kuaichu.domain.event.RefreshShopMsg;
import com.obveren.kuaichu.domain.event.ShopCateCountMsg;
import com.obveren.kuaichu.domain.event.ShopCateDeleteMsgs;
import com.obveren.kuaichu.domain.event.ShopPaiXuMsg;
import com.obveren.kuaichu.domain.params.home.ListAllGoodCategoryParams;
import com.obveren.kuaichu.domain.params.shop.ListGoodInfoBySiteAppParams;
import com.obveren.kuaichu.domain.result.home.ListAllGoodCategoryResult;
import com.obveren.kuaichu.domain.result.shop.ListGoodInfoBySiteAppResult;
import com.obveren.kuaichu.reposition.HomeReposition;
import com.obveren.kuaichu.reposition.ShopReposition;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.kuaichu.views.dialog.GuigeDialog;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be created through newInstance, because onViewCreated and getTZData read "parentId" from
 * the arguments bundle.
 */
public class ShopSecondFragment extends CustomBaseFragment {
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.mEasyRecylerViewRight)
    PullToRefreshRecyclerView mEasyRecylerViewRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.id_tv_loadingmsg)
    TextView idTvLoadingmsg;
    @BindView(R.id.load_pop)
    RelativeLayout loadPop;
    Unbinder unbinder;
    /**
     * Placeholder with the "noshop" image, set as the right list's empty view when a category has
     * no goods or a request fails.
     */
    private View inflate;
    /**
     * Category API client, built in onViewCreated before initViews, which uses it right away
     * through getcatgoryList.
     */
    private HomeReposition h;
    private int parentId;
    private ShopSecondLeftAdapter adapter;
    private ShopThirdAdapter adapterright;
    /**
     * Id of the selected subcategory, set from category responses and left-list clicks, and reused
     * by onPaiXu, onRefresh and onActivityResult to refetch goods. It stays 0 until the first
     * category response arrives.
     */
    private int gcId;
    private int type = 0;

    public ShopSecondFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the parent category id in the arguments bundle, which Android keeps when it recreates
     * the fragment, so the id is not lost the way a constructor field would be.
     */
    public static ShopSecondFragment newInstance(int parentId) {
        ShopSecondFragment fragment = new ShopSecondFragment();
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopsecond, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Inflated without attaching to the container, so it exists only as a detached view until
        // the right list takes it as its empty view.
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        // Paired with unregister in onDestroyView. The @Subscribe handlers therefore stay
        // registered only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPop.setVisibility(View.VISIBLE);
        // The cast only holds if the layout gives iv_loading an AnimationDrawable. The spinner
        // runs until a response or failure callback hides loadPop.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        animationDrawable.start();
        h = RetrofitManger.initRetrofitJava2().create(HomeReposition.class);
        ImageView blank = (ImageView) inflate.findViewById(R.id.iv_blank);
        blank.setImageResource(R.mipmap.noshop);
        // parentId has to be read before initViews, which passes it to getcatgoryList.
        // initRightViews builds adapterright before the enqueued category callback can run and
        // fill the goods list.
        parentId = getArguments().getInt("parentId");
        initViews();
        initRightViews();
    }

    //初始化右边的列表

    private void initRightViews() {
        // Sort mode shared through Remember: 1 is price high to low, 2 is low to high, 3 is sales
        // high to low, and anything else keeps server order. It defaults to 0.
        type = Remember.getInt("ShopPaiXuMsg", 0);
        adapterright = new ShopThirdAdapter(getContext());
        mEasyRecylerViewRight.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerViewRight.setAdapter(adapterright);
        mEasyRecylerViewRight.setLoadingMoreEnabled(false);
        mEasyRecylerViewRight.setPullRefreshEnabled(false);
        // Opens the detail screen with request code 0; onActivityResult reloads the goods when
        // that screen returns RESULT_CANCELED.
        adapterright.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getContext(), ShopInfoActivity.class);
                intent.putExtra("gid", adapterright.getList().get(position).getGId());
                startActivityForResult(intent, 0);
            }
        });
        // Plus is ignored once the row's count reaches its stock: with stock 3 and count 3 nothing
        // changes, and with count 2 the count rises and the row is written to the cache.
        adapterright.setOnjiaClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                List<ListGoodInfoBySiteAppResult.DataBean> list = adapterright.getList();
                int goodStock = list.get(position).getGoodStock();
                if (adapterright.getShopCount(position) < goodStock) {
                    adapterright.setNumJia(1, position);
                    depositInCaching(position);
                }
            }
        });
        // Minus has no lower bound here. It passes 0 to setNumJia where plus passes 1, then writes
        // the row to the cache the same way.
        adapterright.setOnjianClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                adapterright.setNumJia(0, position);
                depositInCaching(position);
            }
        });
        // The dialog gets the row's position, and its count changes come back as a Guigecountmsg
        // carrying that position, which onEvent handles.
        adapterright.setOnGuiGeClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> listBeen = adapterright.getGuiGeData(position);
                List<ListGoodInfoBySiteAppResult.DataBean> list = adapterright.getList();
                ListGoodInfoBySiteAppResult.DataBean bean = list.get(position);
                GuigeDialog.showDialog(getActivity(), bean, listBeen, position);
            }
        });
    }

    //获取右边的数据

    private void getData(int gcid) {
        // Fetches goods for one subcategory and hands them to dataRecombination, which replaces
        // the right list. Callers clear adapterright first.
        loadPop.setVisibility(View.VISIBLE);
        String json = Remember.getString("SiteIdBean", "");
        Gson build = new GsonBuilder().serializeNulls().create();
        // Gson returns null for an empty string, so when no site has been saved the area id is
        // left unset and only the category goes out.
        SiteIdBean bean = build.fromJson(json, SiteIdBean.class);
        ListGoodInfoBySiteAppParams params = new ListGoodInfoBySiteAppParams();
        if (bean != null) {
            params.setAreaId(bean.getSiteid() + "");
        }
        params.setSecCategory(gcid + "");
        ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
        s.listGoodInfoBySiteApp(params).enqueue(new Callback<ListGoodInfoBySiteAppResult>() {
            @Override
            public void onResponse(Call<ListGoodInfoBySiteAppResult> call, Response<ListGoodInfoBySiteAppResult> response) {
                ListGoodInfoBySiteAppResult body = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, and this path only
                // hides the loader, keeping whatever the list showed.
                if (body != null) {
                    loadPop.setVisibility(View.GONE);
                    if (body.getFlag() == 1) {
                        if (body != null) {
                            List<ListGoodInfoBySiteAppResult.DataBean> data = body.getData();
                            // An empty result still goes through dataRecombination, which clears
                            // the adapter, so the blank view appears.
                            if (data.size() == 0) {
                                mEasyRecylerViewRight.setEmptyView(inflate);
                            }
                            dataRecombination(data);
                        }
                    } else {
                        showToast(body.getMessage());
                    }
                } else {
                    loadPop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ListGoodInfoBySiteAppResult> call, Throwable t) {
                // Any network failure shows the blank view and does not retry.
                mEasyRecylerViewRight.setEmptyView(inflate);
                loadPop.setVisibility(View.GONE);
            }
        });
    }

    //从缓存中进行数据重组

    private void dataRecombination(List<ListGoodInfoBySiteAppResult.DataBean> data) {
        // Restores selected counts from the cart cache onto the data, matching goods by gId. Counts
        // of goods and specs that the cache no longer holds go back to 0.
        String json = Remember.getString("ShopDataBean", "");
        // An empty cache skips the restore, so the server's counts are kept and only the sort
        // below runs.
        if (!json.equals("")) {
            Gson build = new GsonBuilder().serializeNulls().create();
            ShopDataBean bean = build.fromJson(json, ShopDataBean.class);
            List<ShopDataBean.ListBean> list = bean.getList();
            for (int i = 0; i < data.size(); i++) {
                ListGoodInfoBySiteAppResult.DataBean dataBean = data.get(i);
                // Every count is reset before matching, so a good that has left the cache shows 0
                // and not a stale count.
                dataBean.setSelecount(0);
                for (int k = 0; k < dataBean.getGoodStandardList().size(); k++) {
                    dataBean.getGoodStandardList().get(k).setSelecount(0);
                }
                // Each cached entry for this gId is applied in turn. For example, entries (gId 7,
                // spec 11, count 2) and (gId 7, spec 12, count 1), each with goodallcount 3, set
                // the row to 3, spec 11 to 2 and spec 12 to 1.
                for (int j = 0; j < list.size(); j++) {
                    ShopDataBean.ListBean listBean = list.get(j);
                    if (dataBean.getGId() == listBean.getGoodInfoId()) {
                        dataBean.setSelecount(listBean.getGoodallcount());
                        if (dataBean.getIsFormat() == 1) {
                            List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> goodStandardList = dataBean.getGoodStandardList();
                            for (int k = 0; k < goodStandardList.size(); k++) {
                                ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean goodStandardListBean = goodStandardList.get(k);
                                if (goodStandardListBean.getGSid() == listBean.getGoodStandId()) {
                                    goodStandardListBean.setSelecount(listBean.getGoodCount());
                                }
                                goodStandardList.set(k, goodStandardListBean);
                            }
                            dataBean.setGoodStandardList(goodStandardList);
                        }
                    }
                    data.set(i, dataBean);
                }

            }
        }
        // Collections.sort is stable, so goods with equal price or sales keep the server's
        // relative order. Descending order comes from swapping the operands of compareTo.
        if (type == 1) {
            Collections.sort(data, new Comparator<ListGoodInfoBySiteAppResult.DataBean>() {
                /*
                 * 返回负数表示：o1 小于o2
                 * 返回0 表示：o1和o2相等
                 * 返回正数表示：o1大于o2
                 */
                @Override
                public int compare(ListGoodInfoBySiteAppResult.DataBean o1, ListGoodInfoBySiteAppResult.DataBean o2) {

                    //此处根据价格从高到低排序
                    return new Double(o2.getPrice()).compareTo(new Double(o1.getPrice()));
                }
            });
        } else if (type == 2) {
            Collections.sort(data, new Comparator<ListGoodInfoBySiteAppResult.DataBean>() {
                /*
                 * 返回负数表示：o1 小于o2
                 * 返回0 表示：o1和o2相等
                 * 返回正数表示：o1大于o2
                 */
                @Override
                public int compare(ListGoodInfoBySiteAppResult.DataBean o1, ListGoodInfoBySiteAppResult.DataBean o2) {

                    //此处根据价格从低到高排序
                    return new Double(o1.getPrice()).compareTo(new Double(o2.getPrice()));
                }
            });
        } else if (type == 3) {
            Collections.sort(data, new Comparator<ListGoodInfoBySiteAppResult.DataBean>() {
                @Override
                public int compare(ListGoodInfoBySiteAppResult.DataBean o1, ListGoodInfoBySiteAppResult.DataBean o2) {

                    //此处根据销量从高到低排序
                    return new Double(o2.getSalesCount()).compareTo(new Double(o1.getSalesCount()));
                }
            });
        }
        // Replaces the whole list, so callers re-applying the cache (onDelete) pass a copy of the
        // adapter's list.
        adapterright.clear();
        adapterright.addData(data);
    }

    //规格数的变化

    @Subscribe
    public void onEvent(Guigecountmsg msg) {
        ListGoodInfoBySiteAppResult.DataBean bean = msg.getBean();
        int postion = msg.getPostion();
        // Every live page gets the event; only the page whose row at postion is this bean acts.
        if (postion >= adapterright.getList().size() || adapterright.getList().get(postion) != bean) {
            return;
        }
        List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> list = bean.getGoodStandardList();
        int selecount = 0;
        for (int i = 0; i < list.size(); i++) {
            selecount += list.get(i).getSelecount();
        }
        bean.setSelecount(selecount);
        // The adapter is updated before depositInCaching, which reads the row back from
        // adapterright at the same position.
        adapterright.setOnlylistData(postion, bean);
        depositInCaching(postion);
    }

    //本地缓存
    private void depositInCaching(int position) {
        String json = Remember.getString("ShopDataBean", "");
        List<ListGoodInfoBySiteAppResult.DataBean> adalist = adapterright.getList();
        ListGoodInfoBySiteAppResult.DataBean adadatabean = adalist.get(position);
        Gson build = new GsonBuilder().serializeNulls().create();
        if (!json.equals("")) {
            ShopDataBean bean = build.fromJson(json, ShopDataBean.class);
            List<ShopDataBean.ListBean> list = bean.getList();
            List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> goodStandardList = adadatabean.getGoodStandardList();
            // Counts the cached entries for this good. Only goods without specs use it below, to
            // decide whether a new entry is needed.
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                ShopDataBean.ListBean listBean = list.get(i);
                if (adadatabean.getGId() == listBean.getGoodInfoId()) {
                    count++;
                }
                // For a good with specs, each cached entry whose spec id matches one of this
                // good's specs takes that spec's new count and the row's new total.
                if (adadatabean.getIsFormat() == 1) {
                    for (int j = 0; j < goodStandardList.size(); j++) {
                        ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean standardListBean = goodStandardList.get(j);
                        if (listBean.getGoodStandId() == standardListBean.getGSid()) {
                            listBean.setGoodallcount(adadatabean.getSelecount());
                            listBean.setGoodStandId(standardListBean.getGSid());
                            listBean.setGoodInfoId(adadatabean.getGId());
                            listBean.setGoodCount(standardListBean.getSelecount());
                        }
                    }
                } else {
                    // For a good without specs, entries are matched by gId. If the good has a spec
                    // list, the first spec id is stored so the entry has a key in the map step
                    // below.
                    if (adadatabean.getGId() == listBean.getGoodInfoId()) {
                        listBean.setGoodallcount(adadatabean.getSelecount());
                        listBean.setGoodInfoId(adadatabean.getGId());
                        listBean.setGoodCount(adadatabean.getSelecount());

                        if (goodStandardList.size() != 0) {
                            listBean.setGoodStandId(goodStandardList.get(0).getGSid());

                        }
                    }
                }

                list.set(i, listBean);
            }
            // Every spec with a non-zero count is appended even if an entry for it was just
            // updated, and the map step below collapses these duplicates. For example, specs 11 at
            // 2 and 12 at 0 append one entry for 11 and none for 12.
            if (adadatabean.getIsFormat() == 1) {
                for (int j = 0; j < goodStandardList.size(); j++) {
                    ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean standardListBean = goodStandardList.get(j);
                    if (standardListBean.getSelecount() != 0) {
                        ShopDataBean.ListBean listBean = new ShopDataBean.ListBean();
                        listBean.setGoodallcount(adadatabean.getSelecount());
                        listBean.setGoodStandId(standardListBean.getGSid());
                        listBean.setGoodInfoId(adadatabean.getGId());
                        listBean.setGoodCount(standardListBean.getSelecount());
                        list.add(listBean);
                    }
                }
            } else {

                // A good without specs gets a new entry only when none was cached. With no cached
                // entry and a count of 2, it gets one entry with goodCount 2 and goodallcount 2.
                if (count == 0) {
                    ShopDataBean.ListBean listBean = new ShopDataBean.ListBean();
                    listBean.setGoodallcount(adadatabean.getSelecount());
                    listBean.setGoodInfoId(adadatabean.getGId());
                    listBean.setGoodCount(adadatabean.getSelecount());
                    if (goodStandardList.size() != 0) {
                        listBean.setGoodStandId(goodStandardList.get(0).getGSid());
                    }
                    list.add(listBean);
                }
            }
            // Keyed by spec id and keeping only non-zero goodCount entries, so a count dropped to
            // 0 removes the entry and a later entry with the same spec id replaces an earlier one.
            // Afterwards the cart order follows HashMap iteration, not insertion order.
            HashMap<Integer, ShopDataBean.ListBean> map = new HashMap<Integer, ShopDataBean.ListBean>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGoodCount() != 0) {
                    map.put(list.get(i).getGoodStandId(), list.get(i));
                }
            }
            list.clear();
            Iterator<Map.Entry<Integer, ShopDataBean.ListBean>> iter = map
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, ShopDataBean.ListBean> entry = iter.next();
                list.add(entry.getValue());
            }

            bean.setList(list);
            Remember.putString("ShopDataBean", build.toJson(bean));

        } else {
            // With no cache yet, the cart is built from this row alone, using the same rules as
            // the merge above: one entry per non-zero spec, or one entry for a good without specs.
            ShopDataBean bean = new ShopDataBean();
            List<ShopDataBean.ListBean> list = new ArrayList<>();
            List<ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean> goodStandardList = adadatabean.getGoodStandardList();
            if (adadatabean.getIsFormat() == 1) {
                for (int i = 0; i < goodStandardList.size(); i++) {
                    ListGoodInfoBySiteAppResult.DataBean.GoodStandardListBean goodStandardListBean = goodStandardList.get(i);
                    if (goodStandardListBean.getSelecount() != 0) {
                        ShopDataBean.ListBean listBean = new ShopDataBean.ListBean();
                        listBean.setGoodallcount(adadatabean.getSelecount());
                        listBean.setGoodInfoId(adadatabean.getGId());
                        listBean.setGoodCount(goodStandardListBean.getSelecount());
                        listBean.setGoodStandId(goodStandardListBean.getGSid());
                        list.add(listBean);
                    }
                }
            } else {
                ShopDataBean.ListBean listBean = new ShopDataBean.ListBean();
                listBean.setGoodallcount(adadatabean.getSelecount());
                listBean.setGoodInfoId(adadatabean.getGId());
                listBean.setGoodCount(adadatabean.getSelecount());
                if (goodStandardList.size() != 0) {
                    listBean.setGoodStandId(goodStandardList.get(0).getGSid());
                }
                list.add(listBean);
            }
            // Same filter and deduplication as the merge branch, so a first write with a count of
            // 0 saves an empty cart list.
            HashMap<Integer, ShopDataBean.ListBean> map = new HashMap<Integer, ShopDataBean.ListBean>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGoodCount() != 0) {
                    map.put(list.get(i).getGoodStandId(), list.get(i));
                }
            }
            list.clear();
            Iterator<Map.Entry<Integer, ShopDataBean.ListBean>> iter = map
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, ShopDataBean.ListBean> entry = iter.next();
                list.add(entry.getValue());
            }
            bean.setList(list);
            Remember.putString("ShopDataBean", build.toJson(bean));
        }
        // Posted after every write, including writes that only remove entries, so subscribers of
        // ShopCateCountMsg see each cart change.
        EventBus.getDefault().post(new ShopCateCountMsg());
    }

    //规则排序

    @Subscribe
    public void onPaiXu(ShopPaiXuMsg msg) {
        type = Remember.getInt("ShopPaiXuMsg", 0);
        if (adapterright != null) {
            adapterright.clear();
        }
        getData(gcId);
    }

    @Subscribe
    public void onDelete(ShopCateDeleteMsgs msgs) {
        // Re-applies the cache to the rows already shown, with no network call, so goods deleted
        // from the cart drop back to 0.
        if (adapterright != null) {
            List<ListGoodInfoBySiteAppResult.DataBean> list = new ArrayList<>(adapterright.getList());
            dataRecombination(list);
        }
    }

    @Subscribe
    public void onRefresh(RefreshShopMsg msg) {
        // Only refresh type 1 triggers a refetch. Nothing happens before initRightViews has
        // created adapterright.
        if (msg.getType() == 1) {
            if (adapterright != null) {
                adapterright.clear();
                getData(gcId);
            }
        }
    }

    @Subscribe
    public void onHomeFragmentSelect(HomeFragmentSelectTMsg msg) {
        // A home-screen jump is handled here only after getcatgoryList has set the "DADASCAffqwef"
        // flag to true, that is, after this page has applied a saved home selection once.
        if (msg.getType() == 2) {
            if (Remember.getBoolean("DADASCAffqwef", false)) {
                if (adapterright != null) {
                    adapterright.clear();
                }
                getTZData(msg);
            }

        }
    }

    /**
     * Refetches the subcategories and selects the one whose gcId equals the message's twoid. If
     * none matches, position stays 0, and if several match, the last one wins. The saved home
     * selection is cleared on both success and failure.
     */
    private void getTZData(HomeFragmentSelectTMsg msg) {
        loadPop.setVisibility(View.VISIBLE);
        ListAllGoodCategoryParams params = new ListAllGoodCategoryParams();
        params.setParentId(getArguments().getInt("parentId") + "");
        h.listAllGoodCategory(params).enqueue(new Callback<ListAllGoodCategoryResult>() {
            @Override
            public void onResponse(Call<ListAllGoodCategoryResult> call, Response<ListAllGoodCategoryResult> response) {
                ListAllGoodCategoryResult body = response.body();
                if (body == null) {
                    loadPop.setVisibility(View.GONE);
                    return;
                }
                if (body.getFlag() == 1) {
                    List<ListAllGoodCategoryResult.DataBean> data = body.getData();
                    if (data.size() != 0) {
                        int position = 0;
                        for (int i = 0; i < data.size(); i++) {
                            if (msg.getTwoid() == data.get(i).getGcId()) {
                                position = i;
                            }
                        }
                        String name = data.get(position).getName();
                        gcId = data.get(position).getGcId();
                        // The left list is filled only when it is empty; otherwise only its
                        // selection moves, so the rows already shown are kept.
                        if (adapter.getItemCount() == 0) {
                            adapter.clear();
                            adapter.addData(data);
                            adapter.setSelect(position);
                        } else {
                            adapter.setSelect(position);
                        }
                        if (name != null) {
                            tvTitle.setText(data.get(position).getName());
                        }
                        if (adapterright != null) {
                            adapterright.clear();
                        }
                        getData(gcId);
                        // getResources needs the fragment to be attached, and the callback can
                        // arrive after it has been detached.
                        if (isAdded()) {
                            tvTitle.setBackground(getResources().getDrawable(R.color.white));
                        }

                    }
                    loadPop.setVisibility(View.GONE);
                } else {
                    showToast(body.getMessage());
                    loadPop.setVisibility(View.GONE);
                }
                Remember.putString("HomeFragmentSelectTMsg", "");
            }

            @Override
            public void onFailure(Call<ListAllGoodCategoryResult> call, Throwable t) {
                Remember.putString("HomeFragmentSelectTMsg", "");
                mEasyRecylerView.setVisibility(View.GONE);
                mEasyRecylerViewRight.setEmptyView(inflate);
                loadPop.setVisibility(View.GONE);
            }
        });
    }

    //左边的分类
    private void initViews() {
        // The left list shows subcategories. A click selects one, shows its name and loads its
        // goods into the right list.
        adapter = new ShopSecondLeftAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);

        if (adapterright != null) {
            adapterright.clear();
        }
        getcatgoryList(parentId);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                adapter.setSelect(position);
                tvTitle.setText(adapter.getList().get(position).getName());
                gcId = adapter.getList().get(position).getGcId();
                // Unlike other callers, this one has no null check, which holds because
                // initRightViews runs right after initViews in onViewCreated.
                adapterright.clear();
                getData(adapter.getList().get(position).getGcId());
            }
        });
    }

    /**
     * Loads the subcategories for parentId and picks one: the first by default, or the one saved
     * by the home screen when that selection belongs to this parent. It then fetches that
     * subcategory's goods.
     */
    private void getcatgoryList(int parentId) {
        loadPop.setVisibility(View.VISIBLE);
        if (adapterright != null) {
            adapterright.clear();
        }
        ListAllGoodCategoryParams params = new ListAllGoodCategoryParams();
        params.setParentId(parentId + "");
        h.listAllGoodCategory(params).enqueue(new Callback<ListAllGoodCategoryResult>() {
            @Override
            public void onResponse(Call<ListAllGoodCategoryResult> call, Response<ListAllGoodCategoryResult> response) {
                ListAllGoodCategoryResult body = response.body();
                if (body == null) {
                    loadPop.setVisibility(View.GONE);
                    return;
                }
                if (body.getFlag() == 1) {
                    List<ListAllGoodCategoryResult.DataBean> data = body.getData();
                    if (data.size() != 0) {
                        tvTitle.setVisibility(View.GONE);
                        ListAllGoodCategoryResult.DataBean bean = data.get(0);
                        // The first row is marked selected before it is added, so the default
                        // choice is highlighted with no setSelect call.
                        bean.setSelect(true);
                        data.set(0, bean);
                        tvTitle.setText(bean.getName());
                        gcId = bean.getGcId();
                        String json = Remember.getString("HomeFragmentSelectTMsg", "");
                        if (!json.equals("")) {
                            Gson build = new GsonBuilder().serializeNulls().create();
                            HomeFragmentSelectTMsg msg = build.fromJson(json, HomeFragmentSelectTMsg.class);
                            // A saved selection is applied only when its oneid matches this page's
                            // parent. With parentId 3, oneid 3 and twoid 42 at index 2, position
                            // becomes 2 and gcId 42.
                            if (msg.getOneid() == parentId) {
                                int position = 0;
                                for (int i = 0; i < data.size(); i++) {
                                    if (msg.getTwoid() == data.get(i).getGcId()) {
                                        position = i;
                                    }
                                }
                                String name = data.get(position).getName();
                                gcId = data.get(position).getGcId();
                                adapter.clear();
                                adapter.addData(data);
                                adapter.setSelect(position);
                                if (name != null) {
                                    tvTitle.setText(data.get(position).getName());
                                }
                                // Sets the flag that enables onHomeFragmentSelect and clears the
                                // saved selection so it is applied only once.
                                Remember.putBoolean("DADASCAffqwef", true);
                                Remember.putString("HomeFragmentSelectTMsg", "");
                            }
                        } else {
                            adapter.clear();
                            adapter.addData(data);
                        }

                        if (adapterright != null) {
                            adapterright.clear();
                        }
                        getData(gcId);
                        mEasyRecylerView.setVisibility(View.VISIBLE);
                        loadPop.setVisibility(View.GONE);
                    } else {
                        loadPop.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                        mEasyRecylerView.setVisibility(View.GONE);
                        mEasyRecylerViewRight.setEmptyView(inflate);
                    }
                } else {
                    loadPop.setVisibility(View.GONE);
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ListAllGoodCategoryResult> call, Throwable t) {
                Remember.putString("HomeFragmentSelectTMsg", "");
                mEasyRecylerView.setVisibility(View.GONE);
                mEasyRecylerViewRight.setEmptyView(inflate);
                loadPop.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here and not in onDestroy, which matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving a started activity without setting a result gives RESULT_CANCELED, so a normal
        // back press from the detail screen refetches the current subcategory and re-reads the
        // counts from the cache.
        if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
            getData(gcId);
        }
    }
}
