/*
 * Adapts a growing list of address records to rows showing each record's area name and address.
 * The list grows only through addData and empties through clear. Both call notifyDataSetChanged,
 * so the RecyclerView rebinds every visible row.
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
import com.obveren.kuaichu.domain.result.me.GetAddressResult;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAddressAdapter extends RecyclerView.Adapter<ReceivingAddressAdapter.ReceivingAddressHolder> {
    private Context context;
    /**
     * Owned by the adapter; addData copies entries in, so later changes to the caller's list are
     * not seen here.
     */
    private List<GetAddressResult.DataBean> list;

    public ReceivingAddressAdapter(Context con) {
        this.context = con;
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so a refresh must call clear first.
     */
    public void addData(List<GetAddressResult.DataBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public ReceivingAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_receivingaddress,parent,false);
        return new ReceivingAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceivingAddressHolder holder, int position) {
        // Positions run from 0 to list size minus one, as getItemCount reports.
        GetAddressResult.DataBean bean = list.get(position);
        holder.tvAreainfo.setText(bean.getAreaName());
        holder.tv_addressinfo.setText(bean.getAddress());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ReceivingAddressHolder extends RecyclerView.ViewHolder{
        TextView tvAreainfo;
        TextView tv_addressinfo;
        View line;
        LinearLayout ll_item;

        public ReceivingAddressHolder(View itemView) {
            super(itemView);
            // Views are found once per holder and reused each time the row is rebound.
            tvAreainfo = (TextView) itemView.findViewById(R.id.tv_areainfo);
            tv_addressinfo = (TextView) itemView.findViewById(R.id.tv_addressinfo);
            line = itemView.findViewById(R.id.line);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

}
