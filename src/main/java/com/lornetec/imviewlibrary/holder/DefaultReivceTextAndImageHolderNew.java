/*
 * Binds a received image-with-text message. The image is 60 percent of SizeUtils.getwidth's value
 * plus 24dp wide, with a 9:16 height taken from that 60 percent, and two containers are given the
 * same width. It shows the text and the status indicators, loads the image and the avatar, and
 * sends image clicks to the config's URL listener with the tag URL and the text. It also sets up
 * an evaluation view, a related-questions list, the timestamp, a turn-to-operator tip and a
 * blank-area click, each driven by the message's fields and the config's listeners.
 */
package com.lornetec.imviewlibrary.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.EvaluationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RelatedIssuesView;
import com.lornetec.imviewlibrary.view.TurnToManView;

import java.util.ArrayList;
import java.util.List;

public class DefaultReivceTextAndImageHolderNew implements Iholder<DefaultImageAndTextMessage1> {

    @Override
    public void bind(BaseViewHolder helper, final DefaultImageAndTextMessage1 defaultImageAndTextMessage1, final IConfig iConfig, List<IMessage> messages) {
        ImageView imageView = helper.getView(R.id.content_iv);

        final IConfig.ClickUrlListeren clickUrlListeren = iConfig.getClickUrlListeren();
        // For example, if getwidth returns 1080, contentWidth is 1080 / 100.0 * 60 = 648. The
        // height is then 648 / 16.0 * 9 = 364.5, truncated to 364, and the width is 648 plus 24dp
        // in pixels.
        int contentWidth = (int) (SizeUtils.getwidth(imageView.getContext()) / 100.0 * 60);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (int) (contentWidth / 16.0 * 9);//高度 9：16
        layoutParams.width = SizeUtils.dp2px(imageView.getContext(), 24) + contentWidth;
        imageView.setLayoutParams(layoutParams);

        // Both containers take the image's full width, so the text and the lower views match the
        // image.
        View content_ll = helper.getView(R.id.content_ll);
        ViewGroup.LayoutParams contentParams = content_ll.getLayoutParams();
        contentParams.width = layoutParams.width;
        content_ll.setLayoutParams(contentParams);

        View rl = helper.getView(R.id.rl);
        ViewGroup.LayoutParams rlParams = rl.getLayoutParams();
        rlParams.width = layoutParams.width;
        rl.setLayoutParams(rlParams);

        helper.setText(R.id.image_description_tv, defaultImageAndTextMessage1.getContent());

        // A status outside these three leaves the progress and resend views unchanged.
        int status = defaultImageAndTextMessage1.getMessageStatus();
        if (status == IMessage.RECEIVED_STATUS_DOWNLOAD) {// 加载中
            helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_SUCCESS) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_ERROE) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
        }

        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
        ImageView photoIv = helper.getView(R.id.photo_iv);
        if (loadDisplayLisitener != null) {
            // Both images load on every bind, with the error image and the robot head as
            // fallbacks.
            loadDisplayLisitener.LoadDisplayFile(imageView, defaultImageAndTextMessage1.getPath(),R.drawable.error);
            loadDisplayLisitener.LoadDisplayFile(photoIv, defaultImageAndTextMessage1.getAvatarResources(),R.drawable.chat_head_robot);
        }

        // The click sends the message's tag URL together with its text.
        helper.getView(R.id.content_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrlListeren != null) {
                    clickUrlListeren.onClickUrlListeren(defaultImageAndTextMessage1.getTagUrl(), defaultImageAndTextMessage1.getContent());
                }
            }
        });

        // The status code, id and message are pushed on every bind so a recycled evaluation view
        // shows this message; the flag only decides visibility.
        boolean evaluation = defaultImageAndTextMessage1.isEvaluation();
        EvaluationView evaluationview = helper.getView(R.id.evaluationview);
        evaluationview.setViewStatus(defaultImageAndTextMessage1.getEvaluationCode());
        evaluationview.setMessageId(defaultImageAndTextMessage1.getId());
        evaluationview.setiMessage(defaultImageAndTextMessage1);
        if (evaluation) {
            evaluationview.setVisibility(View.VISIBLE);
        } else {
            evaluationview.setVisibility(View.GONE);
        }
        // When the config has no listener, none is set here.
        if (iConfig.getEvaluationLisitoner()!=null) {
            evaluationview.setEvaluationLisitoner(iConfig.getEvaluationLisitoner());
        }

        //相关问题
        ArrayList<String> relatedIssuesData = defaultImageAndTextMessage1.getRelatedIssuesData();
        RelatedIssuesView relatedIssuesView = helper.getView(R.id.related_issues_view);
        final RelatedIssuesListener relatedIssuesListener = iConfig.getRelatedIssuesListener();
        // The list shows only when both the data and the config's listener exist; an empty but
        // non-null list still shows it. It gets the content width less 20dp.
        if (relatedIssuesData != null && relatedIssuesListener != null) {
            relatedIssuesView.setVisibility(View.VISIBLE);
            relatedIssuesView.initRelatedIssuesAdapter(relatedIssuesData, relatedIssuesListener, defaultImageAndTextMessage1.getRelatedQuestionTips(), contentWidth - SizeUtils.dp2px(relatedIssuesView.getContext(), 20));
        } else {
            relatedIssuesView.setVisibility(View.GONE);
        }

        //时间
        int position = helper.getAdapterPosition();
        MessageTimeView messageTimeView = helper.getView(R.id.time_view);
        if (position != 0) {
            IMessage previousMessage = messages.get(position - 1);
            if (defaultImageAndTextMessage1.getCreateTime() - previousMessage.getCreateTime() <= 60 * 1000 && !defaultImageAndTextMessage1.isForceDisplayTimestamp()) {
                messageTimeView.setVisibility(View.GONE);
            } else {
                messageTimeView.setVisibility(View.VISIBLE);
                messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultImageAndTextMessage1.getCreateTime()));
            }
        } else {
            messageTimeView.setVisibility(View.VISIBLE);
            messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultImageAndTextMessage1.getCreateTime()));
        }

        //转人工view
        String toOperatorTips = defaultImageAndTextMessage1.getToOperatorTips();
        TurnToManView turnToManView = helper.getView(R.id.turn_to_man_view);
        // TextUtils.isEmpty treats null and "" alike, so both hide the tip.
        if (!TextUtils.isEmpty(toOperatorTips)) {
            turnToManView.setVisibility(View.VISIBLE);
            turnToManView.setText(toOperatorTips);
        } else {
            turnToManView.setVisibility(View.GONE);
        }

        // The listener is set even while the tip is hidden, and it looks up the config's
        // turn-to-operator listener at click time.
        turnToManView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IConfig.TurnToManListeren turnToManListeren = iConfig.getTurnToManListeren();
                if (turnToManListeren != null) {
                    turnToManListeren.onTurnToManListeren(defaultImageAndTextMessage1.getOther());
                }
            }
        });

        // The root listener is set only when the config has a blank-click handler.
        IConfig.ClickBlank clickBlank = iConfig.getClickBlank();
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
