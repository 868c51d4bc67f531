/*
 * A chat input bar inflated from one layout. It holds three icon views, a text field with a voice
 * button that takes its place, an emoji panel, a multi-function panel and a list of auto-reply
 * suggestions. setConfig must run before any touch or text change reaches the view, because the
 * listeners, editIsEmpty and the visibility logic all read the InputViewConfig and first icon
 * config it stores. The showType field records which panel is open, and setViewVisibilityForType
 * moves between those states, mostly after hiding the keyboard and posting to the thread's message
 * queue. Text changes pass through textChange, which switches the third view between an icon and a
 * send button, except in robot mode, where it stays the send button.
 */
package com.lornetec.inputviewlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.emotioinviewlibrary.EmotioinView;
import com.lornetec.inputviewlibrary.config.IconConfig;
import com.lornetec.inputviewlibrary.config.InputViewConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Locale;

import live800.com.multipanellibrary.MultipanelView;

//Package:com.lornetec.inputviewlibrary
//Description:输入栏，包含表情布局，多功能布局，输入框，语音输入，发送
public class InputView1 extends ConstraintLayout {

    /**
     * The first icon gets its select background in voice mode and its normal one otherwise. The
     * second icon's click switches back out of voice mode.
     */
    private ImageView firstView, secondView;

    /**
     * Shows either the third icon (25 dp square, no text) or the send button (27 dp high, send
     * text); editIsEmpty and setSendView switch between the two layouts.
     */
    private Button thirdView;

    private ChatEditText inputEt;

    /**
     * Visible only in voice mode, where it takes the text field's place; its visibility is always
     * the opposite of inputEt's.
     */
    private TextView inputButton;

    private EmotioinView emotioinview;

    private MultipanelView multipanelView;

    /**
     * Only the EDIT_VOICE branch sets this to true, and only the EDIT_NOVICE_VOICE branch sets it
     * to false.
     */
    boolean isVoice = false; //是否是语音模式

