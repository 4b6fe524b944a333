/*
 * Shows one product's detail screen, lets the user pick a spec and a quantity, and keeps cart
 * contents locally as JSON under the "ShopDataBean" key of Remember. initVariables reads the
 * product id from the intent, and initViews sizes the banner and wires spec clicks. loadData
 * starts the network fetch, and its callback fills the views and seeds a starting quantity for
 * each spec. Spec clicks, the plus and minus buttons and addCate all work on the shared fields
 * selecount, position, gSid, kuncunnum and allcount, and write the chosen quantity back into the
 * bean held by labes so each spec keeps its own count. Ordering goes through downOrder, which
 * opens PlaceOrderActivity, and chat goes through RongIM with this activity as its user info
 * provider.
 */
package com.obveren.kuaichu.views.activitys.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.youth.banner.Banner;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.ShopDataBean;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.event.PlaceOrderMsg;
import com.obveren.kuaichu.domain.event.ShopCateCountMsg;
import com.obveren.kuaichu.domain.params.order.AddGoodOrderParams;
import com.obveren.kuaichu.domain.params.shop.CollectGoodParams;
import com.obveren.kuaichu.domain.params.shop.ViewGoodInfoAppParams;
import com.obveren.kuaichu.domain.result.order.AddGoodOrderResult;
import com.obveren.kuaichu.domain.result.shop.CollectGoodResult;
import com.obveren.kuaichu.domain.result.shop.ViewGoodInfoAppResult;
import com.obveren.kuaichu.reposition.OrderReoisition;
import com.obveren.kuaichu.reposition.ShopReposition;
import com.obveren.kuaichu.utils.GlideImageLoader;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.kuaichu.views.activitys.me.MyBrowseActivity;
import com.obveren.kuaichu.views.activitys.me.MyCollectionActivity;
import com.obveren.kuaichu.views.activitys.order.OrderDetailsActivity;
import com.obveren.kuaichu.views.activitys.order.PlaceOrderActivity;
import com.obveren.kuaichu.views.widght.LineBreakLayout2;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements RongIM.UserInfoProvider so that getUserInfo can supply both the local user and the
 * chat peer that startChat stores before it opens a private chat.
 */
