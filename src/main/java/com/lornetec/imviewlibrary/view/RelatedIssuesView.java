/*
 * Shows an optional title above a vertical list of related questions. The recycler view and the
 * title view are found once at construction. initRelatedIssuesAdapter then fills them, and calling
 * it again replaces the previous list rather than adding to it. The maximum width passed in is
 * applied to the title here and forwarded to the adapter for each question row.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;

import java.util.ArrayList;

/**
 * 相关问题view
 */
public class RelatedIssuesView extends LinearLayout {

	private RecyclerView recyclerView;
	private TextView tv;


	/**
	 * Each call sets a new layout manager and a new adapter. A null or empty title hides the
	 * title. As for the rows, a zero or negative maxPixels keeps the title's width limit from the
	 * layout.
	 */
	public void initRelatedIssuesAdapter(final ArrayList<String> question,
	                                     final RelatedIssuesListener relatedIssuesListener,
	                                     final String title,
	                                     int maxPixels) {
		//设置标题和标题的最大宽度
		if (maxPixels > 0) {
			tv.setMaxWidth(maxPixels);
		}
		if (TextUtils.isEmpty(title)) {
			tv.setVisibility(GONE);
		} else {
			tv.setVisibility(VISIBLE);
			tv.setText(title);
		}
		//设置相关问题adapter
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// maxPixels goes on to each row, where the same positive-only rule limits the question
		// text width.
		RelatedIssuesAdapter relatedIssuesAdapter = new RelatedIssuesAdapter(question, relatedIssuesListener, maxPixels);
		recyclerView.setAdapter(relatedIssuesAdapter);
	}

	public RelatedIssuesView(Context context) {
		super(context);
		initView(context);
	}

	public RelatedIssuesView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RelatedIssuesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating into this view attaches view_related_issues as its children, so rv and tv are
		// looked up inside it.
		View layout = inflater.inflate(R.layout.view_related_issues, this);
		recyclerView = layout.findViewById(R.id.rv);
		tv = layout.findViewById(R.id.tv);
	}

}
