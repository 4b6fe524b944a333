/*
 * Adapter for the help topic list, holding an in-memory list of entries that only grows until
 * clear() is called. Each row shows one entry's title, and a tap on a row goes to the registered
 * OnClickListener with the header row's offset removed.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.me.HelpCenterResult;
import com.obveren.kuaichu.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.HelpCenterHolder> {

    private Context context;
    private OnClickListener onClickListener;
    private List<HelpCenterResult.DataBean.ListBean> list;

    public HelpCenterAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the live list the adapter draws from, which the activity indexes with click
     * positions.
     */
    public List<HelpCenterResult.DataBean.ListBean> getlist() {
        return list;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Appends rather than replaces, so two calls with the same data show every entry twice; a null
     * argument makes addAll throw.
     */
    public void addData(List<HelpCenterResult.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }


    @Override
    public HelpCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_user_guide, parent, false);
        return new HelpCenterHolder(view);
    }


    @Override
    public void onBindViewHolder(HelpCenterHolder holder, int position) {
        holder.tv_content.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class HelpCenterHolder extends RecyclerView.ViewHolder {
        LinearLayout item;
        TextView tv_content;
        View lineView;

        public HelpCenterHolder(View itemView) {
            super(itemView);

            item = (LinearLayout) itemView.findViewById(R.id.item_hilecenter_ll);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            lineView = itemView.findViewById(R.id.lineView);
            // The listener must be set before any tap, or this call fails on a null reference. A
            // tap reported at adapter position 1 reaches the listener as 0, and
            // RecyclerView.NO_POSITION (-1) becomes -2.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position shifted by one for the header view
                    onClickListener.onClick(getAdapterPosition() - 1);
                }
            });


        }
    }
}
