/*
 * Builds the panel shown under the chat toolbar, which holds an emoji pager, a "more" row and a
 * voice-recording area, each sized to screen width by half that width. The emoji bitmaps passed in
 * are split into pages of lineNumber × columnsNumber cells, and each page becomes an
 * EmotionGridView in the pager. setViewVisibility works as a small state machine on show_type:
 * asking for the panel that is already open closes it, asking for another swaps it in, and DEFAULT
 * or EDIT close whatever is open. Every request except EDIT also hides the soft keyboard.
 */
package com.lornetec.live800lib.ui.view.toolbarpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.util.DensityUtil;
import com.lornetec.live800lib.ui.adapter.EmotionAdapter;
import com.lornetec.live800lib.ui.adapter.EmotionPagerAdapter;
import com.lornetec.live800lib.ui.view.emotiongridview.EmotionGridView;
import com.lornetec.live800lib.ui.view.progressbar.CustomProgressbar;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具栏弹出面板容器
 */
public class ToolbarpanelView extends RelativeLayout {
    public static final int DEFAULT_TYPE = 0; //默认状态

    public static final int EMOTION_TYPE = 1; //表情状态EmotionPager 进行对表情包的显示

    public static final int MORE_TYPE = 2; //more状态

    public static final int EDIT_TYPE = 3; //edit状态

    public static final int VOICE_TYPE = 4; //voice状态 语音聊天界面

    private Context context       = null; //上下文

    private ArrayList<Bitmap> list = null; //表情包图片

    private View              view                  = null; //构建整个view

    /**
     * Only ever holds DEFAULT, EMOTION, MORE or VOICE in the code shown; EDIT_TYPE is a request
     * and is never stored here.
     */
    private int               show_type             = DEFAULT_TYPE; //默认状态

    public  ViewPager         emotionVp             = null; //表情列

    public  LinearLayout      moreLl                = null; //更多

    public ImageView locationIv = null; //定位

    public  RelativeLayout recordingRl         = null; //录音整体容器

    public CustomProgressbar progressbar          = null;

    /**
     * Read only during initView, so changing this or columnsNumber after construction neither
     * resizes the panels nor re-pages the emoji.
     */
    public  int               lineNumber            = 3; //行数

    public  int               columnsNumber         = 6; //列数

    public  int               page                  = 0; //表情页数

    public  ArrayList<View>   viewList              = null; //页数list

    public float downY = 0;

    public  TextView     time_tv         = null; //语音倒计时

    public  TextView     content_tv      = null; //取消文字

    public RecyclerView listView   = null;

    public ImageView meidaIv = null; //多媒体选择

    /**
     * 构造
     */
    public ToolbarpanelView(Context context,
                            ArrayList<Bitmap> list,
                            RecyclerView listView) {
        // The list must be non-null, because initView calls list.size() right away.
        super(context);

        this.list = list;

        this.context = context;
        this.listView = listView;

        initView(context);
    }

