/*
 * Shows a grid of picked image paths or URLs followed by one extra "add" tile at the end.
 * getItemCount always counts that tile, and onBindViewHolder draws it with the plus icon, hiding
 * it once the list holds exactly three images. A tap reports only the adapter position, so the
 * caller compares it with getListSize to tell the add tile from an image.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbacFeedbacAdapter extends RecyclerView.Adapter<FeedbacFeedbacAdapter.FeedbacFeedbacHolder> {

    private Context context;
    private List<String> list;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Counts images only, so a clicked position equal to this value means the add tile.
     */
    public int getListSize() {
        return list.size();
    }

    public FeedbacFeedbacAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends without any limit; the add tile is hidden only when the size is exactly 3.
     */
    public void addData(List<String> mList) {
        this.list.addAll(mList);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public FeedbacFeedbacHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedbac, parent, false);
        return new FeedbacFeedbacHolder(view);
    }

    @Override
    public void onBindViewHolder(final FeedbacFeedbacHolder holder, int position) {
        // With two images, for example, the count is 3: positions 0 and 1 are images and position
        // 2 is the add tile.
        if (position == list.size()) {
            // Images are drawn as the view background too, so resetting it here replaces any
            // picture left on a recycled holder.
            holder.iv_image.setBackground(context.getResources().getDrawable(R.mipmap.jiahaojiaohao));
            if (list.size() == 3) {
                holder.iv_image.setVisibility(View.GONE);
            } else {
                holder.iv_image.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_image.setVisibility(View.VISIBLE);
            // Glide loads the bitmap asynchronously and sets it as the background when ready.
            Glide.with(context).load(list.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    holder.iv_image.setBackground(new BitmapDrawable(resource));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list for the add tile, even while that tile is hidden.
        return list.size() + 1;
    }

    class FeedbacFeedbacHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;

        public FeedbacFeedbacHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any tap, since it is called without a null
                    // check.
                    onClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
