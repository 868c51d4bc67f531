/*
 * Binds a received text message with optional evaluation, related questions, linked items and a
 * turn-to-man row, then sizes the bubble containers to fit. Width limits derive from 60% of
 * iConfig.getScreenWidth(). Content and row visibility are set first. content_view is then
 * measured unconstrained, and the measured size plus fixed padding sets the layout params of
 * constraintLayout and content_rl. Click listeners read IConfig when they fire; the rest read it
 * during bind.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.ClipboardUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.EvaluationView;
import com.lornetec.imviewlibrary.view.LinkSynchronizationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RelatedIssuesView;
import com.lornetec.imviewlibrary.view.TurnToManView;

import java.util.ArrayList;
import java.util.List;

public class DefaultReivceTextMessageHolderNew implements Iholder<DefaultTextMessage1> {

    @Override
    public void bind(final BaseViewHolder helper, final DefaultTextMessage1 defaultMessage, final IConfig iConfig, List<IMessage> messages) {
        final TextView contentTv = helper.getView(R.id.content_tv);

        // For a screen width of 1080 this is 648. The same value bounds the text, related
        // questions and turn-to-man row, and with padding added it bounds the linked items.
        int contentTvWidth = (int) (iConfig.getScreenWidth() / 100.0 * 60);
        contentTv.setMaxWidth(contentTvWidth);
        helper.setText(R.id.content_tv, defaultMessage.getMessageContent());

        // Both status icons are hidden whatever the message status.
        helper.setVisible(R.id.progressBar, false)
                .setVisible(R.id.resend_iv, false);


        boolean evaluation = defaultMessage.isEvaluation();
        EvaluationView ev = helper.getView(R.id.evaluationview);
        if (evaluation) {
            ev.setVisibility(View.VISIBLE);
        } else {
            ev.setVisibility(View.GONE);
        }
        // Evaluation state is set even when the view is hidden, and the listener is replaced only
        // when IConfig has one.
        ev.setiMessage(defaultMessage);
        ev.setViewStatus(defaultMessage.getEvaluationCode());
        ev.setMessageId(defaultMessage.getId());
        if (iConfig.getEvaluationLisitoner() != null) {
            ev.setEvaluationLisitoner(iConfig.getEvaluationLisitoner());
        }


        ArrayList<String> relatedIssuesData = defaultMessage.getRelatedIssuesData();
        RelatedIssuesView relatedIssuesView = helper.getView(R.id.related_issues_view);
        RelatedIssuesListener relatedIssuesListener = iConfig.getRelatedIssuesListener();

        // Visibility depends only on the data being non-null. The listener is passed exactly as
        // IConfig returns it, which may be null, together with the 60% width.
        if (relatedIssuesData == null) {
            relatedIssuesView.setVisibility(View.GONE);
        } else {
            relatedIssuesView.setVisibility(View.VISIBLE);

            relatedIssuesView.initRelatedIssuesAdapter(relatedIssuesData, relatedIssuesListener, defaultMessage.getRelatedQuestionTips(), contentTvWidth);
        }


        int position = helper.getAdapterPosition();
        MessageTimeView view = helper.getView(R.id.time_view);
        // Position 0 always shows the time. For example, with the previous message at 0 ms and
        // this one at 60,000 ms, the time is hidden unless forced; at 60,001 ms it shows.
        if (position != 0) {

            if (defaultMessage.getCreateTime() - messages.get(position - 1).getCreateTime() <= 60 * 1000 && !defaultMessage.isForceDisplayTimestamp()) {
                //隐藏时间
                view.setVisibility(View.GONE);
            } else {
                //显示时间
                view.setVisibility(View.VISIBLE);
                view.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultMessage.getCreateTime()));
            }
        } else {
            //显示时间
            view.setVisibility(View.VISIBLE);
            view.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultMessage.getCreateTime()));
        }

        //联动容器 拿数据
        final ArrayList<DefaultTextMessage1.LinkSynchronizationBean> linkSynchronizationList = defaultMessage.getLinkSynchronizationList();

        LinkSynchronizationView linkSynchronizationView = helper.getView(R.id.link_synchronization_view);


        // A null list and an empty list both hide the view, so the adapter is built only when
        // there is at least one entry.
        if (linkSynchronizationList == null || linkSynchronizationList.size() == 0) {
            linkSynchronizationView.setVisibility(View.GONE);

        } else {

            linkSynchronizationView.setVisibility(View.VISIBLE);
            linkSynchronizationView.setBackgroundRes(R.drawable.drawable_link_synchronization_white);

            ArrayList<DefaultTextMessage1.LinkSynchronizationBean> linkSynchronizationBeans = new ArrayList<>();
            DefaultTextMessage1.LinkSynchronizationBean tempData;

            // Each entry is copied into a new bean for the view, keeping list order.
            for (int i = 0; i < linkSynchronizationList.size(); i++) {
                DefaultTextMessage1.LinkSynchronizationBean linkSynchronizationData = linkSynchronizationList.get(i);
                tempData = new DefaultTextMessage1.LinkSynchronizationBean(linkSynchronizationData.getName(),
                        linkSynchronizationData.getPrice(),
                        linkSynchronizationData.getPicUrl(),
                        linkSynchronizationData.getMaterial(),
                        linkSynchronizationData.getPic()

                );
                linkSynchronizationBeans.add(tempData);
            }

            // The linked-item adapter gets the copied list, the IConfig listener and the config
            // itself. Its width is, for a 1080 screen, 648 plus the px value for 22.
            linkSynchronizationView.initLinkSynchronizationAdapter(linkSynchronizationBeans
                    , iConfig.getLinkSynchronizationListener(), SizeUtils.dp2px(linkSynchronizationView.getContext(), 22) + contentTvWidth
                    , iConfig);
        }


        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The text is copied as the TextView holds it at press time, converted by IConfig
                // when a converter exists and otherwise wrapped in a SpannableString. Returning
                // false reports the press as not consumed.
                TextView textView = helper.getView(R.id.content_tv);
                Context context = textView.getContext();

                IConfig.content2EmoticonContent content2Emoticon = iConfig.getContent2EmoticonContentListeren();
                String text = textView.getText().toString();
                if (content2Emoticon != null) {
                    ClipboardUtil.copy(content2Emoticon.oncontent2EmoticonContentListeren(text), context);

                } else {
                    ClipboardUtil.copy(new SpannableString(text), context);
                }

                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();

                return false;
            }
        });


        View contentV = helper.getView(R.id.content_view);

        //转人工 拿数据
        final String toOperatorTips = defaultMessage.getToOperatorTips();

        TurnToManView turnToManView = helper.getView(R.id.turn_to_man_view);
        // The row gets the same 60% limit and shows only for non-empty tips. Its click listener is
        // read at click time and passes getOther().
        turnToManView.setMax(contentTvWidth);

        if (!TextUtils.isEmpty(toOperatorTips)) {
            turnToManView.setVisibility(View.VISIBLE);
            turnToManView.setText(toOperatorTips);
        } else {
            turnToManView.setVisibility(View.GONE);
        }

        turnToManView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IConfig.TurnToManListeren turnToManListeren = iConfig.getTurnToManListeren();
                if (turnToManListeren != null) {
                    turnToManListeren.onTurnToManListeren(defaultMessage.getOther());
                }

            }
        });
        // content_view is measured with UNSPECIFIED specs after the content and visibility above
        // are set, so the measurement uses this message's values. Measured earlier, it would use
        // what the recycled view last held.
        contentV.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = contentV.getMeasuredWidth();
        int measuredHeight = contentV.getMeasuredHeight();

        ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout);

        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();

        // Both containers take the measured size plus the px values for 22 in width and 24 in
        // height. For example, a 300 by 120 measure becomes 300 plus dp2px(22) by 120 plus
        // dp2px(24).
        layoutParams.width = measuredWidth + SizeUtils.dp2px(constraintLayout.getContext(), 22);
        layoutParams.height = measuredHeight + SizeUtils.dp2px(constraintLayout.getContext(), 24);

        constraintLayout.setLayoutParams(layoutParams);

        RelativeLayout rl = helper.getView(R.id.content_rl);

        ViewGroup.LayoutParams rlLayoutParams = rl.getLayoutParams();

        rlLayoutParams.width = measuredWidth + SizeUtils.dp2px(rl.getContext(), 22);
        Log.d("rlLayoutParams", "  rlLayoutParams.width " + rlLayoutParams.width);
        rlLayoutParams.height = measuredHeight + SizeUtils.dp2px(rl.getContext(), 24);

        rl.setLayoutParams(rlLayoutParams);

        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();

        if (loadDisplayLisitener != null) {
            ImageView photo_iv = helper.getView(R.id.photo_iv);
            // Chat messages pass the service head drawable and others the robot head drawable,
            // along with the avatar path. Nothing loads without a listener.
            if (defaultMessage.isChat()) {

                loadDisplayLisitener.LoadDisplayFile(photo_iv, defaultMessage.getAvatarResources(), R.drawable.chat_head_service);

            } else {
                loadDisplayLisitener.LoadDisplayFile(photo_iv, defaultMessage.getAvatarResources(), R.drawable.chat_head_robot);
            }

        }
        // The root click listener is set only when a ClickBlank exists; otherwise the root keeps
        // any listener from an earlier bind.
        final IConfig.ClickBlank clickBlank = iConfig.getClickBlank();
        if (clickBlank != null) {

            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickBlank.onClickBlank();
                }
            });

        }
    }
}