    /**
     * 收起键盘
     */
    private void concealKeyboard() {
        // Casts the context to Activity, so this panel has to be built with an Activity context or
        // the cast fails. The check skips hiding when the window has no decor view yet.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth(Context context) {
        // Returns the default display's pixel width. It is queried again for each size computed
        // below.
        WindowManager wm      = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * view init
     */
    private void initView(Context context) {
        // With attachToRoot set to true, the layout is added to this view and the lookups below
        // search its children.
        view = LayoutInflater.from(context).inflate(R.layout.liv_view_toolbarpanel, this, true);
        emotionVp = view.findViewById(R.id.liv_emotion_viewpager);
        LinearLayout.LayoutParams emotionVpLlp = (LinearLayout.LayoutParams) emotionVp.getLayoutParams();
        emotionVpLlp.width = getScreenWidth(context);//设置当前控件布局的宽度
        // Height is width / 6 × 3 in integer arithmetic; for example, a 1080-pixel screen gives
        // 1080 / 6 = 180, and 180 × 3 = 540.
        emotionVpLlp.height = getScreenWidth(context) / columnsNumber * lineNumber;
        emotionVp.setLayoutParams(emotionVpLlp);

        moreLl = view.findViewById(R.id.liv_more_ll);
        LinearLayout.LayoutParams moreLlp = (LinearLayout.LayoutParams) moreLl.getLayoutParams();
        moreLlp.width = getScreenWidth(context);//设置当前控件布局的宽度
        moreLlp.height = getScreenWidth(context) / columnsNumber * lineNumber;
        moreLl.setLayoutParams(moreLlp);

        recordingRl = view.findViewById(R.id.liv_recording_rl);
        LinearLayout.LayoutParams recordingRllp = (LinearLayout.LayoutParams) recordingRl.getLayoutParams();
        recordingRllp.width = getScreenWidth(context);//设置当前控件布局的宽度
        recordingRllp.height = getScreenWidth(context) / columnsNumber * lineNumber;
        recordingRl.setLayoutParams(recordingRllp);

        progressbar = view.findViewById(R.id.liv_progressbar);
        RelativeLayout.LayoutParams progressbarlp = (RelativeLayout.LayoutParams) progressbar.getLayoutParams();
        // The progress bar is square, with a side equal to the panel height minus 80dp. On a
        // 1080-pixel screen that side is 540 minus the pixel value of 80dp.
        progressbarlp.width = getScreenWidth(context) / columnsNumber * lineNumber - DensityUtil.dip2px(context, 80f);
        progressbarlp.height = getScreenWidth(context) / columnsNumber * lineNumber - DensityUtil.dip2px(context, 80f);
        progressbar.setLayoutParams(progressbarlp);

        //总页数=表情总数/每页表情数，向上取整
        page = list.size() % (lineNumber * columnsNumber) == 0 ?
                list.size() / (lineNumber * columnsNumber) : list.size() / (lineNumber * columnsNumber) + 1;

        // page was rounded up just above. With 40 bitmaps and 18 per page, 40 % 18 = 4 is not 0,
        // so page = 2 + 1 = 3. An empty list gives 0 pages and an empty pager.
        viewList = new ArrayList<View>();//页数集合

        for (int i = 0; i < page; i++) {

            // Page i covers indices [18i, 18(i+1)), and the last page runs to the end: with 40
            // items, page 2 gets [36, 40). subList returns views that share the original list.
            List<Bitmap> list_show = (i == page - 1) ?
                    list.subList(lineNumber * i * columnsNumber, list.size()) : list.subList(lineNumber * i * columnsNumber, (i + 1) * lineNumber * columnsNumber);

            //加载可以定义长度的表情盘
            EmotionGridView emotionGridView = new EmotionGridView(context);
            emotionGridView.gridView.setAdapter(new EmotionAdapter(list_show, context));
            viewList.add(emotionGridView);
        }

        emotionVp.setAdapter(new EmotionPagerAdapter(viewList, context));

        locationIv = view.findViewById(R.id.liv_location_iv);
        meidaIv = view.findViewById(R.id.liv_media_iv);

        time_tv = view.findViewById(R.id.liv_time_tv);
        content_tv = view.findViewById(R.id.liv_content_tv);
    }

    /**
     * 隐藏当前显示的面板
     */
    private void viewForGone() {
        // DEFAULT has nothing to hide, and EDIT never occurs because it is never stored in
        // show_type.
        if (show_type == DEFAULT_TYPE) {
            return;
        } else if (show_type == EMOTION_TYPE) {
            emotionVp.setVisibility(View.GONE);
        } else if (show_type == MORE_TYPE) {
            moreLl.setVisibility(View.GONE);
        } else if (show_type == VOICE_TYPE) {
            recordingRl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前显示状态
     */
    public void setViewVisibility(int type) {
        // Each branch below is an independent if. A type value outside the five constants changes
        // nothing.
        if (type == DEFAULT_TYPE) {
            concealKeyboard(); //收起键盘
            viewForGone();
            show_type = DEFAULT_TYPE;
        }

        // Acts as a toggle: from default it opens the emoji pager, from itself it closes it, and
        // from another panel it hides that panel first. The MORE and VOICE branches follow the
        // same pattern.
        if (type == EMOTION_TYPE) {
            concealKeyboard(); //收起键盘

            if (show_type == DEFAULT_TYPE) { //默认状态
                emotionVp.setVisibility(View.VISIBLE);
                show_type = EMOTION_TYPE;
            } else if (show_type == EMOTION_TYPE) { //已经是当前状态时
                emotionVp.setVisibility(View.GONE);
                show_type = DEFAULT_TYPE;
            } else { // 其他面板正在显示
                viewForGone();
                emotionVp.setVisibility(View.VISIBLE);
                show_type = EMOTION_TYPE;
            }
        }

        if (type == MORE_TYPE) {
            concealKeyboard(); //收起键盘

            if (show_type == DEFAULT_TYPE) { //默认状态
                moreLl.setVisibility(View.VISIBLE);
                show_type = MORE_TYPE;
            } else if (show_type == MORE_TYPE) { //已经是当前状态时
                moreLl.setVisibility(View.GONE);
                show_type = DEFAULT_TYPE;
            } else { // 其他面板正在显示
                viewForGone();
                moreLl.setVisibility(View.VISIBLE);
                show_type = MORE_TYPE;
            }
        }

        if (type == VOICE_TYPE) {
            concealKeyboard(); //收起键盘

            if (show_type == DEFAULT_TYPE) { //默认状态
                recordingRl.setVisibility(View.VISIBLE);
                show_type = VOICE_TYPE;
            } else if (show_type == VOICE_TYPE) { //已经是当前状态时
                recordingRl.setVisibility(View.GONE);
                show_type = DEFAULT_TYPE;
            } else { // 其他面板正在显示
                viewForGone();
                recordingRl.setVisibility(View.VISIBLE);
                show_type = VOICE_TYPE;
            }
        }

        // EDIT only closes an open panel. Unlike the other types, it leaves the keyboard alone.
        if (type == EDIT_TYPE && show_type != DEFAULT_TYPE) {
            viewForGone();
            show_type = DEFAULT_TYPE;
        }
    }

    /**
     * Same effect as setViewVisibility, including the toggling.
     */
    public void showView(int type) {
        setViewVisibility(type);
    }
}
