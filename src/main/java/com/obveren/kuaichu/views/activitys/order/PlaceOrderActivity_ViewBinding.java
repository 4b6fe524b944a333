/*
 * Binds the views of a PlaceOrderActivity layout to fields on the given activity and sends clicks
 * on six of them to its one onViewClicked method; unbind reverses both steps. The constructor
 * finds each view by resource id under the source view and throws if one is missing or has the
 * wrong type, with the field name in the error text so a layout mismatch is easy to trace. Each
 * view that gets a listener is also kept in a private field, because unbind needs it to detach the
 * listener after the activity's fields are cleared. The constructor runs first, and unbind may run
 * only once.
 */
package com.obveren.kuaichu.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.widght.ContainsEmojiEditText;

/**
 * T is generic so that a subclass of PlaceOrderActivity can use the same bindings. unbind sets
 * target to null, and after that this binder cannot be used again.
 */
public class PlaceOrderActivity_ViewBinding<T extends PlaceOrderActivity> implements Unbinder {
    protected T target;
    /**
     * These private fields hold each view that has a listener, apart from the target's own fields.
     * The back view has no target field, so backView is the only reference unbind has to it.
     */
    private View isMoreshopView;
    private View llWeixinView;
    private View llZhifubaoView;
    private View llHuofuView;
    private View submintOrderdownView;
    private View backView;

