/*
 * Shows a dialog to choose a spec of one goods item and how many of it. On open it fills the name,
 * price, stock and count from the first spec and marks that spec selected; the label layout lists
 * the specs, and tapping one makes it current (oldposition) and refreshes price, count and stock.
 * The minus, plus and add controls change the current spec's selecount within 0 to goodStock,
 * write the layout's list back into the item and post a Guigecountmsg with the item and the
 * caller's position on EventBus. The two static fields are shared by every dialog shown.
 */
package com.obveren.kuaichu.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.event.Guigecountmsg;
import com.obveren.kuaichu.domain.result.shop.ListGoodInfoBySiteAppResult.DataBean;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.kuaichu.views.widght.LineBreakLayout;
import com.obveren.myutils.tool.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GuigeDialog {
    /**
     * Index of the current spec in the label layout's list; reset to 0 on each showDialog, so the
     * first spec is current until another is tapped.
     */
    private static int oldposition = 0;
    /**
     * Last item shown or updated by any dialog, written on open and after each count change.
     */
    public static DataBean beans;

    public static void showDialog(final Context mContext, final DataBean bean, final List<DataBean.GoodStandardListBean> list, final int positions){

        // The dialog is shown before its window content is set, because show() installs the
        // default AlertDialog layout and would replace content set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.dialog_guige);
        beans = bean;
        TextView tvShopname = (TextView) alertDialog.getWindow().findViewById(R.id.tv_shopname);
        RelativeLayout layout = (RelativeLayout) alertDialog.getWindow().findViewById(R.id.rl);
        final TextView ll_spec = (TextView) alertDialog.getWindow().findViewById(R.id.ll_spec);
        ImageView btnClose = (ImageView) alertDialog.getWindow().findViewById(R.id.btn_close);
        final LineBreakLayout labelLayout = (LineBreakLayout) alertDialog.getWindow().findViewById(R.id.labes);
        final TextView tvPrice = (TextView) alertDialog.getWindow().findViewById(R.id.tv_price);
        final TextView tvKucunnum = (TextView) alertDialog.getWindow().findViewById(R.id.tv_kucunnum);
        final TextView btnJian = (TextView) alertDialog.getWindow().findViewById(R.id.btn_jian);
        final TextView tvCount = (TextView) alertDialog.getWindow().findViewById(R.id.tv_count);
        final TextView btnJia = (TextView) alertDialog.getWindow().findViewById(R.id.btn_jia);
        final LinearLayout select_ll = (LinearLayout) alertDialog.getWindow().findViewById(R.id.select_ll);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        tvShopname.setText(bean.getGoodName());

        oldposition = 0;
        //弹框数据
        if (list.size() != 0) {
            tvPrice.setText(list.get(0).getPrice() + "");
            // Stock above 10000 reads as 9999+; exactly 10000 still shows as 10000.
            if (list.get(0).getGoodStock() > 10000) {
                tvKucunnum.setText("库存" + "9999+件");
            }else{
                tvKucunnum.setText("库存" + list.get(0).getGoodStock() + "件");
            }
            // A non-zero count shows the stepper and hides the add button; zero shows the reverse.
            if (list.get(0).getSelecount() > 0) {
                tvCount.setText(list.get(0).getSelecount() + "");
                select_ll.setVisibility(View.VISIBLE);
                ll_spec.setVisibility(View.GONE);
                select_ll.setBackground(mContext.getResources().getDrawable(R.mipmap.yesselect));



            }else{
                select_ll.setVisibility(View.GONE);
                ll_spec.setVisibility(View.VISIBLE);
                select_ll.setBackground(mContext.getResources().getDrawable(R.mipmap.noselect));

                tvCount.setText("0");

            }
            // The first spec is marked selected in the caller's list, so plus and add work without
            // a tap on a label.
            DataBean.GoodStandardListBean listBean = list.get(0);
            listBean.setSelect(true);
            list.set(0,listBean);

        }else{
            // With no specs, price and stock show 0 and minus is made unclickable.
            tvPrice.setText("0");
            tvKucunnum.setText("库存" + "0件");
            btnJian.setClickable(false);
            select_ll.setVisibility(View.GONE);
            ll_spec.setVisibility(View.VISIBLE);

        }
        // The price of the last selected spec in the list replaces the one set above.
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isSelect()){
                tvPrice.setText(list.get(i).getPrice());
            }
        }
        labelLayout.setLables(list,true);

        // 选择规格
        labelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped index becomes the spec that minus, plus and add act on.
                oldposition = position;
                labelLayout.setSelect(position);
                List<DataBean.GoodStandardListBean> adapterList = labelLayout.getList();
                beans.setGoodStandardList(adapterList);

                tvPrice.setText(list.get(position).getPrice());
                DataBean.GoodStandardListBean goodStandardListBean = adapterList.get(position);
                tvCount.setText(goodStandardListBean.getSelecount() + "");
                // A zero count disables minus and brings back the add button.
                if(goodStandardListBean.getSelecount() == 0){
                    btnJian.setClickable(false);
                    select_ll.setVisibility(View.GONE);
                    ll_spec.setVisibility(View.VISIBLE);
                }else{
                    btnJian.setClickable(true);
                    select_ll.setVisibility(View.VISIBLE);
                    ll_spec.setVisibility(View.GONE);
                    select_ll.setBackground(mContext.getResources().getDrawable(R.mipmap.yesselect));
                }
                if (goodStandardListBean.getGoodStock() > 10000) {
                    tvKucunnum.setText("库存" + "9999+件");
                }else{
                    tvKucunnum.setText("库存" + goodStandardListBean.getGoodStock() + "件");
                }
            }
        });
        //减
        btnJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labelLayout != null) {
                    // The current spec is read from the layout's list on each tap, so changes made
                    // through setnewData are seen.
                    final DataBean.GoodStandardListBean shop = labelLayout.getList().get(oldposition);
                    boolean select = shop.isSelect();
                    if(!select){
                        Toaster.showToast(mContext,"请选择商品");
                    }else{
                        int selecount = shop.getSelecount();
                        // The count never drops below 0; from 1 it goes to 0, and the check below
                        // then hides the stepper.
                        if(selecount >= 1){
                            selecount = selecount-1;
                            tvCount.setText(selecount + "");
                            shop.setSelecount(selecount);
                            labelLayout.setnewData(oldposition,shop);
                            bean.setGoodStandardList(labelLayout.getList());
                            beans = bean;
                            // The event carries the whole updated item and the position given at
                            // open, not the spec index.
                            EventBus.getDefault().post(new Guigecountmsg(beans,positions));
                        }
                        if(selecount == 0){
                            select_ll.setVisibility(View.GONE);
                            ll_spec.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        //加
        btnJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labelLayout != null) {
                    final DataBean.GoodStandardListBean shop = labelLayout.getList().get(oldposition);

                    boolean select = shop.isSelect();
                    if(!select){
                        Toaster.showToast(mContext,"请选择商品");
                    }else{
                        int selecount = shop.getSelecount();
                        int goodStock = shop.getGoodStock();
                        // The count is capped at stock: with stock 2 and count 2, a tap changes
                        // nothing and posts no event.
                        if(selecount < goodStock){
                            selecount = selecount+1;
                            tvCount.setText(selecount + "");
                            shop.setSelecount(selecount);
                            labelLayout.setnewData(oldposition,shop);
                            bean.setGoodStandardList(labelLayout.getList());
                            beans = bean;
                            EventBus.getDefault().post(new Guigecountmsg(beans,positions));
                            select_ll.setVisibility(View.VISIBLE);
                            ll_spec.setVisibility(View.GONE);
                            select_ll.setBackground(mContext.getResources().getDrawable(R.mipmap.yesselect));
                        }

                    }
                }
            }
        });

        // The add button does the same as plus, so the first tap sets the count to 1 and shows the
        // stepper. With no specs it does nothing.
        ll_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labelLayout != null && labelLayout.getList().size() != 0) {
                    final DataBean.GoodStandardListBean shop = labelLayout.getList().get(oldposition);
                    boolean select = shop.isSelect();
                    if(!select){
                        Toaster.showToast(mContext,"请选择商品");
                    }else{
                        int selecount = shop.getSelecount();
                        int goodStock = shop.getGoodStock();
                        if(selecount < goodStock){
                            selecount = selecount+1;
                            tvCount.setText(selecount + "");
                            shop.setSelecount(selecount);
                            labelLayout.setnewData(oldposition,shop);
                            bean.setGoodStandardList(labelLayout.getList());
                            beans = bean;
                            EventBus.getDefault().post(new Guigecountmsg(beans,positions));
                            select_ll.setVisibility(View.VISIBLE);
                            ll_spec.setVisibility(View.GONE);
                            select_ll.setBackground(mContext.getResources().getDrawable(R.mipmap.yesselect));
                        }
                    }
                }
            }
        });

        // Back dismisses the dialog, while a touch outside it does not.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();

    }

}
