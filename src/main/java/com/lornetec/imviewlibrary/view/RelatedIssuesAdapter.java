/*
 * Lists related question strings, one per row, with a divider under each row but the last; tapping
 * a row hands its question text to the listener.
 */
package com.lornetec.imviewlibrary.view;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;

import java.util.List;

/**
 * 相关问题适配器
 */
public class RelatedIssuesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	private RelatedIssuesListener relatedIssuesListener;
	private int size;
	private int maxPixels;

	public RelatedIssuesAdapter(List<String> data, RelatedIssuesListener relatedIssuesListener, int maxPixels) {
		super(R.layout.item_view_related_issues, data);
		this.relatedIssuesListener = relatedIssuesListener;
		this.maxPixels = maxPixels;
		// Taken once from the list, so the last-row check follows the count at construction: with
		// 2 questions, only position 1 has no divider.
		size = data.size();
	}

	@Override
	protected void convert(BaseViewHolder helper, final String item) {
		TextView textView = helper.getView(R.id.question_tv);
		// A zero or negative value leaves the width limit from the row layout in place.
		if (maxPixels > 0) {
			textView.setMaxWidth(maxPixels);
		}
		helper.setText(R.id.question_tv, item);
		if (helper.getAdapterPosition() == size - 1) {
			helper.setVisible(R.id.view, false);
		} else {
			helper.setVisible(R.id.view, true);
		}
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null listener makes taps do nothing.
				if (relatedIssuesListener != null) {
					relatedIssuesListener.onClickItem(item);
				}
			}
		});
	}
}