public class ShopInfoActivity extends CustomBaseActivity implements RongIM.UserInfoProvider {
    @BindView(R.id.tv_vp_count)
    TextView tvVpCount;
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;
    @BindView(R.id.mRollPagerView)
    Banner mRollPagerView;
    @BindView(R.id.iv_shopimg)
    ImageView ivShopimg;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.btn_shoucang)
    ImageView btnShoucang;
    @BindView(R.id.tv_shopprice)
    TextView tvShopprice;
    @BindView(R.id.tv_shopkucun_num)
    TextView tvShopkucunNum;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_xiaoliang)
    TextView tvXiaoliang;
    @BindView(R.id.tv_shoucang)
    TextView tvShoucang;
    @BindView(R.id.labes)
    LineBreakLayout2 labes;
    @BindView(R.id.tv_shopyouhui)
    TextView tvShopyouhui;

    @BindView(R.id.tv_shoppinpai)
    TextView tvShoppinpai;
    @BindView(R.id.tv_shopaddress)
    TextView tvShopaddress;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;
    @BindView(R.id.tv_istore)
    TextView tv_istore;
    @BindView(R.id.select_ll)
    LinearLayout select_ll;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_dianpuaddress)
    TextView tvDianpuaddress;
    @BindView(R.id.tv_pianpu_Tel)
    TextView tvPianpuTel;
    @BindView(R.id.add_shopimg)
    LinearLayout add_shopimg;
    /**
     * Picture URLs for the banner, appended by getData; the page counter text divides by its size.
     */
    private List<String> photo = new ArrayList<>();

    @BindView(R.id.tv_dianpu_Name)
    TextView tvDianpuName;
    @BindView(R.id.is_vguige)
    LinearLayout isVguige;
    @BindView(R.id.ll_guige)
    LinearLayout llGuige;
    @BindView(R.id.tv_gouwuche_num)
    TextView tvGouwucheNum;
    @BindView(R.id.isstore)
    TextView isstore;
    /**
     * position indexes labes's list. gSid and kuncunnum belong to that same spec.
     */
    private int gid;
    /**
     * Stays null until getData gets a response with flag 1, so the chat and order buttons check it
     * and show a "loading" toast until then.
     */
    private ViewGoodInfoAppResult.DataBean data;
    private int gSid;
    private int kuncunnum=0;
    private int position;
    /**
     * Quantity chosen for the spec at position, shown in tvCount; it is reloaded from that spec's
     * bean on each spec click and reset to 0 by addCate.
     */
    private int selecount;
    /**
     * Screen width in pixels, set in initViews and reused in getData as the height of the banner
     * and of each detail image.
     */
    private int widthPixels;
    /**
     * Parsed from stored JSON in initViews; downOrder sends its bindid as the site id.
     */
    private SiteIdBean siteIdBean;
    private int isCollect;
    /**
     * Running quantity across specs: getData adds 1 for each spec in stock, plus and minus move it
     * in step with selecount, and addCate resets it. downOrder refuses to order while it is 0.
     */
    private int allcount=0;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shopinfo;
    }

    @Override
    public void initVariables() {
        // Falls back to 0 when the intent carries no "gid" extra; the id is sent to the server and
        // used to group cart entries by product.
        gid = getIntent().getIntExtra("gid", 0);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Reads the site JSON saved elsewhere under "SiteIdBean"; it is parsed here once and
        // reused by downOrder.
        String json = Remember.getString("SiteIdBean", "");
        siteIdBean = new GsonBuilder().serializeNulls().create().fromJson(json, SiteIdBean.class);
        tvGouwucheNum.setVisibility(View.VISIBLE);


        // Sets the banner height to the screen width in pixels, e.g. 1080 wide gives a 1080 px
        // tall banner.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_banner.getLayoutParams();
        params.height = widthPixels;
        rl_banner.setLayoutParams(params);


        initGuiGe();


    }


    /**
     * Registers the spec click handler on labes, so a tap on a spec label switches price, stock,
     * quantity and spec id to that spec.
     */
    private void initGuiGe() {

        labes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(int position) {
                labes.setSelect(position);
                ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = labes.getList().get(position);
                tvShopprice.setText("￥" + bean.getPrice());
                tvShopkucunNum.setText("库存" + bean.getGoodStock());

                kuncunnum = bean.getGoodStock();
                ShopInfoActivity.this.position = position;

                // Restores the quantity stored on the clicked spec's bean, so switching specs
                // keeps each count. For example, set spec A to 3, tap spec B (which shows 1), then
                // tap A again and 3 is shown.
                if (bean.getSelecount() == 0) {
                    selecount = 0;
                } else {
                    selecount = bean.getSelecount();
                }

                tvCount.setText(selecount + "");


                // addCate matches cart entries by this id, so it must follow the clicked spec.
                gSid = bean.getGSid();
            }

        });
    }


    private void initViewpager() {

        // Auto-play is stopped after update, so the page changes only when the user swipes and the
        // listener keeps the counter in step.
        mRollPagerView.setImageLoader(new GlideImageLoader(this));
        mRollPagerView.setBannerStyle(1);
        mRollPagerView.update(photo);
        mRollPagerView.stopAutoPlay();
        mRollPagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first of 3 pictures reads "1/3".
                tvVpCount.setText((position + 1) + "/" + photo.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the label before any page change fires; with no pictures it reads "1/0".
        tvVpCount.setText("1/" + photo.size());
    }


    @Override
    public void loadData() {
        getData();
    }


    @OnClick({R.id.back, R.id.btn_jian, R.id.btn_jia, R.id.btn_lianxikefu, R.id.btn_gouwuche, R.id.btn_addshopcate, R.id.btn_pay, R.id.btn_shoucang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_jian:
                // Minus only acts above 1, so the button never takes a spec below one. The field
                // allcount drops in step with selecount.
                if (selecount > 1) {
                    if (labes.getList().size() != 0) {
                        selecount--;
                        allcount--;
                        tvCount.setText(selecount + "");

                        List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> list = labes.getList();
                        ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = list.get(position);
                        bean.setSelecount(selecount);
                        // Hands the updated bean and its index back to labes so the spec list
                        // holds the new count.
                        labes.setOnlyData(bean, position);

                        // Refreshes the cart badge from stored data; the badge counts cart
                        // entries, not quantities.
                        setShopcatenum();
                        if(selecount==0){
                            select_ll.setBackground(getResources().getDrawable(R.mipmap.noselect));
                        }
                    }
                }
                break;
            case R.id.btn_jia:
                if (labes.getList().size() != 0) {
                    // Caps the quantity at the current spec's stock; with stock 2 and a count of
                    // 2, further taps are ignored.
                    if (selecount < kuncunnum) {
                        selecount++;
                        allcount++;
                        tvCount.setText(selecount + "");
                        List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> list = labes.getList();

                        ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = list.get(position);
                        bean.setSelecount(selecount);
                        labes.setOnlyData(bean, position);
                        setShopcatenum();
                        select_ll.setBackground(getResources().getDrawable(R.mipmap.yesselect));
                    }
                }
                break;
            case R.id.btn_lianxikefu://联系客服
                if (data != null) {
                    startChat(data);
                } else {
                    showToast("数据获取中...");
                }
                break;
            case R.id.btn_gouwuche://购物车
                // Closes this screen and the listed screens through the base class helper, then
                // posts a PlaceOrderMsg of type 1 on the default EventBus for any subscriber that
                // switches to the cart.
                finishActivity(MyBrowseActivity.class);
                finishActivity(MyCollectionActivity.class);
                finishActivity(PlaceOrderActivity.class);
                finishActivity(OrderDetailsActivity.class);
                finish();
                PlaceOrderMsg msg = new PlaceOrderMsg();
                msg.setType(1);
                EventBus.getDefault().post(msg);


                break;
            case R.id.btn_shoucang://收藏
                addCollection();
                break;
            case R.id.btn_addshopcate://添加进购物车
                // Does nothing when labes has no specs, and asks for a quantity when the current
                // spec's count is 0. Otherwise addCate writes the cart and resets the count to 0
                // before the badge is refreshed.
                if (labes.getList().size() != 0) {
                    ViewGoodInfoAppResult.DataBean.GoodStandardBean standardBean = labes.getList().get(position);
                    if (standardBean.getSelecount() == 0) {
                        showToast("请选择商品数量");
                    } else {
                        addCate(standardBean);
                        showToast("加入购物车成功");
                        setShopcatenum();
                    }
                }
                break;
            case R.id.btn_pay: //下单
                if (data != null) {
                    downOrder();

                } else {
                    showToast("数据获取中...");
                }

                break;
        }
    }

    /**
     * Sends the user token and product id. The icon afterwards follows the isCollect value in the
     * response, not a local flag, so the same call both adds and removes the favourite.
     */
    private void addCollection() {
        CollectGoodParams p=new CollectGoodParams();
        p.setCusUserId(getToken()+"");
        p.setGoodInfoId(gid+"");

        ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
        s.collectGood(p).enqueue(new Callback<CollectGoodResult>() {
            @Override
            public void onResponse(Call<CollectGoodResult> call, Response<CollectGoodResult> response) {
                CollectGoodResult body = response.body();
                if (body == null) {
                    // A missing body is routed to onFailure, so it is handled the same way as a
                    // transport error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag()==1){
                    if(body.getData().getIsCollect()==1){
                        showToast("收藏成功");
                        btnShoucang.setImageResource(R.mipmap.shoucangla);
                    }else{
                        showToast("取消收藏");
                        btnShoucang.setImageResource(R.mipmap.wodeshoucang);
                    }
                }else{
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CollectGoodResult> call, Throwable t) {

            }
        });
    }


    /**
     * Merges the chosen spec into the stored cart JSON. An entry with the same spec id gets the
     * new quantity added to it; otherwise a new entry is appended. The per-product total is then
     * recomputed and saved, and the chosen spec's quantity is reset.
     */
    private void addCate(ViewGoodInfoAppResult.DataBean.GoodStandardBean adapterbean) {

        String shopDataBean = Remember.getString("ShopDataBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();

        // An empty string means no cart has been saved yet, and the else branch creates one with a
        // single entry.
        if (!shopDataBean.equals("")) {
            ShopDataBean bean = gson.fromJson(shopDataBean, ShopDataBean.class);
            List<ShopDataBean.ListBean> list = bean.getList();
            int count = 0;
            //标志位 是否存在该商品 查看存在不存在该商品
            for (int i = 0; i < list.size(); i++) {
                ShopDataBean.ListBean listBean = list.get(i);
                // Matches on spec id. For example, a stored entry with count 2 for gSid 7, plus
                // selecount 3, becomes 5.
                if (listBean.getGoodStandId() == gSid) {//存在
                    count++;//存在数+1
                    //找到gSid写入和对应商品 重新添加数量
                    int goodCount = listBean.getGoodCount();

                    listBean.setGoodStandId(gSid);
                    listBean.setGoodInfoId(gid);
                    listBean.setGoodCount(selecount + goodCount);

                    //先找出所有商品数量 再写入数据库 方便遍历计算所有商品数量


                    List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> adapterlist = labes.getList();
                    // This local allcount is separate from the field; it sums selecount over every
                    // spec in labes.
                    int allcount = 0;
                    for (int j = 0; j < adapterlist.size(); j++) {
                        allcount = allcount + adapterlist.get(j).getSelecount();
                    }

                    listBean.setGoodallcount(allcount);
                    list.set(i, listBean);

                }
            }

            // No entry had this spec id, so a new one is appended with the current quantity.
            if (count == 0) {
                ShopDataBean.ListBean listBean = new ShopDataBean.ListBean();
                listBean.setGoodStandId(gSid);
                listBean.setGoodInfoId(gid);
                listBean.setGoodCount(selecount);
                List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> adapterlist = labes.getList();
                int allcount = 0;
                for (int j = 0; j < adapterlist.size(); j++) {
                    allcount = allcount + adapterlist.get(j).getSelecount();
                }
                listBean.setGoodallcount(allcount);

                list.add(listBean);
            }

            // Sums goodCount over the entries for this product id. For example, entries of 2 and 3
            // for gid 5 give 5, and that total is then written into the goodallcount of every
            // entry in the list.
            int allcount = 0;

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGoodInfoId() == gid) {
                    allcount = allcount + list.get(i).getGoodCount();

                }
            }

            for (int i = 0; i < list.size(); i++) {
                ShopDataBean.ListBean listBean = list.get(i);
                listBean.setGoodallcount(allcount);
            }

            bean.setList(list);
            // The whole cart is written back as one JSON string, which setShopcatenum reads right
            // after.
            Remember.putString("ShopDataBean", gson.toJson(bean));

        } else {
            ShopDataBean bean = new ShopDataBean();
            List<ShopDataBean.ListBean> list = new ArrayList<>();
            ShopDataBean.ListBean listBean = new ShopDataBean.ListBean();
            listBean.setGoodStandId(gSid);
            listBean.setGoodInfoId(gid);
            listBean.setGoodCount(selecount);

            List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> adapterlist = labes.getList();
            int allcount = 0;
            for (int j = 0; j < adapterlist.size(); j++) {
                allcount = allcount + adapterlist.get(j).getSelecount();
            }
            listBean.setGoodallcount(allcount);

            list.add(listBean);
            bean.setList(list);
            Remember.putString("ShopDataBean", gson.toJson(bean));
        }

        List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> list = labes.getList();

        // Finds the index of the added spec by GSid, so the reset below targets the right label;
        // it stays 0 if no spec matches.
        int position = 0;
       for(int i=0;i<list.size();i++){
           ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = list.get(i);
           if(adapterbean.getGSid()==bean.getGSid()){
               position = i;
           }
       }



        // Resets the field counters and the spec's stored quantity after adding, so the next add
        // starts from 0 and the minus button cannot act until plus is pressed.
        selecount=0;
        allcount=0;



        adapterbean.setSelecount(0);

        labes.setOnlyData(adapterbean,position);
        tvCount.setText("0");

    }

    /**
     * Fetches the product for gid and the user token, then fills the screen. It also fills the
     * banner pictures, marks the first spec as selected, and gives every in-stock spec a starting
     * quantity of 1.
     */
    private void getData() {
        ViewGoodInfoAppParams params = new ViewGoodInfoAppParams();
        params.setGId("" + gid);
        params.setcUid(getToken());
        ShopReposition s = RetrofitManger.initRetrofitJava2().create(ShopReposition.class);
        s.viewGoodInfoApp(params).enqueue(new Callback<ViewGoodInfoAppResult>() {
            @Override
            public void onResponse(Call<ViewGoodInfoAppResult> call, Response<ViewGoodInfoAppResult> response) {
                ViewGoodInfoAppResult body = response.body();
                // The whole callback is wrapped in try, so any exception, including a null body
                // from a failed response, ends in the "data fetch failed" toast, and any steps
                // after the failing one are skipped.
                try {
                    if (body.getFlag() == 1) {
                        data = body.getData();
                        List<ViewGoodInfoAppResult.DataBean.GoodBigPicBean> bigPic = data.getGoodBigPic();
                        for (int i = 0; i < bigPic.size(); i++) {
                            photo.add(bigPic.get(i).getPicUrl());
                        }
                        if (body.getData().getGoodInfo().getDanwei() != null) {
                            tv_danwei.setText(body.getData().getGoodInfo().getDanwei() + "");
                        }
                        // Called after photo is filled, so the banner and the counter start with
                        // the full list.
                        initViewpager();

                        ViewGoodInfoAppResult.DataBean.GoodInfoBean info = data.getGoodInfo();
                        if (info != null) {
                            if (info.getGoodName() != null) {
                                tvShopname.setText(info.getGoodName());
                            }
                            Glide.with(ShopInfoActivity.this).load(info.getAgentUserPic()).into(ivShopimg);

                            if (info.getAgentUserName() != null) {
                                tvDianpuName.setText(info.getAgentUserName());
                            }
                            if (info.getStoreAddress() != null) {
                                tvDianpuaddress.setText("地址：" + info.getStoreAddress());
                            }
                            if (info.getTelPhone() != null) {
                                tvPianpuTel.setText("联系方式：" + info.getTelPhone());
                            }

                            // The favourite icon starts from the server's isCollect; addCollection
                            // later switches it from each response.
                            isCollect = info.getIsCollect();
                            if(info.getIsCollect()==1){
                                btnShoucang.setImageResource(R.mipmap.shoucangla);
                            }else{
                                btnShoucang.setImageResource(R.mipmap.wodeshoucang);
                            }

                            // Adds one inflated image per detail picture, each as tall as the
                            // screen width. Glide delivers the bitmap later, and it is set as the
                            // view's background.
                            List<ViewGoodInfoAppResult.DataBean.GoodDetailPicBean> pic = body.getData().getGoodDetailPic();
                            for (int i = 0; i < pic.size(); i++) {
                                View inflate = LayoutInflater.from(ShopInfoActivity.this).inflate(R.layout.shopinfo_addimg, null);
                                final ImageView image = (ImageView) inflate.findViewById(R.id.iv_guanggao);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                                layoutParams.height = widthPixels;
                                image.setLayoutParams(layoutParams);


                                Glide.with(ShopInfoActivity.this).load(pic.get(i).getPicUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        image.setBackground(new BitmapDrawable(resource));
                                    }
                                });

                                add_shopimg.addView(inflate);
                            }
                            if (info.getInitMoney() != null) {
                                tvYunfei.setText("运费：" + info.getInitMoney() + "元");
                            } else {
                                tvYunfei.setText("运费：0元");
                            }
                            if (info.getSalesCount() != null) {
                                tvXiaoliang.setText("月销：" + info.getSalesCount() + "件");
                            } else {
                                tvXiaoliang.setText("月销：0件");
                            }
                            if (info.getCollectCount() != null) {
                                tvShoucang.setText("收藏：" + info.getCollectCount() + "人");
                            } else {
                                tvShoucang.setText("收藏：0人");
                            }
                            tvShoppinpai.setText(info.getGoodBrand());
                            tvShopaddress.setText(info.getProduceAddress());

                            if (info.getIsStore() == 1) {
                                tv_istore.setText("现货产品");
                                isstore.setText("现货：");
                            } else {
                                tv_istore.setText("一周内到货");
                                isstore.setText("非现货：");
                            }

                        }
                        List<ViewGoodInfoAppResult.DataBean.MarketInfoBean> marketInfo = data.getMarketInfo();

                        // Builds the offer text with a leading comma before each part. For
                        // example, free delivery over 50 plus one 100 off 10 offer gives ",满50免费送
                        // ,满100优惠10元".
                        StringBuffer buffer = new StringBuffer();

                        ViewGoodInfoAppResult.DataBean.fBean post = data.getFreePost();
                        if(post!=null){
                            if(post.getMoney()!=null){
                                buffer.append(",满"+post.getMoney()+"免费送 ");
                            }
                        }
                        for (int i = 0; i < marketInfo.size(); i++) {
                            buffer.append(",满" + marketInfo.get(i).getTotalAmount() + "优惠" + marketInfo.get(i).getMinusAmount() + "元");
                        }
                        if (buffer.toString().length() != 0) {
                            // substring(1) drops the first leading comma; an empty buffer shows
                            // "无" instead.
                            tvShopyouhui.setText("优惠：" + buffer.substring(1, buffer.toString().length()));
                        } else {
                            tvShopyouhui.setText("优惠：无");
                        }

                        List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> goodStandard = data.getGoodStandard();
                        // The first spec sets the price and stock shown before any spec is tapped,
                        // and kuncunnum takes its stock.
                        if (goodStandard.size() != 0) {
                            tvShopprice.setText("￥" + goodStandard.get(0).getPrice());
                            tvShopkucunNum.setText("库存" + goodStandard.get(0).getGoodStock());
                            kuncunnum = goodStandard.get(0).getGoodStock();
                        } else {
                            tvShopprice.setText("￥0");
                            tvShopkucunNum.setText("库存0");
                        }

                        if (goodStandard.size() != 0) {
                            ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = goodStandard.get(0);
                            gSid = bean.getGSid();
                            // Only beans with isSelect true go into the order in downOrder, and
                            // only the first spec is marked here.
                            bean.setSelect(true);
                        }
                        setShopcatenum();
                        // Hides the spec picker unless the product reports isFormat 1.
                        if (body.getData().getGoodInfo().getIsFormat() != 1) {//是否有多规格   1有多规格
                            labes.setVisibility(View.GONE);
                            isVguige.setVisibility(View.GONE);
                        }


                        // Gives each in-stock spec a starting quantity of 1 and counts it in
                        // allcount. For example, stocks 5, 0 and 2 give counts 1, 0 and 1, with
                        // allcount 2.
                        for(int i=0;i<goodStandard.size();i++){
                            ViewGoodInfoAppResult.DataBean.GoodStandardBean bean = goodStandard.get(i);


                            if(bean.getGoodStock()>0){
                                bean.setSelecount(1);
                                allcount++;
                            }
                        }
                        // get(0) throws IndexOutOfBoundsException when there are no specs, and
                        // that case shows a quantity of 0.
                        try {
                            if(goodStandard.get(0).getSelecount()!=0){
                                tvCount.setText("1");
                                selecount=1;
                            }
                        }catch (IndexOutOfBoundsException e){
                            tvCount.setText("0");
                            selecount=0;
                        }

                        // Hands the prepared spec list to labes; its click handler and the plus
                        // and minus buttons index into this same list.
                        labes.setLables(goodStandard, true);


                    } else {
                        showToast(body.getMessage());
                    }
                } catch (Exception e) {
                    showToast("数据获取失败");
                }

            }

            @Override
            public void onFailure(Call<ViewGoodInfoAppResult> call, Throwable t) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts a ShopCateCountMsg on the default EventBus so any subscriber can refresh its cart
        // count after this screen closes.
        setResult(RESULT_CANCELED);
        EventBus.getDefault().post(new ShopCateCountMsg());
    }

    /**
     * Shows the number of stored cart entries on the badge. For example, 5 entries show "5" and
     * 120 show "99+"; the badge is hidden when there is no stored cart or the list is empty.
     */
    private void setShopcatenum() {
        String json = Remember.getString("ShopDataBean", "");
        Gson gson = new GsonBuilder().serializeNulls().create();

        if (!json.equals("")) {
            ShopDataBean bean = gson.fromJson(json, ShopDataBean.class);
            List<ShopDataBean.ListBean> list = bean.getList();
            if (list.size() == 0) {
                tvGouwucheNum.setVisibility(View.GONE);
            } else {
                tvGouwucheNum.setVisibility(View.VISIBLE);
                if (list.size() < 100) {
                    tvGouwucheNum.setText(list.size() + "");
                } else {
                    tvGouwucheNum.setText("99+");
                }
            }
        } else {
            tvGouwucheNum.setVisibility(View.GONE);
        }

    }


    /**
     * RongIM callback; the userId argument is not read. It sets the current user from stored
     * values, refreshes the cache for the peer that startChat stored under the keys ending in
     * "TO", and returns that peer.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo info = new UserInfo(Remember.getString("DSADASDSADASD", ""), Remember.getString("MYNAMEIS", ""), Uri.parse(Remember.getString("IVATARRONGJGWKIR", "")));
        RongIM.getInstance().setCurrentUserInfo(info);

        Uri uri = Uri.parse(Remember.getString("IVATARRONGJGWKIRTO", ""));
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(Remember.getString("DSADASDSADASDTO", ""),
                Remember.getString("MYNAMEISTO", ""), uri));
        return new UserInfo(Remember.getString("DSADASDSADASDTO", ""), Remember.getString("MYNAMEISTO", ""),
                uri);
    }


    /**
     * 开聊
     */
    private void startChat(ViewGoodInfoAppResult.DataBean body) {

        // Returns without opening a chat when the agent name is null or empty. The chat target id
        // is the agent id prefixed with "AGENT".
        ViewGoodInfoAppResult.DataBean.GoodInfoBean user = body.getGoodInfo();
        if (TextUtils.isEmpty("" + user.getAgentUserId()) || TextUtils.isEmpty(user.getAgentUserName())) {
            return;
        }


        RongIM.setUserInfoProvider(this, true);
        if (RongIM.getInstance() != null) {
            // Stores the peer's id, name and picture under the keys that getUserInfo reads back,
            // before the chat starts.
            Remember.putString("DSADASDSADASDTO", "AGENT" + user.getAgentUserId());
            Remember.putString("MYNAMEISTO", user.getAgentUserName());
            Remember.putString("IVATARRONGJGWKIRTO", user.getAgentUserPic());
            RongIM.setUserInfoProvider(this, true);
            RongIM.getInstance().startPrivateChat(this, "AGENT" + user.getAgentUserId(), user.getAgentUserName());
        }
    }

    /**
     * Builds an order from the specs marked selected and their quantities. It stops with a toast
     * when none has a nonzero count or when allcount is 0; on success it opens PlaceOrderActivity
     * with the server result.
     */
    private void downOrder() {
        // The loading dialog is dismissed on every exit: both early returns, the end of
        // onResponse, and onFailure.
        DialogManager.showLoading(this);

        AddGoodOrderParams params = new AddGoodOrderParams();
        params.setCusUserId(getToken());
        params.setSiteId(siteIdBean.getBindid());

        List<AddGoodOrderParams.DetailListBean> detailList = params.getDetailList();


        List<ViewGoodInfoAppResult.DataBean.GoodStandardBean> goodStandard = labes.getList();
        int count =0;
        for (int i = 0; i < goodStandard.size(); i++) {
            ViewGoodInfoAppResult.DataBean.GoodStandardBean standardBean = goodStandard.get(i);

            // count covers only the selected spec, and only when its count is nonzero. Only specs
            // with isSelect() go into the detail list.
            if(standardBean.isSelect() && standardBean.getSelecount()!=0){
                count++;
            }

            if (standardBean.isSelect()) {
                AddGoodOrderParams.DetailListBean bean=new AddGoodOrderParams.DetailListBean();
                bean.setGoodStandardId(standardBean.getGSid());
                bean.setGoodInfoId(standardBean.getGoodInfoId());
                bean.setCount(standardBean.getSelecount());
                detailList.add(bean);
            }
        }

        if(count==0){
            showToast("请选择商品数量");
            DialogManager.dimissDialog();
            return;
        }



        params.setDetailList(detailList);


        // The field allcount, kept in step by plus, minus and addCate, is checked as well as the
        // per-spec count above.
        if(allcount==0){
            showToast("请选择商品");
            DialogManager.dimissDialog();
            return;
        }

        OrderReoisition o = RetrofitManger.initRetrofitJava2().create(OrderReoisition.class);
        o.addOrder(params).enqueue(new Callback<AddGoodOrderResult>() {
            @Override
            public void onResponse(Call<AddGoodOrderResult> call, Response<AddGoodOrderResult> response) {
                AddGoodOrderResult body = response.body();
                if (body == null) {
                    // A missing body is handled like a transport error, showing the network toast
                    // and dismissing the dialog.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag() == 1) {
                    // Passes the whole result as a Serializable extra under "orderDetails" for the
                    // order screen.
                    Intent intent = new Intent(ShopInfoActivity.this, PlaceOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderDetails", body);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showToast(body.getMessage());
                }
                DialogManager.dimissDialog();
            }

            @Override
            public void onFailure(Call<AddGoodOrderResult> call, Throwable t) {
                showToast("请检查网络");
                DialogManager.dimissDialog();
            }
        });


    }
}
