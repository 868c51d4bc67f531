/*
 * Shows a pair of resolved/unresolved feedback icons for one chat message and lets the user pick
 * one of them once. A click stores the choice as the view's status and writes it into the attached
 * message when that message is one of three known types. It then reports the message id to the
 * listener. Message, id and listener are plain fields read at click time: a click without a
 * message skips the message update, a click without a listener skips the callback, and an unset id
 * is reported as 0.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.listener.EvaluationLisitoner;
import com.lornetec.imviewlibrary.message.DefaultImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultMoreImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EvaluationView extends LinearLayout {
    /**
     * Status codes shared by setViewStatus, the click handlers and the message evaluation codes: 1
     * is not yet evaluated, 2 resolved, 3 unresolved.
     */
    public static final int EVALUATION_VIEW_STATUS_UNRESOLVED = 3;
    public static final int EVALUATION_VIEW_STATUS_DEFALU = 1;
    public static final int EVALUATION_VIEW_STATUS_RESOLVED = 2;
    private ImageView resolvedIv;
    private ImageView unresolvedIv;

    private EvaluationLisitoner evaluationLisitoner;
    private long messageId;

    /**
     * Starts at the default status, which is the only status that accepts a click.
     */
    private int viewStatus = EVALUATION_VIEW_STATUS_DEFALU;

    	private IMessage iMessage;

    public IMessage getiMessage() {
        return iMessage;
    }

    public void setiMessage(IMessage iMessage) {
        this.iMessage = iMessage;
    }

    /**
     * Stores the status and redraws the icons; setting a non-default status also blocks any
     * further clicks.
     */
    public void setViewStatus(@EvaluationViewStatus int viewStatus) {
        this.viewStatus = viewStatus;
        initViewByStatusCode(viewStatus);
    }

    public void setEvaluationLisitoner(EvaluationLisitoner evaluationLisitoner) {
        this.evaluationLisitoner = evaluationLisitoner;
    }

    public EvaluationView(Context context) {
        super(context);
        initView(context);
    }

    public EvaluationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvaluationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_evaluation, this);
        resolvedIv = layout.findViewById(R.id.resolved_iv);
        resolvedIv.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Once a choice is made, or a non-default status has been set, later clicks on
                // either icon do nothing.
                if (viewStatus != EVALUATION_VIEW_STATUS_DEFALU) return;
                viewStatus = EVALUATION_VIEW_STATUS_RESOLVED;
                //设置消息的评价状态
				if (iMessage != null) {
					// Only these three message types get an evaluation code; any other IMessage
					// keeps its state and only the listener is told.
					if (iMessage instanceof DefaultTextMessage1) {
						((DefaultTextMessage1) iMessage).setEvaluationCode(viewStatus);
					} else if (iMessage instanceof DefaultImageAndTextMessage1) {
						((DefaultImageAndTextMessage1) iMessage).setEvaluationCode(viewStatus);
					} else if (iMessage instanceof DefaultMoreImageAndTextMessage1) {
						((DefaultMoreImageAndTextMessage1) iMessage).setEvaluationCode(viewStatus);
					}
				}
			    // Icons are not redrawn in this handler; the images change only through
			    // setViewStatus.
			    if (evaluationLisitoner != null) {
				    evaluationLisitoner.onResolved(messageId);
			    }
            }
        });
        unresolvedIv = layout.findViewById(R.id.unresolved_iv);
        unresolvedIv.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Same one-time guard as the resolved icon, so the two choices exclude each other.
                if (viewStatus != EVALUATION_VIEW_STATUS_DEFALU) return;
                viewStatus = EVALUATION_VIEW_STATUS_UNRESOLVED;
                //设置消息的评价状态
				if (iMessage != null) {
					if (iMessage instanceof DefaultTextMessage1) {
						((DefaultTextMessage1) iMessage).setEvaluationCode(viewStatus);
					} else if (iMessage instanceof DefaultImageAndTextMessage1) {
						((DefaultImageAndTextMessage1) iMessage).setEvaluationCode(viewStatus);
					} else if (iMessage instanceof DefaultMoreImageAndTextMessage1) {
						((DefaultMoreImageAndTextMessage1) iMessage).setEvaluationCode(viewStatus);
					}
				}
				if (evaluationLisitoner != null) {
				evaluationLisitoner.onUnresolved(messageId);
			}
			}
        });
	}

    /**
     * The default status shows both icons unselected. Either choice hides the second icon and
     * shows the chosen result's image in the first one.
     */
    private void initViewByStatusCode(@EvaluationViewStatus int viewStatus) {
        switch (viewStatus) {
            case EVALUATION_VIEW_STATUS_DEFALU:
                resolvedIv.setImageResource(R.drawable.chat_resolved_no);
                unresolvedIv.setImageResource(R.drawable.chat_unresolved_no);
                unresolvedIv.setVisibility(VISIBLE);
                break;
            case EVALUATION_VIEW_STATUS_RESOLVED:
                resolvedIv.setImageResource(R.drawable.chat_resolved);
                unresolvedIv.setVisibility(GONE);
                break;
            case EVALUATION_VIEW_STATUS_UNRESOLVED:
                resolvedIv.setImageResource(R.drawable.chat_unresolved);
                unresolvedIv.setVisibility(GONE);
                break;
            // Unknown codes leave the icons as they are.
            default:
        }
    }

    /**
     * Source-only annotation that lets lint check int arguments against the three status
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EVALUATION_VIEW_STATUS_DEFALU, EVALUATION_VIEW_STATUS_RESOLVED, EVALUATION_VIEW_STATUS_UNRESOLVED})
    public @interface EvaluationViewStatus {
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