    //最新模式，定义输入框处于什么状态的类型
    @IntDef({DEFAULT_TYPE, EMOTION_TYPE, MORE_TYPE, EDIT_TYPE, EDIT_VOICE, EDIT_NOVICE_VOICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface inputViewShowType {}
    /**
     * DEFAULT, EMOTION and MORE are the values stored in showType. EDIT_TYPE, EDIT_VOICE and
     * EDIT_NOVICE_VOICE are only passed to setViewVisibilityForType as commands and are never
     * stored.
     */
    public static final int DEFAULT_TYPE = 0;
    public static final int EMOTION_TYPE = 1;
    public static final int MORE_TYPE = 2;
    public static final int EDIT_TYPE = 3;
    public static final int EDIT_VOICE = 4;
    public static final int EDIT_NOVICE_VOICE = 5;

    //最新模式，定义输入cView配置的类型
    @IntDef({INPUTVIEW_CONFIG_SAAS_VISITOR, INPUTVIEW_CONFIG_SAAS_IM_VISITOR, INPUTVIEW_CONFIG_SDK_CHAT, INPUTVIEW_CONFIG_SDK_ROBOT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface inputviewConfigType {}
    //网站js访客
    public static final int INPUTVIEW_CONFIG_SAAS_VISITOR = 1;
    //网站im访客 和淘宝网站im访客
    public static final int INPUTVIEW_CONFIG_SAAS_IM_VISITOR = 2;
    //sdk普通人工客服和会话保持
    public static final int INPUTVIEW_CONFIG_SDK_CHAT = 3;
    //sdk智能客服
    public static final int INPUTVIEW_CONFIG_SDK_ROBOT = 4;

    public EditText getInputEditView() {
        return inputEt;
    }

    /**
     * Returns an empty string when the field has no Editable, so callers can test the result with
     * TextUtils without a null check.
     */
    public String getInputViewContent() {
        Editable editable = inputEt.getText();
        return editable == null ? "" : editable.toString();
    }
    /**
     * EDIT_TYPE runs at once, so a touch on the field closes any open panel inside the same touch.
     * Every other type first hides the keyboard, then applies its change in a zero-delay runnable
     * that runs on a later pass of the message queue, not inside this call.
     */
    public void setViewVisibilityForType( final int type) {
        if (type == EDIT_TYPE) {
            // If no panel is open, nothing happens, so repeated touches on the field do no work.
            if (showType != DEFAULT_TYPE) {
                viewForGone();
                showType = DEFAULT_TYPE;
            }
        } else {
            concealKeyboard();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                // DEFAULT_TYPE closes whichever panel is open and also hides the auto-reply list,
                // which the other types leave as it is.
                if (type == DEFAULT_TYPE) {
                        viewForGone();
                        showType = DEFAULT_TYPE;
                        setAutoFaqRlGone();
                    }
                    // EMOTION_TYPE toggles the emoji panel. From default it opens, from emoji it
                    // closes, and from MORE_TYPE the multi-function panel is closed first, so only
                    // one panel is visible at a time.
                    if (type == EMOTION_TYPE) {
                        //判断当前表情显示状态
                        if (showType == DEFAULT_TYPE) {
                            //默认状态变为表情状态
                            emotioinview.setVisibility(View.VISIBLE);
                            showType = EMOTION_TYPE;
                        } else if (showType == EMOTION_TYPE) {
                            //表情状态变为默认状态
                            emotioinview.setVisibility(View.GONE);
                            // The first icon goes back to its normal background only when it was
                            // the last view clicked (onClickViewForPositon is 1) and its config
                            // has a select state.
                            if (onClickViewForPositon == 1) {
                                if (firstIconConfig.isHaveSelectStatus()) {
                                    //表情图标非高亮
                                    firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
                                }
                            }
                            showType = DEFAULT_TYPE;
                        } else {
                            //非默认和非表情状态，直接变为表情状态
                            viewForGone();
                            emotioinview.setVisibility(View.VISIBLE);
                            showType = EMOTION_TYPE;
                        }
                    }
                    // MORE_TYPE repeats the emoji toggle for the multi-function panel but never
                    // changes the first icon's background.
                    if (type == MORE_TYPE) {
                        if (showType == DEFAULT_TYPE) {
                            //默认状态变为更多状态
                            multipanelView.setVisibility(View.VISIBLE);
                            showType = MORE_TYPE;
                        } else if (showType == MORE_TYPE) {
                            //更多状态变为默认状态
                            multipanelView.setVisibility(View.GONE);
                            showType = DEFAULT_TYPE;
                        } else {
                            //非默认和非更多状态，变为更多状态
                            viewForGone();
                            multipanelView.setVisibility(VISIBLE);
                            showType = MORE_TYPE;
                        }
                    }
                    // EDIT_VOICE shows the voice button, hides the field and keyboard, and gives
                    // the first icon its select background. editIsEmpty restores the third icon
                    // and sets isInputViewEmpty, so text shown later brings back the send button.
                    // editIsEmpty is called directly, so this happens even in robot mode.
                    if (type == EDIT_VOICE) {
                        //输入框变为语音状态
                        isVoice = true;
                        firstView.setBackgroundResource(firstIconConfig.getSelectRes());
                        inputButton.setVisibility(VISIBLE);
                        inputEt.setVisibility(GONE);
                        concealKeyboard();
                        editIsEmpty();
                    }

                    // Leaving voice mode shows the text field again and rebuilds the third view
                    // from its current text, or in robot mode as the send button again.
                    if (type == EDIT_NOVICE_VOICE) {
                        //切换新手模式
                        isVoice = false;
                        firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
                        inputButton.setVisibility(GONE);
                        inputEt.setVisibility(VISIBLE);
                        Editable editable = inputEt.getText();
                        String content = "";
                        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                            content = editable.toString();
                        }
                        // With text present, textChange rebuilds the send button only if
                        // isInputViewEmpty is still true, as it is after EDIT_VOICE; with empty
                        // text it shows the icon. In robot mode textChange returns early, which is
                        // why setSendView is called next.
                        textChange(content);
                        if (isRobot) {
                            setSendView();
                        }
                    }
                }
            }, 0);

        }
    }

