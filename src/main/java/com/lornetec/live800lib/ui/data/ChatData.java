/*
 * Holds process-wide chat session state behind one lazily created instance: user and request info,
 * recording and evaluation-screen flags, a non-negative counter, a cached screen width, and a
 * registry of open activities. Activities enter the registry through addActivity and leave through
 * removeActivity. cleanActivityList finishes all of them, while cleanchatTopActivity finishes only
 * the two evaluation screen types. None of the fields are synchronized; each is a plain read or
 * write.
 */
package com.lornetec.live800lib.ui.data;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.request.LIVChatBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.ui.activity.EvaluateActivity;
import com.lornetec.live800lib.ui.activity.EvaluateWebActivity;

import java.util.ArrayList;

public class ChatData {
    public static final String LIVCHATACTIVITY_BROADCASTRECEIVER_NAME=" com.dorvedor.demo.avtivity.LIVChatActivity";
    public static final String SHOW_MESSAGE = "show_message";
    public static final String EVALUATE_CHAT = "evaluate_chat";       //评价
    public static final String CLOSE_CHAT = "close_chat";             //会话结束


	private String authorities;
   private boolean isAnonymous; //是否匿名
    private String commodityLinks;
	private LIVUserInfo LIVuserInfo = null;  //sdk 登录用户信息
	/**
	 * Holds strong references to every registered activity until it is removed or the list is
	 * cleared.
	 */
	private ArrayList<Activity> activityList = new ArrayList<>();  //保存所有的activity
	private int count = 0;
	private int widthPixels = 0;
	private boolean isShowEvaluateActivity = false;
	private boolean isRecordingAudio = false;
	private boolean isRecordingVideo = false;
    private boolean shouldDelayPush = false;
    private boolean isShowWebEvaluateActivity = false;
    private LIVChatBeginRequest.RequestInfo requestInfo;

    /**
     * Private, so the only instance is the one that getInstance returns.
     */
    private ChatData() {
    }

    public String getAuthorities() {
        return authorities;
    }

    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public boolean isRecordingAudio() {
        return isRecordingAudio;
    }

    public void setRecordingAudio(boolean recordingAudio) {
        isRecordingAudio = recordingAudio;
    }

    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }

    public void setRecordingVideo(boolean recordingVideo) {
        isRecordingVideo = recordingVideo;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public boolean isShowWebEvaluateActivity() {
        return isShowWebEvaluateActivity;
    }

    public void setShowWebEvaluateActivity(boolean showWebEvaluateActivity) {
        isShowWebEvaluateActivity = showWebEvaluateActivity;
    }

    public void addActivity(Activity activity){

        // There is no duplicate check: adding the same activity twice stores it twice, and
        // removeActivity then removes only one copy.
        activityList.add(activity);
    }
    public void removeActivity(Activity activity){
        activityList.remove(activity);
    }
    public void cleanActivityList(){
        // Each activity is asked to finish, then the list is emptied, so the registry ends up
        // empty whatever finish does.
        for (int i=0;i<activityList.size();i++){
            activityList.get(i).finish();
        }
        activityList.clear();
    }
    public void cleanchatTopActivity(){
        // Matches are collected first and handled afterwards, so the registry is not changed while
        // it is being scanned; removeAll then drops every occurrence of each match.
        ArrayList<Activity> list =new ArrayList<>();
        for (int i=0;i<activityList.size();i++){
            Activity activity = activityList.get(i);
            if (activity instanceof EvaluateActivity  || activity instanceof EvaluateWebActivity){
                list.add(activity);
            }
        }
        for (int i=0;i<list.size();i++){
            Activity activity = list.get(i);
            activity.finish();
        }
        activityList.removeAll(list);
    }


    public void setCommodityLinks(String commodityLinks) {
        this.commodityLinks = commodityLinks;
    }

    public String getCommodityLinks() {
        return commodityLinks;
    }

	public int getCount() {
		return count;
	}

	public void addCount() {
		this.count = count+1;
	}
	public void removerCount() {
		// Keeps count from going below zero: 2 becomes 1, and 0 stays 0.
		if (count>=1){
			this.count = count-1;
		}
	}

	public LIVChatBeginRequest.RequestInfo getRequestInfo() {
		return requestInfo;
	}

	public void setRequestInfo(LIVChatBeginRequest.RequestInfo requestInfo) {
		this.requestInfo = requestInfo;
	}

	public LIVUserInfo getLIVuserInfo() {
		return LIVuserInfo;
	}

	public void setLIVuserInfo(LIVUserInfo livUserInfo) {
		LIVuserInfo = livUserInfo;
	}

	public int getWidthPixels() {
		// The width is computed once, from the context held by LIVChaterData, and cached; later
		// calls return the same value. A result of 0 leaves the cache empty, so the next call
		// tries again.
		if (widthPixels<=0){
			WindowManager wm = (WindowManager) LIVChaterData.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics( );
			wm.getDefaultDisplay().getMetrics(outMetrics);
			widthPixels = outMetrics.widthPixels;
		}
		return widthPixels;
	}
	public boolean isShowEvaluateActivity() {
		return isShowEvaluateActivity;
	}
	public void setShowEvaluateActivity(boolean showEvaluateActivity) {
		isShowEvaluateActivity = showEvaluateActivity;
	}
    public boolean isShouldDelayPush() {
        return shouldDelayPush;
    }
    public void setShouldDelayPush(boolean shouldDelayPush) {
        this.shouldDelayPush = shouldDelayPush;
    }
	public  static ChatData getInstance() {
		return live800Instance.INSTANCE;
	}
	/**
	 * Returns the current epoch time in milliseconds as a decimal string; for example, 1234567 ms
	 * gives "1234567".
	 */
	public String getTime(){
		return Long.toString(System.currentTimeMillis());
	}
	/**
	 * The JVM initializes this class, and so INSTANCE, only once and only on the first getInstance
	 * call, so the instance is created once even under concurrent first calls.
	 */
	private static class live800Instance {
		private static final ChatData INSTANCE = new ChatData();

	}
}
