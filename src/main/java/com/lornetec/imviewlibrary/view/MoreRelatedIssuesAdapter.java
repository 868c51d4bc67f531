/*
 * Binds image-and-text entries into rows. Each row shows the entry's text, asks the given loader
 * to display its image and draws a divider unless it is the last row. Tapping a row passes the
 * entry's URL and text to the click listener.
 */
package com.lornetec.imviewlibrary.view;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.data.ImageAndTextBean;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;

import java.util.List;

public class MoreRelatedIssuesAdapter extends BaseQuickAdapter<ImageAndTextBean, BaseViewHolder> {

	private LoadDisplayListener loadDisplayListener;
	private IConfig.ClickUrlListeren clickUrlListeren;
	private int size;

	public MoreRelatedIssuesAdapter(List<ImageAndTextBean> data,
									LoadDisplayListener loadDisplayListener,
									IConfig.ClickUrlListeren clickUrlListeren) {
		super(R.layout.item_more_image_text, data);
		this.loadDisplayListener = loadDisplayListener;
		this.clickUrlListeren = clickUrlListeren;
		// Size is fixed at construction, so with 4 items only position 3 hides its divider, even
		// if the list changes later.
		this.size = data.size();
	}

	@Override
	protected void convert(BaseViewHolder helper, final ImageAndTextBean item) {
		helper.setText(R.id.tv, item.getContent());
		ImageView imageView = helper.getView(R.id.imageView);
		// The loader is called without a null check, so one must be supplied; the click listener
		// may be null.
		loadDisplayListener.LoadDisplayFile(imageView, item.getPath());
		if (helper.getAdapterPosition() == size - 1) {
			helper.setVisible(R.id.view, false);
		} else {
			helper.setVisible(R.id.view, true);
		}
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickUrlListeren != null) {
					clickUrlListeren.onClickUrlListeren(item.getUrl(), item.getContent());
				}
			}
		});
	}
}