    /**
     * Setting text fires the watcher that setConfig adds, so once setConfig has run, both the
     * third view and config.onTextChange see the new content.
     */
    public void setContent(String content) {
        inputEt.setText(content);
    }

    public void setContent(SpannableString span) {
        inputEt.setText(span);
    }

    /**
     * The index must lie within the current text, because EditText rejects a selection past the
     * end.
     */
    public void setSelection(int index) {
        inputEt.setSelection(index);
    }

    /**
     * When true, the active-chat hint returns and every control is re-enabled. When false, the
     * ended-chat hint is shown, the text is cleared, every touch on the field is swallowed and all
     * panels are closed.
     */
    public void setClickView(boolean isClick) {
        if (isClick) {
            inputEt.setHint(getResources().getString(R.string.chat_input_view_placeholder));
            // This listener replaces the one set in initEditView, so after this call a touch on
            // the field no longer reaches config.onInputViewGetfocus.
            inputEt.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //判断视图id，
                    if (v.getId() == R.id.input_et) {

                        setViewVisibilityForType( EDIT_TYPE);

                    }
                    // Returning false passes the touch on to the field, so focus, cursor and
                    // keyboard still work as usual.
                    return false;
                }
            });
            inputEt.setCursorVisible(true);
            inputEt.setClickable(isClick);
            firstView.setClickable(isClick);
            secondView.setClickable(isClick);
            thirdView.setClickable(isClick);
            multipanelView.setClick(isClick);
        } else {
            inputEt.setHint(getResources().getString(R.string.chat_end_input_view_placeholder));
            inputEt.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the field cannot gain focus or open
                    // the keyboard by touch.
                    return true;
                }
            });
            // Clearing the text fires the watcher, so unless robot mode is on, the third view
            // drops back to its icon.
            inputEt.setText("");
            inputEt.setCursorVisible(false);
            inputEt.setClickable(isClick);
            firstView.setClickable(isClick);
            secondView.setClickable(isClick);
            thirdView.setClickable(isClick);
            multipanelView.setClick(isClick);
            // Hides the keyboard now; the posted step then closes any open panel and the
            // auto-reply list.
            setViewVisibilityForType(DEFAULT_TYPE);
        }
    }

    /**
     * 关闭软键盘
     */
    public void concealKeyboard() {
        // The cast requires an Activity context. peekDecorView returns null before the window has
        // a decor view, and then nothing is hidden.
        View view = ((Activity) getContext()).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //显示输入状态 默认为0，表情为1，多功能为2
    private int showType = DEFAULT_TYPE;

    //自动回复spinner，选项集合
    private ArrayList<String> faqSqinnerList;
    //自动回复spinner的布局
    private RelativeLayout autoFaqRl;
    //自动回复spinner的显示框
    private RecyclerView autoFaqRv;
    //自动回复spinner的适配器
    private FaqSpinnerAdapter faqSpinnerAdapter;

    /**
     * 默认机器人后，自动回复打开
     * @param list  自动回复集合
     * @param key    用户输入内容，高亮显示
     */
    public void openAutoFaq(ArrayList<String> list,  String key) {
        // A null or empty list hides the suggestions. Otherwise the height is 38 dp per row,
        // capped at three rows: one item gives 38 dp, two give 76 dp, and five still give 114 dp.
        if (list!= null && list.size() > 0) {
            faqSqinnerList.clear();
            faqSqinnerList.addAll(list);
            faqSpinnerAdapter.setKey(key);
            faqSpinnerAdapter.notifyDataSetChanged();
            ViewGroup.LayoutParams layoutParams = autoFaqRl.getLayoutParams();
            if (list.size() == 1) {
                layoutParams.height = SizeUtils.dp2px(getContext(), 38f);
            } else if (list.size() == 2) {
                layoutParams.height = SizeUtils.dp2px(getContext(), 76f);
            } else {
                layoutParams.height = SizeUtils.dp2px(getContext(), 114f);
            }
            autoFaqRl.setLayoutParams(layoutParams);
            autoFaqRl.setVisibility(VISIBLE);
        } else {
            autoFaqRl.setVisibility(GONE);
        }
    }


    public void openKeybord() {
        KeyboardUtils.openKeybord(inputEt, getContext());
    }

    public void hideSoftInput(Activity acitivity) {
        KeyboardUtils.hideSoftInput(inputEt, acitivity);
    }

    public void initViewByViewStatus( int viewStatus) {
        switch (viewStatus) {
            case INPUTVIEW_CONFIG_SDK_CHAT:
                break;
            case INPUTVIEW_CONFIG_SDK_ROBOT:
                break;
        }
    }

    /**
     * Null until setConfig runs, but the visibility logic and viewForGone read it whenever the
     * first icon may need resetting.
     */
    private IconConfig firstIconConfig;
    /**
     * Stored by setConfig, then read by the text watcher, the field's touch listener, editIsEmpty
     * and the icon setup methods.
     */
    private InputViewConfig config;
    //判断是否是一次点击，是否是空
    private boolean isInputViewEmpty = true;
    /**
     * Records the last icon clicked: 1, 2 or 3 for the first, second or third view, and 0 before
     * any click. Only the value 1 is ever tested, to decide whether the first icon's background is
     * reset.
     */
    private int onClickViewForPositon = 0;

    //将默认，表情，和更多界面隐藏
    private void viewForGone() {
        // Leaves showType unchanged; each caller in this class sets it right after the call.
        if (showType != DEFAULT_TYPE) {
            if (showType == EMOTION_TYPE) {
                emotioinview.setVisibility(GONE);
                if (onClickViewForPositon == 1) {
                    if (firstIconConfig.isHaveSelectStatus()) {
                        //表情图标非高亮
                        firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
                    }
                }
            } else if (showType == MORE_TYPE) {
                multipanelView.setVisibility(GONE);
            }
        }
    }

    /**
     * Runs once per setConfig call. addTextChangedListener appends a watcher rather than replacing
     * one, so after several setConfig calls, each watcher calls textChange and
     * config.onTextChange.
     */
    private void initEditView() {
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String content = "";
                // Null or empty text becomes an empty string before textChange tests it with
                // TextUtils.isEmpty.
                if (charSequence != null && charSequence.length() > 0 ) {
                    content = charSequence.toString();
                }
                textChange(content);
                config.onTextChange(charSequence == null ? "" : charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Panels close and config is notified before the field handles the touch; returning false
        // then passes the event on to the field.
        inputEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setViewVisibilityForType(EDIT_TYPE);
                config.onInputViewGetfocus();
                return false;
            }
        });
    }

    /**
     * In robot mode this returns at once and keeps the send button. isInputViewEmpty makes the
     * send layout apply only when the field goes from empty to non-empty. Typing "a" then "ab"
     * calls setSendView once; deleting back to "" calls editIsEmpty, which resets the flag so the
     * next character calls setSendView again.
     */
    private void textChange(String content) {
        if (isRobot) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            editIsEmpty();
        } else {
            if (isInputViewEmpty) {
                isInputViewEmpty = false;
                setSendView();
            }
        }
    }

    //发送按钮高27，宽度en为45，其他为42，margin根据语言设置，padding为5
    private void setSendView() {
        int width = 42;
        int marginRigth = 8;
        // Only the language code is compared, so every English region gets the wider button and
        // smaller gap.
        boolean isEn = "en".equals(Locale.getDefault().getLanguage());
        if (isEn) {
            width = 45;
            marginRigth = 5;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) thirdView.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(getContext(), width);
        layoutParams.height = SizeUtils.dp2px(getContext(), 27f);
        // This padding is in raw pixels, unlike the sizes above, which are converted from dp.
        thirdView.setPadding(5, 5, 5, 5);
        thirdView.setText(getResources().getString(R.string.send));
        thirdView.setBackgroundResource(R.drawable.shape_corners_button);
        thirdView.requestLayout();

        // The second icon keeps an 11 dp bottom margin in both layouts. Only its right margin
        // changes: 19 dp beside the icon, and 8 or 5 dp beside the send button.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) secondView.getLayoutParams();
        layoutParams1.setMargins(0, 0, SizeUtils.dp2px(getContext(), marginRigth), SizeUtils.dp2px(getContext(), 11f));
        secondView.requestLayout();
    }

    /**
     * Shows the 25 dp square icon with the third icon config's normal background and no text, and
     * marks the field empty so the next non-empty text brings back the send button.
     */
    private void editIsEmpty() {
        isInputViewEmpty = true;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) thirdView.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(getContext(), 25f);
        layoutParams.height = SizeUtils.dp2px(getContext(), 25f);
        thirdView.setText("");
        thirdView.setBackgroundResource(config.getThirdIconConfig().getNormaiRes());
        thirdView.requestLayout();

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) secondView.getLayoutParams();
        layoutParams1.setMargins(0, 0, SizeUtils.dp2px(getContext(), 19f), SizeUtils.dp2px(getContext(), 11f));
        secondView.requestLayout();
    }

    private void initEmoticonView(InputViewConfig config) {
        emotioinview.setConfig(config.getEmojiConfig());
    }


    /**
     * All three constructors only inflate the layout and set up the suggestion list; icons,
     * listeners and panels stay unconfigured until setConfig runs.
     */
    public InputView1(Context context) {
        super(context);
        initView(context);
    }

    public InputView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below search that subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_input_view1, this);
        firstView = view.findViewById(R.id.first_iv);
        secondView = view.findViewById(R.id.second_iv);
        thirdView = view.findViewById(R.id.third_iv);
        inputEt = view.findViewById(R.id.input_et);
        inputButton = view.findViewById(R.id.input_button);
        emotioinview = view.findViewById(R.id.emotioinview);
        multipanelView = view.findViewById(R.id.multipanelview);


        //自动回复
        autoFaqRl = view.findViewById(R.id.rl);
        autoFaqRv = view.findViewById(R.id.rl1);

        faqSqinnerList = new ArrayList<>();
        faqSpinnerAdapter = new FaqSpinnerAdapter(faqSqinnerList);
        autoFaqRv.setAdapter(faqSpinnerAdapter);
        autoFaqRv.setLayoutManager(new LinearLayoutManager(getContext()));
        faqSpinnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing first fires the watcher with empty text: outside robot mode,
                // editIsEmpty runs and resets isInputViewEmpty, so setting a non-empty item then
                // calls setSendView again.
                inputEt.setText("");
                String item = faqSqinnerList.get(position);
                inputEt.setText(item);
                // An empty item leaves the list visible and does not move the cursor; otherwise
                // the cursor goes to the end of the inserted text and the list closes.
                if (!TextUtils.isEmpty(item)) {
                    setSelection(item.length());
                    autoFaqRl.setVisibility(GONE);
                }
            }
        });
    }

    private void initFirstView() {

        firstIconConfig = config.getFirstIconConfig();
        firstView.setBackgroundResource(firstIconConfig.getNormaiRes());
        firstView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                return false;
            }
        });
        // The configured listener runs first; the panel close that follows is deferred by
        // setViewVisibilityForType.
        firstView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickViewForPositon = 1;
                firstIconConfig.getIconClickLisitener().onClick();
                setViewVisibilityForType(DEFAULT_TYPE);
            }
        });
    }

    private void initSecondView() {
        IconConfig secondIconConfig = config.getSecondIconConfig();
        secondView.setBackgroundResource(secondIconConfig.getNormaiRes());
        secondView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the second icon shows its highlight resource. On release it shows the
                // select resource if the config has a select state, otherwise the normal one.
                // Returning false lets the click listener still fire.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //设置高亮
                        secondView.setBackgroundResource(secondIconConfig.getHighlightRes());
                        break;
                    case MotionEvent.ACTION_UP:
                        int normaiRes1 = 0;
                        //判断是否要高亮
                        if (secondIconConfig.isHaveSelectStatus()) {
                            normaiRes1 = secondIconConfig.getSelectRes();
                        } else {
                            normaiRes1 = secondIconConfig.getNormaiRes();
                        }
                        secondView.setBackgroundResource(normaiRes1);
                        break;
                }

                return false;
            }
        });
        secondView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving voice mode is posted, so the configured listener below runs before the
                // text field reappears.
                onClickViewForPositon = 2;
                //切换回新手模式
                setViewVisibilityForType( EDIT_NOVICE_VOICE);
                secondIconConfig.getIconClickLisitener().onClick();
            }
        });
    }

    private void initThirdView() {
        final IconConfig thirdIconConfig = config.getThirdIconConfig();
        thirdView.setBackgroundResource(thirdIconConfig.getNormaiRes());
        thirdView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the field has text, the third view is the send button, so press and
                // release return early without any icon highlight. In robot mode the highlight is
                // skipped as well.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!TextUtils.isEmpty(getInputViewContent())) {
                            return false;
                        }
                        if (!isRobot) {
                            //设置高亮
                            thirdView.setBackgroundResource(thirdIconConfig.getHighlightRes());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!TextUtils.isEmpty(getInputViewContent())) {
                            return false;
                        }
                        if (!isRobot) {
                            int normaiRes1 = 0;
                            //判断是否要高亮
                            if (thirdIconConfig.isHaveSelectStatus()) {
                                normaiRes1 = thirdIconConfig.getSelectRes();
                            } else {
                                normaiRes1 = thirdIconConfig.getNormaiRes();
                            }
                            thirdView.setBackgroundResource(normaiRes1);
                        }
                        break;
                }

                return false;
            }
        });
        thirdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickViewForPositon = 3;
                thirdIconConfig.getIconClickLisitener().onClick();
                // In robot mode the third view stays the send button, as on touch.
                if (thirdIconConfig.isHaveSelectStatus() && !isRobot) {
                    thirdView.setBackgroundResource(thirdIconConfig.getSelectRes());
                }
            }
        });
    }

    private void initMultipanelView(InputViewConfig config) {
        multipanelView.setConfig(config.getMultipanelConfig());
    }

    /**
     * Must run before the view is used, since every init step reads inputViewConfig. nomalType is
     * passed straight to initViewByViewStatus.
     */
    public void setConfig(InputViewConfig inputViewConfig, int nomalType) {
        config = inputViewConfig;
        initFirstView();
        initSecondView();
        initThirdView();
        initEditView();
        initMultipanelView(inputViewConfig);
        initEmoticonView(inputViewConfig);
        initViewByViewStatus(nomalType);
        inputEt.setEmoticonConfig(inputViewConfig.getEmoticonConfig());
    }

    public void setAutoFaqRlGone() {
        autoFaqRl.setVisibility(GONE);
    }

    public boolean isVoice() {
        return isVoice;
    }

    public TextView getInputButton() {
        return inputButton;
    }

    //多功能的跳转
    public ImageView getSecondView() {
        return secondView;
    }

    //表情，语音，新手语音切换
    public ImageView getFirstView() {
        return firstView;
    }

    public Button getThirdView() {
        return thirdView;
    }

    //是否是机器人
    private boolean isRobot = false;

    public boolean isRobot() {
        return isRobot;
    }

    /**
     * Turning robot mode on forces the send button; turning it off re-checks the current text. If
     * "hi" was typed while robot mode was on, textChange returned early and left isInputViewEmpty
     * true, so setRobot(false) applies setSendView. An empty field gets the icon back through
     * editIsEmpty.
     */
    public void setRobot(boolean robot) {
        isRobot = robot;
        if (robot) {
            setSendView();
        } else {
            Editable editable = inputEt.getText();
            String s = "";
            if (editable != null) {
                s = editable.toString();
            }
            textChange(s);
        }
    }
}
