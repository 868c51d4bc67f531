/*
 * Binds a received message that pairs a large image and text with a nested list of image-and-text
 * items and optional evaluation, related-question, timestamp and turn-to-man rows into a recycled
 * list item. bind first sizes the image and its two containers from the screen width. It then
 * fills the text and status icons, the nested RecyclerView and the images through the IConfig
 * callbacks. Click listeners and nested image loads read their IConfig listener when they fire,
 * and a missing listener skips that step. The messages list supplies the previous message for the
 * timestamp rule.
 */
package com.lornetec.imviewlibrary.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultMoreImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.EvaluationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.MoreRelatedIssuesAdapter;
import com.lornetec.imviewlibrary.view.RelatedIssuesView;
import com.lornetec.imviewlibrary.view.TurnToManView;

import java.util.ArrayList;
import java.util.List;

public class DefaultReivceTextAndMoreImageHolderNew implements Iholder<DefaultMoreImageAndTextMessage1>{
    /**
     * Overwritten on every bind with the listener IConfig holds at that moment. Only the main
     * image and avatar loads read it; the nested adapter's callback looks its own listener up.
     */
    private IConfig.loadDisplayListener loadDisplayLisitener;
    @Override
    public void bind(final BaseViewHolder helper, final DefaultMoreImageAndTextMessage1 defaultMoreImageAndTextMessage1, final IConfig iConfig, List<IMessage> messages) {
        final ImageView contentIv = helper.getView(R.id.content_iv);
        // The image width is 60% of the value SizeUtils.getwidth returns, truncated to int; for
        // 1080 that gives 648.
        int width = (int) ( SizeUtils.getwidth(contentIv.getContext())/100.0*60);

        ViewGroup.LayoutParams layoutParams = contentIv.getLayoutParams();
        // The height keeps a 16:9 ratio of the width before padding, so 648 gives 364 after
        // truncation. The width then grows by the px value SizeUtils.dp2px gives for 24.
        layoutParams.height = (int) (width/16.0*9);
        layoutParams.width = width+ SizeUtils.dp2px(contentIv.getContext(),24);

        contentIv.setLayoutParams(layoutParams);

        View content_ll =  helper.getView(R.id.content_ll);
        ViewGroup.LayoutParams contentParams = content_ll.getLayoutParams();
        // content_ll and rl take the padded image width so that the text block and the outer
        // container line up with the image.
        contentParams.width = layoutParams.width;

        content_ll.setLayoutParams(contentParams);

        View rl =  helper.getView(R.id.rl);
        ViewGroup.LayoutParams rl_param = rl.getLayoutParams();
        rl_param.width = layoutParams.width;

        rl.setLayoutParams(rl_param );

        helper.setText(R.id.image_description_tv,defaultMoreImageAndTextMessage1.getContent());

        // Each of the three handled statuses hides both the progress bar and the resend icon. Any
        // other status leaves them as the recycled item last showed them.
        int status = defaultMoreImageAndTextMessage1.getMessageStatus();
        if(status == IMessage.RECEIVED_STATUS_DOWNLOAD) {

            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);

        } else if(status == IMessage.RECEIVED_STATUS_SUCCESS) {

            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);

        } else if(status == IMessage.RECEIVED_STATUS_ERROE) {

            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);

        }
        RecyclerView rv = helper.getView(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(rv.getContext());
        // The nested list gets a fresh vertical LinearLayoutManager on each bind, replacing
        // whatever the recycled item held.
        rv.setLayoutManager(manager);
        // A new adapter is built on every bind; this callback loads each image the adapter asks
        // for.
        MoreRelatedIssuesAdapter adapter = new MoreRelatedIssuesAdapter(defaultMoreImageAndTextMessage1.getImageAndTextData(), new LoadDisplayListener() {

            @Override
            public void LoadDisplayFile(ImageView imageView, String resource) {

                // The listener is looked up when the adapter loads an image, not at bind time.
                // With none set, the image is not loaded.
                IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
                if(loadDisplayLisitener!=null) {
                    loadDisplayLisitener.LoadDisplayFile(imageView,resource,R.drawable.error);
                }
            }
        },iConfig.getClickUrlListeren());
        rv.setAdapter(adapter);
        // The main image and the avatar load only when a listener exists. The error drawable and
        // the robot head drawable are passed along with their paths.
        loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
        if(loadDisplayLisitener!=null) {
            loadDisplayLisitener.LoadDisplayFile(contentIv,defaultMoreImageAndTextMessage1.getPath(),R.drawable.error);
            ImageView headView = helper.getView(R.id.photo_iv);
            loadDisplayLisitener.LoadDisplayFile(headView,defaultMoreImageAndTextMessage1.getAvatarResources(), R.drawable.chat_head_robot);
        }
        boolean evaluation = defaultMoreImageAndTextMessage1.isEvaluation();

        EvaluationView ev = helper.getView(R.id.evaluationview);
        ev.setViewStatus( defaultMoreImageAndTextMessage1.getEvaluationCode());
        ev.setMessageId(defaultMoreImageAndTextMessage1.getId());
        ev.setiMessage(defaultMoreImageAndTextMessage1);

        if(evaluation){
            ev.setVisibility(View.VISIBLE);
        }else {
            ev.setVisibility(View.GONE);
        }

        // The evaluation listener is replaced only when IConfig has one, so a null keeps the
        // listener the recycled view already had.
        if(iConfig.getEvaluationLisitoner()!=null) {
            ev.setEvaluationLisitoner(iConfig.getEvaluationLisitoner());

        }


        ArrayList<String> relatedIssuesData = defaultMoreImageAndTextMessage1.getRelatedIssuesData();

        RelatedIssuesView relatedIssuesView = helper.getView(R.id.related_issues_view);
        RelatedIssuesListener relatedIssuesListener = iConfig.getRelatedIssuesListener();


        // Related questions appear only when both the data and a listener exist. Their width is
        // the unpadded image width minus the px value for 20, for example 648 minus that amount.
        if(relatedIssuesData != null&&  relatedIssuesListener != null){
            relatedIssuesView.setVisibility(View.VISIBLE);
            relatedIssuesView.initRelatedIssuesAdapter(relatedIssuesData,relatedIssuesListener,defaultMoreImageAndTextMessage1.getRelatedQuestionTips(),width- SizeUtils.dp2px(relatedIssuesView.getContext(),20));

        }else {

            relatedIssuesView.setVisibility(View.GONE);
        }

        helper.setOnClickListener(R.id.content_iv, (new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener is read at click time and receives the message url and content
                // text; without a listener nothing happens.
                IConfig.ClickUrlListeren clickUrlListeren = iConfig.getClickUrlListeren();
                if(clickUrlListeren!=null) {
                    clickUrlListeren.onClickUrlListeren(defaultMoreImageAndTextMessage1.getUrl(),defaultMoreImageAndTextMessage1.getContent());
                }

            }
        }));
        int position = helper.getAdapterPosition();
        // For example, with the previous message at 1,000 ms and this one at 61,000 ms, the gap is
        // exactly 60,000 and the time is hidden. At 61,001 ms the time shows, as it does whenever
        // isForceDisplayTimestamp is true.
        MessageTimeView view = helper.getView(R.id.time_view);
        // The time is hidden when this message is at most 60,000 ms after the one before it and is
        // not forced. The first position always shows it. messages must be indexed the same way as the
        // adapter positions.
        if(position != 0 && defaultMoreImageAndTextMessage1.getCreateTime() - messages.get(position - 1).getCreateTime() <= 60 * 1000&&!defaultMoreImageAndTextMessage1.isForceDisplayTimestamp()) {

            view.setVisibility(View.GONE);

        } else {

            view.setVisibility(View.VISIBLE);
            view.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultMoreImageAndTextMessage1.getCreateTime()));

        }
        final String toOperatorTips = defaultMoreImageAndTextMessage1.getToOperatorTips();

        TurnToManView turnToManView = helper.getView(R.id.turn_to_man_view);

        // The row shows only for non-empty tips, but its click listener is attached either way;
        // that listener is read at click time and receives getOther().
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
                if(turnToManListeren!=null){
                    turnToManListeren.onTurnToManListeren(defaultMoreImageAndTextMessage1.getOther());
                }

            }
        });

        // The root click listener is set only when a ClickBlank exists, so with none the recycled
        // root keeps any earlier listener.
        final IConfig.ClickBlank clickBlank = iConfig.getClickBlank();
        if(clickBlank!=null){

            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    clickBlank.onClickBlank();
                }
            });

        }

    }

}
