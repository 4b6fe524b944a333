/*
 * Backs a RecyclerView of home-page category blocks, one row per IndexGoodCategoryBean, each
 * showing its template pictures in a fixed set of image slots. Rows arrive through addData, and
 * onBindViewHolder hands the row's template plus an ordered run of ImageViews to setImgPic.
 * setImgPic first sets visibility by template size, then loads picture i into view i with Glide.
 * Row 0 uses a wider slot set (bottom image plus a four-image strip) than later rows (bottom image
 * plus a three-image strip). A click reports a shifted row index and a slot index, which the host
 * can pass back to getId to read the clicked template's ids.
 */
package com.obveren.kuaichu.views.activitys.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.home.IndexDataResult;
import com.obveren.kuaichu.utils.OnHomeClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapterNew extends RecyclerView.Adapter<HomeAdapterNew.HomeHolder> {
    private Context context;
    /**
     * Rows in display order. addData only appends and clear is the only way to empty it, so a
     * fresh load must call clear first or the old rows stay ahead of the new ones.
     */
    private List<IndexDataResult.DataBean.IndexGoodCategoryBean> list;
    /**
     * Listeners 1 to 8 are called from the holder's click handlers without a null check, so each
     * must be set before its image can be tapped. Listener 1 serves the bottom image, 2 to 5 the
     * row-0 strip, and 6 to 8 the strip of the other rows.
     */
    private OnHomeClickListener onItem1ClickListener;
    private OnHomeClickListener onItem2ClickListener;
    private OnHomeClickListener onItem3ClickListener;
    private OnHomeClickListener onItem4ClickListener;
    private OnHomeClickListener onItem5ClickListener;
    private OnHomeClickListener onItem6ClickListener;
    private OnHomeClickListener onItem7ClickListener;
    private OnHomeClickListener onItem8ClickListener;private OnHomeClickListener onItem9ClickListener;

    private OnHomeClickListener onBottonImgClickListener;

    public void setOnItem1ClickListener(OnHomeClickListener onItem1ClickListener) {
        this.onItem1ClickListener = onItem1ClickListener;
    }

    /**
     * Reads list[oposition].template[twoposition] and returns getFCategoryId for type 1,
     * getSCategoryId for type 2, and getIGId for any other type. Both indexes go straight into
     * List.get, so an out-of-range value throws IndexOutOfBoundsException. The slot index from a
     * click can serve as twoposition because setImgPic loads template entry i into view i.
     */
    public int getId(int type,int oposition,int twoposition){
        IndexDataResult.DataBean.IndexGoodCategoryBean dataBean = list.get(oposition);
        List<IndexDataResult.DataBean.IndexGoodCategoryBean.TemplateBean> template = dataBean.getTemplate();
        IndexDataResult.DataBean.IndexGoodCategoryBean.TemplateBean templateBean = template.get(twoposition);
        if(type==1){
            return templateBean.getFCategoryId();
        }else if(type==2){
            return templateBean.getSCategoryId();
        }else{
            return templateBean.getIGId();
        }
    }

    public void setOnItem2ClickListener(OnHomeClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public void setOnItem3ClickListener(OnHomeClickListener onItem3ClickListener) {
        this.onItem3ClickListener = onItem3ClickListener;
    }

    public void setOnItem4ClickListener(OnHomeClickListener onItem4ClickListener) {
        this.onItem4ClickListener = onItem4ClickListener;
    }

    public void setOnItem5ClickListener(OnHomeClickListener onItem5ClickListener) {
        this.onItem5ClickListener = onItem5ClickListener;
    }

    public void setOnItem6ClickListener(OnHomeClickListener onItem6ClickListener) {
        this.onItem6ClickListener = onItem6ClickListener;
    }

    public void setOnItem7ClickListener(OnHomeClickListener onItem7ClickListener) {
        this.onItem7ClickListener = onItem7ClickListener;
    }

    public void setOnItem8ClickListener(OnHomeClickListener onItem8ClickListener) {
        this.onItem8ClickListener = onItem8ClickListener;
    }

    public HomeAdapterNew(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, then redraws every row.
     */
    public void addData(List<IndexDataResult.DataBean.IndexGoodCategoryBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public HomeAdapterNew.HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_new, parent, false);
        return new HomeAdapterNew.HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeAdapterNew.HomeHolder holder, int position) {
        IndexDataResult.DataBean.IndexGoodCategoryBean dataBean = list.get(position);
        List<IndexDataResult.DataBean.IndexGoodCategoryBean.TemplateBean> listbean = dataBean.getTemplate();
        // Row 0 hands over eight views in this order: bottom, p1Iv1-4, p2Iv1-3. Other rows hand
        // over four: bottom, p2Iv1-3. This order is what makes template index i match the slot
        // number the click handlers report.
        if(position==0){
        setImgPic(holder,listbean, position,holder.ivBottom,holder.p1Iv1,holder.p1Iv2,holder.p1Iv3,holder.p1Iv4,holder.p2Iv1,holder.p2Iv2,holder.p2Iv3);
        }else{
            setImgPic(holder,listbean,position,holder.ivBottom,holder.p2Iv1,holder.p2Iv2,holder.p2Iv3);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every branch resets each view it controls, because holders are recycled and would otherwise
     * keep the visibility of the row they last showed.
     */
    private void setImgPic(HomeHolder holder, List<IndexDataResult.DataBean.IndexGoodCategoryBean.TemplateBean> template, int position,ImageView... iv) {
        // In row 0 llPosition2 is always GONE, so the p2 views, which this branch does not touch,
        // stay hidden whatever a recycled holder left them as.
        if(position==0){
            // With no template entries the bottom image and both strips are hidden, so the row
            // shows nothing.
            if(template.size()==0){
                holder.llPosition1.setVisibility(View.GONE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.GONE);
                holder.p1Iv1.setVisibility(View.INVISIBLE);
                holder.p1Iv2.setVisibility(View.INVISIBLE);
                holder.p1Iv3.setVisibility(View.INVISIBLE);
                holder.p1Iv4.setVisibility(View.INVISIBLE);
            }else if(template.size()==1){
                holder.llPosition1.setVisibility(View.GONE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p1Iv1.setVisibility(View.INVISIBLE);
                holder.p1Iv2.setVisibility(View.INVISIBLE);
                holder.p1Iv3.setVisibility(View.INVISIBLE);
                holder.p1Iv4.setVisibility(View.INVISIBLE);
            }else if(template.size()==2){
                holder.llPosition1.setVisibility(View.VISIBLE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p1Iv1.setVisibility(View.VISIBLE);
                holder.p1Iv2.setVisibility(View.INVISIBLE);
                holder.p1Iv3.setVisibility(View.INVISIBLE);
                holder.p1Iv4.setVisibility(View.INVISIBLE);
            }else if(template.size()==3){
                holder.llPosition1.setVisibility(View.VISIBLE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p1Iv1.setVisibility(View.VISIBLE);
                holder.p1Iv2.setVisibility(View.VISIBLE);
                holder.p1Iv3.setVisibility(View.INVISIBLE);
                holder.p1Iv4.setVisibility(View.INVISIBLE);
            }else if(template.size()==4){
                holder.llPosition1.setVisibility(View.VISIBLE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p1Iv1.setVisibility(View.VISIBLE);
                holder.p1Iv2.setVisibility(View.VISIBLE);
                holder.p1Iv3.setVisibility(View.VISIBLE);
                holder.p1Iv4.setVisibility(View.INVISIBLE);
            }
            else if(template.size()==5){
                holder.llPosition1.setVisibility(View.VISIBLE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p1Iv1.setVisibility(View.VISIBLE);
                holder.p1Iv2.setVisibility(View.VISIBLE);
                holder.p1Iv3.setVisibility(View.VISIBLE);
                holder.p1Iv4.setVisibility(View.VISIBLE);
            }else{
                holder.llPosition1.setVisibility(View.VISIBLE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p1Iv1.setVisibility(View.VISIBLE);
                holder.p1Iv2.setVisibility(View.VISIBLE);
                holder.p1Iv3.setVisibility(View.VISIBLE);
                holder.p1Iv4.setVisibility(View.VISIBLE);
            }
        }else{
            // Other rows mirror row 0 with llPosition1 always GONE and a three-image strip, so
            // four or more entries show every view.
            if(template.size()==0){
                holder.llPosition1.setVisibility(View.GONE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.GONE);
                holder.p2Iv1.setVisibility(View.INVISIBLE);
                holder.p2Iv2.setVisibility(View.INVISIBLE);
                holder.p2Iv3.setVisibility(View.INVISIBLE);
            }else if(template.size()==1){
                holder.llPosition1.setVisibility(View.GONE);
                holder.llPosition2.setVisibility(View.GONE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p2Iv1.setVisibility(View.INVISIBLE);
                holder.p2Iv2.setVisibility(View.INVISIBLE);
                holder.p2Iv3.setVisibility(View.INVISIBLE);
            }else if(template.size()==2){
                holder.llPosition1.setVisibility(View.GONE);
                holder.llPosition2.setVisibility(View.VISIBLE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p2Iv1.setVisibility(View.VISIBLE);
                holder.p2Iv2.setVisibility(View.INVISIBLE);
                holder.p2Iv3.setVisibility(View.INVISIBLE);
            }else if(template.size()==3){
                holder.llPosition1.setVisibility(View.GONE);
                holder.llPosition2.setVisibility(View.VISIBLE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p2Iv1.setVisibility(View.VISIBLE);
                holder.p2Iv2.setVisibility(View.VISIBLE);
                holder.p2Iv3.setVisibility(View.INVISIBLE);
            }else if(template.size()==4){
                holder.llPosition1.setVisibility(View.GONE);
                holder.llPosition2.setVisibility(View.VISIBLE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p2Iv1.setVisibility(View.VISIBLE);
                holder.p2Iv2.setVisibility(View.VISIBLE);
                holder.p2Iv3.setVisibility(View.VISIBLE);
            }
            else{
                holder.llPosition1.setVisibility(View.GONE);
                holder.llPosition2.setVisibility(View.VISIBLE);
                holder.ivBottom.setVisibility(View.VISIBLE);
                holder.p2Iv1.setVisibility(View.VISIBLE);
                holder.p2Iv2.setVisibility(View.VISIBLE);
                holder.p2Iv3.setVisibility(View.VISIBLE);
            }
        }
        // Loads entry i into iv[i] by count alone. When the template is longer than the views
        // passed, iv[i] throws and the empty catch skips that entry. Example: a non-zero row with
        // 6 entries has 4 views, so entries 4 and 5 are dropped.
        for(int i=0;i<template.size();i++){
            try{
                Glide.with(context).load(template.get(i).getPic()).into(iv[i]);

            }catch (IndexOutOfBoundsException e){

            }

        }
    }

    /**
     * Looks up the row's views once per holder and attaches click handlers that read
     * getAdapterPosition at tap time, so a recycled holder reports the row it currently shows.
     */
    class HomeHolder extends RecyclerView.ViewHolder {
        ImageView ivBottom;
        ImageView p1Iv1;
        ImageView p1Iv2;
        ImageView p1Iv3;
        ImageView p1Iv4;
        LinearLayout llPosition1;
        ImageView p2Iv1;
        ImageView p2Iv2;
        ImageView p2Iv3;
        LinearLayout llPosition2;

        public HomeHolder(View itemView) {
            super(itemView);
            ivBottom = (ImageView) itemView.findViewById(R.id.iv_bottom);
            p1Iv1 = (ImageView) itemView.findViewById(R.id.p1_iv1);
            p1Iv2 = (ImageView) itemView.findViewById(R.id.p1_iv2);
            p1Iv3 = (ImageView) itemView.findViewById(R.id.p1_iv3);
            p1Iv4 = (ImageView) itemView.findViewById(R.id.p1_iv4);
            llPosition1 = (LinearLayout) itemView.findViewById(R.id.ll_position1);
            p2Iv1 = (ImageView) itemView.findViewById(R.id.p2_iv1);
            p2Iv2 = (ImageView) itemView.findViewById(R.id.p2_iv2);
            p2Iv3 = (ImageView) itemView.findViewById(R.id.p2_iv3);
            llPosition2 = (LinearLayout) itemView.findViewById(R.id.ll_position2);


            // Each handler reports the adapter position minus two together with the slot's
            // template index: the bottom image is 0, the row-0 strip 1 to 4, and the other strip 1
            // to 3. Example: tapping p2Iv2 in adapter row 5 calls onItem7ClickListener with (3,
            // 2).
            ivBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem1ClickListener.onClick(getAdapterPosition()-2,0);
                }
            });
            p1Iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem2ClickListener.onClick(getAdapterPosition()-2,1);
                }
            });
            p1Iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem3ClickListener.onClick(getAdapterPosition()-2,2);

                }
            });
            p1Iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem4ClickListener.onClick(getAdapterPosition()-2,3);

                }
            });
            p1Iv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem5ClickListener.onClick(getAdapterPosition()-2,4);

                }
            });
            // The second strip reuses slot numbers 1 to 3 because in rows other than 0 its views
            // are passed as iv[1] to iv[3].
            p2Iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem6ClickListener.onClick(getAdapterPosition()-2,1);

                }
            });
            p2Iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem7ClickListener.onClick(getAdapterPosition()-2,2);

                }
            });
            p2Iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem8ClickListener.onClick(getAdapterPosition()-2,3);

                }
            });
        }
    }
}
