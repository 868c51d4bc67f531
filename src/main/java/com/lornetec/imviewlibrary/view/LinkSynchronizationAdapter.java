/*
 * Binds a list of linked product entries into rows that show a name, material, price and picture,
 * with a divider under every row but the last. Tapping a row hands the entry's picture URL to the
 * listener. Pictures are loaded through the display listener taken from the config, only when the
 * config, that listener and a picture path are all present.
 */
package com.lornetec.imviewlibrary.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.LinkSynchronizationListener;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;

import java.util.List;

public class LinkSynchronizationAdapter extends BaseQuickAdapter<DefaultTextMessage1.LinkSynchronizationBean, BaseViewHolder> {

	private LinkSynchronizationListener linkSynchronizationListener;
	private int maxPixels;
	private int size;
	private IConfig iConfig;

	public LinkSynchronizationAdapter(List<DefaultTextMessage1.LinkSynchronizationBean> data,
									  LinkSynchronizationListener linkSynchronizationListener,
									  int maxPixels,
									  IConfig iConfig) {
		super(R.layout.item_link_synchronization, data);
		this.linkSynchronizationListener = linkSynchronizationListener;
		this.maxPixels = maxPixels;
		// The count is captured once here, so the last-row check uses the list size at
		// construction; with 3 items, positions 0 and 1 get a divider and position 2 does not.
		this.size = data.size();
		this.iConfig = iConfig;
	}

	@Override
	protected void convert(BaseViewHolder helper, final DefaultTextMessage1.LinkSynchronizationBean item) {
		TextView tv1 = helper.getView(R.id.tv1);
		TextView tv2 = helper.getView(R.id.tv2);
		TextView tv3 = helper.getView(R.id.tv3);
		TextView tv4 = helper.getView(R.id.tv4);
		tv1.setText(item.getName());
		// INVISIBLE hides the second text view but keeps its space in the row.
		tv2.setVisibility(View.INVISIBLE);
		tv3.setText(item.getMaterial());
		tv4.setText(item.getPrice());
		int position = helper.getAdapterPosition();
		View view = helper.getView(R.id.view);
		if (position == size - 1) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null listener makes row taps do nothing.
				if (linkSynchronizationListener != null) {
					linkSynchronizationListener.onClickItem(item.getPicUrl());
				}
			}
		});

		if (iConfig != null) {
			IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
			// An empty picture path skips the load entirely, as does a config without a display
			// listener.
			if (loadDisplayLisitener != null && !TextUtils.isEmpty(item.getPic())) {
				loadDisplayLisitener.LoadDisplayFile(helper.getView(R.id.iv), item.getPic(), R.drawable.error);
			}
		}
	}
}
