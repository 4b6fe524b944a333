/*
 * Binds system messages to RecyclerView rows, showing each message's content and creation date,
 * with the content gray when read and dark when unread. The adapter owns its list: addData appends
 * a page and clear empties it, and both refresh the whole view. Callers therefore page by
 * appending and reset by clearing.
 */
package com.obveren.kuaichu.views.activitys.msg;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.kuaichu.R;
import com.obveren.kuaichu.domain.result.me.ListSysMessageAppResult;

import java.util.ArrayList;
import java.util.List;

public class SysMsgAdapter extends RecyclerView.Adapter<SysMsgAdapter.SysMsgHolder>{
    private Context context;
    private List<ListSysMessageAppResult.DataBean.ListBean> list;

    public SysMsgAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces. The argument must not be null, because addAll would throw.
     */
    public void addData(List<ListSysMessageAppResult.DataBean.ListBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public SysMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sysmsg, parent, false);

        return new SysMsgHolder(view);
    }


    /**
     * 绑定
     */
    @Override
    public void onBindViewHolder(SysMsgHolder holder, int position) {
        ListSysMessageAppResult.DataBean.ListBean bean = list.get(position);
        holder.tv_status.setText(bean.getContent());
        // Concatenating with "" turns whatever getCreateDate returns into its string form.
        holder.tv_time.setText(bean.getCreateDate()+"");

        // Only status 1 counts as read. Any other value, including 0 or an unexpected code, gets
        // the unread color.
        if (bean.getStatus()==1){  //已读
            holder.tv_status.setTextColor(Color.parseColor("#999999"));
        }else{//未读
            holder.tv_status.setTextColor(Color.parseColor("#303541"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SysMsgHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLL;
        View lineView;
        TextView tv_name,tv_time,tv_status;

        public SysMsgHolder(View itemView) {
            super(itemView);
            itemLL = (LinearLayout) itemView.findViewById(R.id.ll_item);
            lineView = itemView.findViewById(R.id.lineView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
