package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement written for this project: the BaseRecyclerViewAdapterHelper 2.x library
 * (support-library era) is not served, so only what the code here calls is kept.
 *
 * A RecyclerView adapter over a list: each row is inflated from one layout and filled by
 * convert. The list is used as given, so changes to it show after a notify call.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected List<T> mData;
    private int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    /**
     * Fills one row from its item.
     */
    protected abstract void convert(K helper, T item);

    /**
     * The layout of a row of this view type; the multi-type adapter picks it by type.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // Every adapter here uses BaseViewHolder itself as K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        // Set before convert, so a click listener that convert puts on the row replaces it.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            });
        }
        convert(holder, mData.get(position));
    }
}
