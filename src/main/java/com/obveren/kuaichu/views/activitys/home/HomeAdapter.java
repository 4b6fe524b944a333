/*
 * Binds a list of home-page category rows to RecyclerView items, each row showing up to ten
 * template pictures in slot order. onBindViewHolder picks how many of the ten image views to fill
 * from the size of the row's template list, and setImgPic loads each picture with Glide and
 * switches the ll_23img, ll_456img and ll_789img groups and single views on or off to match. The
 * holder wires one click handler per slot, and each reports the adapter position minus 2 with the
 * slot index; getId turns a list position and slot index back into one of three ids.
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

/**
 *
 * 首页的adapter
 */

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {
    private Context context;
    /**
     * Categories in display order, indexed by adapter position; each entry's template list
     * supplies the pictures for one row, in slot order.
     */
    private List<IndexDataResult.DataBean.IndexGoodCategoryBean> list;
    /**
     * One listener per image slot 1 through 9, plus onBottonImgClickListener for the tenth; all
     * start null and the holder calls them without a check, so each must be set before its view
     * can be clicked.
     */
    private OnHomeClickListener onItem1ClickListener;
    private OnHomeClickListener onItem2ClickListener;
    private OnHomeClickListener onItem3ClickListener;
    private OnHomeClickListener onItem4ClickListener;
    private OnHomeClickListener onItem5ClickListener;
    private OnHomeClickListener onItem6ClickListener;
    private OnHomeClickListener onItem7ClickListener;
    private OnHomeClickListener onItem8ClickListener;
    private OnHomeClickListener onItem9ClickListener;
    private OnHomeClickListener onBottonImgClickListener;

    public void setOnItem1ClickListener(OnHomeClickListener onItem1ClickListener) {
        this.onItem1ClickListener = onItem1ClickListener;
    }
    /**
     * Takes the template at slot twoposition of the category at oposition and returns
     * getFCategoryId for type 1, getSCategoryId for type 2 and getIGId for any other type. Both
     * indexes go straight to List.get, so out-of-range values throw IndexOutOfBoundsException.
     */
    public int getId(int type ,int oposition ,int twoposition){
        IndexDataResult.DataBean.IndexGoodCategoryBean bean = list.get(oposition);
        IndexDataResult.DataBean.IndexGoodCategoryBean.TemplateBean tbean = bean.getTemplate().get(twoposition);
        if(type == 1){
            return tbean.getFCategoryId();
        }else if(type == 2){
            return tbean.getSCategoryId();
        }else {
            return tbean.getIGId();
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

    public void setOnItem9ClickListener(OnHomeClickListener onItem9ClickListener) {
        this.onItem9ClickListener = onItem9ClickListener;
    }

    public void setOnBottonImgClickListener(OnHomeClickListener onBottonImgClickListener) {
        this.onBottonImgClickListener = onBottonImgClickListener;
    }

    /**
     * The list starts empty, so getItemCount is 0 and nothing is bound until addData is called.
     */
    public HomeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so a reload needs clear first or rows repeat;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void addData(List<IndexDataResult.DataBean.IndexGoodCategoryBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Leaves getItemCount at 0 and redraws, which removes every row.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public HomeAdapter.HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout's params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);

        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeAdapter.HomeHolder holder, int position) {
        // The chain hands setImgPic exactly as many image views as there are templates, taking
        // them in slot order 1 to 9 then ivBottom. A template list longer than ten matches no
        // branch, so that row is not rebound.
        IndexDataResult.DataBean.IndexGoodCategoryBean bean = list.get(position);
        List<IndexDataResult.DataBean.IndexGoodCategoryBean.TemplateBean> template = bean.getTemplate();
        if (template.size() == 0) {

            // With no templates the varargs array is empty and setImgPic only hides the row.
            setImgPic(holder, template);
        } else if (template.size() == 1) {

            setImgPic(holder, template, holder.ivShopimg1);
        } else if (template.size() == 2) {

            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2);
        } else if (template.size() == 3) {

            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2, holder.lvShopimg3);
        } else if (template.size() == 4) {

            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2, holder.lvShopimg3, holder.ivShopimg4);

        } else if (template.size() == 5) {

            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2, holder.lvShopimg3, holder.ivShopimg4, holder.ivShopimg5);

        } else if (template.size() == 6) {

            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2, holder.lvShopimg3, holder.ivShopimg4, holder.ivShopimg5, holder.ivShopimg6);

        } else if (template.size() == 7) {

            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2, holder.lvShopimg3, holder.ivShopimg4, holder.ivShopimg5, holder.ivShopimg6, holder.ivShopimg7);

        } else if (template.size() == 8) {

            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2, holder.lvShopimg3, holder.ivShopimg4, holder.ivShopimg5, holder.ivShopimg6, holder.ivShopimg7, holder.ivShopimg8);

        } else if (template.size() == 9) {

            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2, holder.lvShopimg3, holder.ivShopimg4, holder.ivShopimg5, holder.ivShopimg6, holder.ivShopimg7, holder.ivShopimg8, holder.ivShopimg9);

        } else if (template.size() == 10) {

            // Ten is the largest count handled, and the tenth picture goes to ivBottom.
            setImgPic(holder, template, holder.ivShopimg1, holder.lvShopimg2, holder.lvShopimg3, holder.ivShopimg4, holder.ivShopimg5, holder.ivShopimg6, holder.ivShopimg7, holder.ivShopimg8, holder.ivShopimg9, holder.ivBottom);

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Loads template.get(i).getPic() into iv[i] for each template, then sets visibility for the
     * count. Every branch sets ivBottom and all three groups, because holders are recycled and a
     * view hidden for a shorter row stays hidden until switched back on.
     */
    private void setImgPic(HomeAdapter.HomeHolder holder, List<IndexDataResult.DataBean.IndexGoodCategoryBean.TemplateBean> template, ImageView... iv) {
       if(template.size()==0){
           // GONE collapses an empty row so it takes no space in the list.
           holder.ll_allitem.setVisibility(View.GONE);
       }else {
           // Needed because this holder may have been hidden for an empty row it showed earlier.
           holder.ll_allitem.setVisibility(View.VISIBLE);
           // iv holds exactly template.size() views, so the index stays in range.
           for (int i = 0; i < template.size(); i++) {
               //加载网络图片
               Glide.with(context).load(template.get(i).getPic()).into(iv[i]);
           }
           // One picture: all three groups and ivBottom are hidden, leaving ivShopimg1; lvShopimg3
           // is not reset because its group is hidden.
           if(template.size()==1){
               holder.ivBottom.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.GONE);
               holder.ll_456img.setVisibility(View.GONE);
               holder.ll_789img.setVisibility(View.GONE);
           }else if(template.size()==2){
               holder.ivBottom.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.lvShopimg3.setVisibility(View.GONE);
               holder.ll_456img.setVisibility(View.GONE);
               holder.ll_789img.setVisibility(View.GONE);
           }else if(template.size()==3){
               holder.lvShopimg3.setVisibility(View.VISIBLE);
               holder.ivBottom.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.ll_456img.setVisibility(View.GONE);
               holder.ll_789img.setVisibility(View.GONE);
           }else if(template.size()==4){
               holder.lvShopimg3.setVisibility(View.VISIBLE);
               holder.ivShopimg5.setVisibility(View.GONE);
               holder.ivShopimg6.setVisibility(View.GONE);
               holder.ivBottom.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.ll_456img.setVisibility(View.VISIBLE);
               holder.ll_789img.setVisibility(View.GONE);
           }else if(template.size()==5){
               holder.lvShopimg3.setVisibility(View.VISIBLE);
               holder.ivShopimg5.setVisibility(View.VISIBLE);
               holder.ivShopimg6.setVisibility(View.GONE);
               holder.ivBottom.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.ll_456img.setVisibility(View.VISIBLE);
               holder.ll_789img.setVisibility(View.GONE);

           }else if(template.size()==6){
               holder.lvShopimg3.setVisibility(View.VISIBLE);
               holder.ivShopimg5.setVisibility(View.VISIBLE);
               holder.ivShopimg6.setVisibility(View.VISIBLE);
               holder.ivBottom.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.ll_456img.setVisibility(View.VISIBLE);
               holder.ll_789img.setVisibility(View.GONE);

           }else if(template.size()==7){
               holder.ivBottom.setVisibility(View.GONE);
               holder.lvShopimg3.setVisibility(View.VISIBLE);
               holder.ivShopimg5.setVisibility(View.VISIBLE);
               holder.ivShopimg6.setVisibility(View.VISIBLE);
               holder.ivShopimg8.setVisibility(View.GONE);
               holder.ivShopimg9.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.ll_456img.setVisibility(View.VISIBLE);
               holder.ll_789img.setVisibility(View.VISIBLE);
           }else if(template.size()==8){
               holder.lvShopimg3.setVisibility(View.VISIBLE);
               holder.ivShopimg5.setVisibility(View.VISIBLE);
               holder.ivShopimg6.setVisibility(View.VISIBLE);
               holder.ivShopimg8.setVisibility(View.VISIBLE);
               holder.ivShopimg9.setVisibility(View.GONE);
               holder.ivBottom.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.ll_456img.setVisibility(View.VISIBLE);
               holder.ll_789img.setVisibility(View.VISIBLE);
           }else if(template.size()==9){
               holder.lvShopimg3.setVisibility(View.VISIBLE);
               holder.ivShopimg5.setVisibility(View.VISIBLE);
               holder.ivShopimg6.setVisibility(View.VISIBLE);
               holder.ivShopimg8.setVisibility(View.VISIBLE);
               holder.ivShopimg9.setVisibility(View.VISIBLE);
               holder.ivBottom.setVisibility(View.GONE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.ll_456img.setVisibility(View.VISIBLE);
               holder.ll_789img.setVisibility(View.VISIBLE);
           }else if(template.size()==10){
               holder.lvShopimg3.setVisibility(View.VISIBLE);
               holder.ivShopimg5.setVisibility(View.VISIBLE);
               holder.ivShopimg6.setVisibility(View.VISIBLE);
               holder.ivShopimg8.setVisibility(View.VISIBLE);
               holder.ivShopimg9.setVisibility(View.VISIBLE);
               holder.ivBottom.setVisibility(View.VISIBLE);
               holder.ll_23img.setVisibility(View.VISIBLE);
               holder.ll_456img.setVisibility(View.VISIBLE);
               holder.ll_789img.setVisibility(View.VISIBLE);
           }
       }

    }


    /**
     * An inner (non-static) class, so its click handlers read the adapter's listener fields at
     * click time, and a setter called after holders exist still takes effect.
     */
    class HomeHolder extends RecyclerView.ViewHolder {
        private ImageView ivShopimg1;
        private LinearLayout ll_78img;
        private LinearLayout ll_allitem;
        private LinearLayout ll_23img;
        private LinearLayout ll_456img;
        private LinearLayout ll_789img;
        private ImageView lvShopimg2;
        private ImageView lvShopimg3;
        private ImageView ivShopimg4;
        private ImageView ivShopimg5;
        private ImageView ivShopimg6;
        private ImageView ivShopimg7;
        private ImageView ivShopimg8;
        private ImageView ivShopimg9;
        private ImageView ivBottom;

        /**
         * Looks up the fifteen views once per holder and attaches the ten click handlers here
         * rather than in onBindViewHolder, so recycling a holder does not add handlers again.
         */
        public HomeHolder(View itemView) {
            super(itemView);
            ivShopimg1 = (ImageView) itemView.findViewById(R.id.iv_shopimg1);
            ll_allitem = (LinearLayout) itemView.findViewById(R.id.ll_allitem);

            ll_23img = (LinearLayout) itemView.findViewById(R.id.ll_23img);
            ll_456img = (LinearLayout) itemView.findViewById(R.id.ll_456img);
            ll_789img = (LinearLayout) itemView.findViewById(R.id.ll_789img);

            ll_78img = (LinearLayout) itemView.findViewById(R.id.ll_78img);
            lvShopimg2 = (ImageView) itemView.findViewById(R.id.lv_shopimg2);
            lvShopimg3 = (ImageView) itemView.findViewById(R.id.lv_shopimg3);
            ivShopimg4 = (ImageView) itemView.findViewById(R.id.iv_shopimg4);
            ivShopimg5 = (ImageView) itemView.findViewById(R.id.iv_shopimg5);
            ivShopimg6 = (ImageView) itemView.findViewById(R.id.iv_shopimg6);
            ivShopimg7 = (ImageView) itemView.findViewById(R.id.iv_shopimg7);
            ivShopimg8 = (ImageView) itemView.findViewById(R.id.iv_shopimg8);
            ivShopimg9 = (ImageView) itemView.findViewById(R.id.iv_shopimg9);
            ivBottom = (ImageView) itemView.findViewById(R.id.iv_bottom);

            this.ivShopimg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, or NO_POSITION (-1)
                    // during some layout changes; after subtracting 2, a tap on the first picture
                    // at adapter position 5 reports 3 and slot 0.
                    onItem1ClickListener.onClick(getAdapterPosition() - 2 , 0);
                }
            });
            this.lvShopimg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem2ClickListener.onClick(getAdapterPosition() - 2 , 1);
                }
            });
            this.lvShopimg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem3ClickListener.onClick(getAdapterPosition() - 2 , 2);
                }
            });
            this.ivShopimg4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem4ClickListener.onClick( getAdapterPosition() - 2  , 3);
                }
            });
            this.ivShopimg5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem5ClickListener.onClick(getAdapterPosition() - 2 , 4);
                }
            });
            this.ivShopimg6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem6ClickListener.onClick(getAdapterPosition() - 2  , 5);
                }
            });
            this.ivShopimg7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem7ClickListener.onClick(getAdapterPosition() - 2  , 6);
                }
            });
            this.ivShopimg8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem8ClickListener.onClick( getAdapterPosition() - 2 , 7);
                }
            });
            this.ivShopimg9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem9ClickListener.onClick(getAdapterPosition() - 2 , 8);
                }
            });
            this.ivBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ivBottom reports slot index 9, the tenth template entry, matching its place
                    // in onBindViewHolder.
                    onBottonImgClickListener.onClick(getAdapterPosition() - 2 , 9);
                }
            });
        }
    }


}