    @UiThread
    public PlaceOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each plain binding finds and casts the view in one call. A view whose class does not
        // match the requested type makes the call fail, so the field is never assigned the wrong
        // kind of view.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.ivShopimg = Utils.findRequiredViewAsType(source, R.id.iv_shopimg, "field 'ivShopimg'", ImageView.class);
        target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
        target.tvShopguige = Utils.findRequiredViewAsType(source, R.id.tv_shopguige, "field 'tvShopguige'", TextView.class);
        target.tvShopdanjia = Utils.findRequiredViewAsType(source, R.id.tv_shopdanjia, "field 'tvShopdanjia'", TextView.class);
        target.btnJian = Utils.findRequiredViewAsType(source, R.id.btn_jian, "field 'btnJian'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.btnJia = Utils.findRequiredViewAsType(source, R.id.btn_jia, "field 'btnJia'", TextView.class);
        target.isOneshop = Utils.findRequiredViewAsType(source, R.id.is_oneshop, "field 'isOneshop'", LinearLayout.class);
        target.ivMoreshopimg1 = Utils.findRequiredViewAsType(source, R.id.iv_moreshopimg1, "field 'ivMoreshopimg1'", ImageView.class);
        target.ivMoreshopimg2 = Utils.findRequiredViewAsType(source, R.id.iv_moreshopimg2, "field 'ivMoreshopimg2'", ImageView.class);
        target.ivMoreshopimg3 = Utils.findRequiredViewAsType(source, R.id.iv_moreshopimg3, "field 'ivMoreshopimg3'", ImageView.class);
        // A view that is both a field and a click target is first found as a plain View and then
        // cast for the field. That way the same instance gets the listener and is stored for
        // unbind.
        View view = Utils.findRequiredView(source, R.id.is_moreshop, "field 'isMoreshop' and method 'onViewClicked'");
        target.isMoreshop = Utils.castView(view, R.id.is_moreshop, "field 'isMoreshop'", LinearLayout.class);
        isMoreshopView = view;
        // DebouncingOnClickListener ignores clicks that come right after one it has just handled,
        // so a fast double tap calls onViewClicked only once. Every listener here passes the
        // clicked view, so the activity can tell the six apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // edBeizhu is bound as ContainsEmojiEditText, so the layout must declare that class or the
        // cast fails.
        target.edBeizhu = Utils.findRequiredViewAsType(source, R.id.ed_beizhu, "field 'edBeizhu'", ContainsEmojiEditText.class);
        target.tvShopprice = Utils.findRequiredViewAsType(source, R.id.tv_shopprice, "field 'tvShopprice'", TextView.class);
        target.lookYouhui = Utils.findRequiredViewAsType(source, R.id.look_youhui, "field 'lookYouhui'", ImageView.class);
        target.tvYouhuiprice = Utils.findRequiredViewAsType(source, R.id.tv_youhuiprice, "field 'tvYouhuiprice'", TextView.class);
        target.lookYunfei = Utils.findRequiredViewAsType(source, R.id.look_yunfei, "field 'lookYunfei'", ImageView.class);
        target.tvYunshuprice = Utils.findRequiredViewAsType(source, R.id.tv_yunshuprice, "field 'tvYunshuprice'", TextView.class);
        target.tvAllrice = Utils.findRequiredViewAsType(source, R.id.tv_allrice, "field 'tvAllrice'", TextView.class);
        target.ivChooseWeixin = Utils.findRequiredViewAsType(source, R.id.iv_choose_weixin, "field 'ivChooseWeixin'", ImageView.class);
        target.ivChooseZhifubao = Utils.findRequiredViewAsType(source, R.id.iv_choose_zhifubao, "field 'ivChooseZhifubao'", ImageView.class);
        target.ivChooseHuofu = Utils.findRequiredViewAsType(source, R.id.iv_choose_huofu, "field 'ivChooseHuofu'", ImageView.class);
        target.shiji_price = Utils.findRequiredViewAsType(source, R.id.shiji_price, "field 'shiji_price'", TextView.class);
        target.btn_orderdown = Utils.findRequiredViewAsType(source, R.id.btn_orderdown, "field 'btn_orderdown'", TextView.class);
        target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
        target.ll_xiaorder = Utils.findRequiredViewAsType(source, R.id.ll_xiaorder, "field 'll_xiaorder'", LinearLayout.class);
        target.ll_submitorder = Utils.findRequiredViewAsType(source, R.id.ll_submitorder, "field 'll_submitorder'", LinearLayout.class);
        target.tv_shopnum = Utils.findRequiredViewAsType(source, R.id.tv_shopnum, "field 'tv_shopnum'", TextView.class);
        // The ll_weixin, ll_zhifubao and ll_huofu rows follow the same pattern as isMoreshop. Each
        // one is cast to LinearLayout for the field and kept privately so its listener can be
        // removed later.
        view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'll_weixin' and method 'onViewClicked'");
        target.ll_weixin = Utils.castView(view, R.id.ll_weixin, "field 'll_weixin'", LinearLayout.class);
        llWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_zhifubao, "field 'll_zhifubao' and method 'onViewClicked'");
        target.ll_zhifubao = Utils.castView(view, R.id.ll_zhifubao, "field 'll_zhifubao'", LinearLayout.class);
        llZhifubaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_huofu, "field 'll_huofu' and method 'onViewClicked'");
        target.ll_huofu = Utils.castView(view, R.id.ll_huofu, "field 'll_huofu'", LinearLayout.class);
        llHuofuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // submint_orderdown is cast to TextView, unlike the LinearLayout rows. Its spelling must
        // match both the resource id and the activity field.
        view = Utils.findRequiredView(source, R.id.submint_orderdown, "field 'submint_orderdown' and method 'onViewClicked'");
        target.submint_orderdown = Utils.castView(view, R.id.submint_orderdown, "field 'submint_orderdown'", TextView.class);
        submintOrderdownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back view is looked up only to attach its click listener. No target field holds it,
        // so backView is its only reference.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local so the null check and the clearing use the same value. A
        // second call finds it null and throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.tvRight = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.ivShopimg = null;
        target.tvShopname = null;
        target.tvShopguige = null;
        target.tvShopdanjia = null;
        target.btnJian = null;
        target.tvCount = null;
        target.btnJia = null;
        target.isOneshop = null;
        target.ivMoreshopimg1 = null;
        target.ivMoreshopimg2 = null;
        target.ivMoreshopimg3 = null;
        target.isMoreshop = null;
        target.edBeizhu = null;
        target.tvShopprice = null;
        target.lookYouhui = null;
        target.tvYouhuiprice = null;
        target.lookYunfei = null;
        target.tvYunshuprice = null;
        target.tvAllrice = null;
        target.ivChooseWeixin = null;
        target.ivChooseZhifubao = null;
        target.ivChooseHuofu = null;
        target.shiji_price = null;
        target.btn_orderdown = null;
        target.tv_more = null;
        target.ll_xiaorder = null;
        target.ll_submitorder = null;
        target.tv_shopnum = null;
        target.ll_weixin = null;
        target.ll_zhifubao = null;
        target.ll_huofu = null;
        target.submint_orderdown = null;

        // Each listener is set to null before its view reference is dropped, because the anonymous
        // listener captures target. A view that outlived the activity would otherwise keep the
        // activity reachable.
        isMoreshopView.setOnClickListener(null);
        isMoreshopView = null;
        llWeixinView.setOnClickListener(null);
        llWeixinView = null;
        llZhifubaoView.setOnClickListener(null);
        llZhifubaoView = null;
        llHuofuView.setOnClickListener(null);
        llHuofuView = null;
        submintOrderdownView.setOnClickListener(null);
        submintOrderdownView = null;
        backView.setOnClickListener(null);
        backView = null;

        // target is cleared last, so a repeated call fails at the check above.
        this.target = null;
    }
}
