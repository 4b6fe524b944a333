/*
 * Shows a dialog listing the sites bound to the user's token, fetched through
 * HomeReposition.listBindSite. When the list arrives, the entry whose areaId1 matches the site id
 * stored as JSON under "SiteIdBean" becomes the selected one. That default is also written to the
 * static bean. Tapping an entry selects it, stores it in bean, calls the caller's listener with
 * its position and closes the dialog. bean is static and shared by every call, so it keeps the
 * last default or chosen site after the dialog is gone.
 */
package com.obveren.kuaichu.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.SiteIdBean;
import com.obveren.kuaichu.domain.params.home.ListBindSiteParams;
import com.obveren.kuaichu.domain.result.home.ListBindSiteResult;
import com.obveren.kuaichu.reposition.HomeReposition;
import com.obveren.kuaichu.utils.OnClickListener;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.Toaster;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SiteDialog {
    /**
     * Written both when the list loads (the default) and when a row is tapped (the choice); null
     * until a non-empty list has loaded.
     */
    public static ListBindSiteResult.DataBean bean;
    /**
     * position is used as the highlighted row only when the stored site id cannot be read; token
     * is sent as the request's cUid.
     */
    public static void showDialog(Context mContext, final int position, String token,final OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the built-in one and its views are looked up through the window.
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.dialog_site);
        final ImageView btn_close = (ImageView) alertDialog.getWindow().findViewById(R.id.btn_close);
        final EasyRecylerView mEasyRecylerView = (EasyRecylerView) alertDialog.getWindow().findViewById(R.id.mEasyRecylerView);


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        final SiteDialogAdapter adapter = new SiteDialogAdapter(mContext);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(mContext));
        mEasyRecylerView.setAdapter(adapter);
        // The request is asynchronous and Retrofit delivers its callback later on the main thread,
        // so the click listener below is in place before any row can appear.
        getList(mContext,adapter,token,position);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
            // bean is stored before the caller's listener runs, so the callback can already read
            // SiteDialog.bean for the tapped site.
            adapter.setSelest(position);
                bean = adapter.getSelectData(position);
                onClickListener.onClick(position);
                alertDialog.dismiss();
            }
        });
        // The back key closes the dialog, but a touch outside it does not.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private static void getList(final Context context,final SiteDialogAdapter adapter,String token,final int position) {
        HomeReposition h = RetrofitManger.initRetrofitJava2().create(HomeReposition.class);
        ListBindSiteParams params = new ListBindSiteParams();
        params.setCUid(token);
        h.listBindSite(params).enqueue(new Callback<ListBindSiteResult>() {
            @Override
            public void onResponse(Call<ListBindSiteResult> call, Response<ListBindSiteResult> response) {
                ListBindSiteResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A flag of 1 means success; any other value only shows the server message.
                if(body.getFlag()==1){
                    List<ListBindSiteResult.DataBean> data = body.getData();
                    // The stored site id is read back as JSON. A null parse result makes
                    // siteIdBean.getSiteid() throw, which sends control to the catch branch.
                    String json = Remember.getString("SiteIdBean", "");
                    // Stays 0 when no areaId1 matches the stored id, so the first site becomes the
                    // default.
                    int selectPosition = 0 ;
                    try{
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        SiteIdBean siteIdBean = gson.fromJson(json,
                                SiteIdBean.class);
                        // Every matching entry gets flagged and the last match becomes
                        // selectPosition; with matches at 1 and 3, selectPosition ends as 3.
                        for(int i = 0 ; i < data.size();i++){
                            ListBindSiteResult.DataBean dataBean = data.get(i);
                            if(dataBean.getAreaId1()==siteIdBean.getSiteid()){
                                dataBean.setSelect(true);
                                data.set(i,dataBean);
                                selectPosition = i;
                            }
                        }
                        // The adapter is new for each dialog, so appending here makes its list
                        // equal to data.
                        adapter.addData(data);
                        // An empty list leaves bean and the selection unchanged.
                        if(data.size()!=0){
                            bean = data.get(selectPosition);
                            // setSelest clears the other flags, leaving the matched entry (or
                            // entry 0) as the only selected row.
                            adapter.setSelest(selectPosition);
                        }
                    }catch (NullPointerException n){
                        // Here bean is always entry 0, while the highlighted row is the caller's
                        // position; the two are the same only when position is 0.
                        adapter.addData(data);
                        if(data.size()!=0){
                            bean = data.get(0);
                            adapter.setSelest(position);
                        }
                    }

                }else{
                    // On a failed flag the list stays empty and only the toast shows.
                    Toaster.showToast(context,body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ListBindSiteResult> call, Throwable t) {

            }
        });
    }

    /**
     * Single-selection list of sites; the selected row is drawn in the green text colour on a
     * light grey background.
     */
    static class SiteDialogAdapter extends RecyclerView.Adapter<SiteDialogAdapter.SiteDialogHolder>{
        private Context context ;

        private List<ListBindSiteResult.DataBean> list;

        private OnClickListener onClickListener;

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public SiteDialogAdapter(Context context) {
            this.context = context;
            list = new ArrayList<>();
        }

        public void addData(List<ListBindSiteResult.DataBean> list){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
        /**
         * Picks by index, not by flag; an out-of-range position throws IndexOutOfBoundsException.
         */
        public ListBindSiteResult.DataBean getSelectData(int position){
           return list.get(position);
        }
       /**
        * Clears every flag and then flags position, so at most one row is highlighted; the flags
        * are set on the shared bean objects.
        */
       public void setSelest(int position){
           for (int i = 0 ; i < list.size(); i++) {
               ListBindSiteResult.DataBean bean = list.get(i);
               bean.setSelect(false);
               list.set(i,bean);
           }
           ListBindSiteResult.DataBean bean = list.get(position);
           bean.setSelect(true);
           list.set(position,bean);
           notifyDataSetChanged();
       }
        @Override
        public SiteDialogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the item root's layout attributes
            // apply.
            View view  = LayoutInflater.from(context).inflate(R.layout.item_dialogsite,parent,false);
            return new SiteDialogHolder(view);
        }

        @Override
        public void onBindViewHolder(SiteDialogHolder holder, int position) {
            ListBindSiteResult.DataBean bean = list.get(position);
            holder.tv_content.setText(bean.getAreaName1());
            // Both branches set the colour and the background, so recycled rows never keep an old
            // highlight.
            if(bean.isSelect()){
                holder.tv_content.setTextColor(context.getResources().getColor(R.color.lvse));
                holder.ll_layout.setBackground(new ColorDrawable(Color.parseColor("#f8f8f8")));
            }else{
                holder.tv_content.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.ll_layout.setBackground(context.getResources().getDrawable(R.color.white));
            }
        }

        @Override
        public int getItemCount() {
        return list.size();
        }

        class SiteDialogHolder extends RecyclerView.ViewHolder{
            TextView tv_content;
            LinearLayout ll_layout;
            public SiteDialogHolder(View itemView) {
                super(itemView);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Forwards the current adapter position; showDialog sets the listener right
                       // after creating the adapter.
                       onClickListener.onClick(getAdapterPosition());
                    }
                });
            }
        }
    }
}
