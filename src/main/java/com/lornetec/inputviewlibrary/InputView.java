/*
 * Builds a chat input bar from an inflated layout: a text field, a button that opens a more panel
 * when the field is empty and sends when it is not, an emoticon panel and a suggestion list. Text
 * changes flow through EditTextWatcher, which flips isInputViewEmpty and restyles the button;
 * clicks flow through onClick to the InputViewListerent callbacks. showType records which panel is
 * open, and setViewVisibilityForType opens, toggles or closes panels, with viewForGone hiding the
 * current one. Every listener call first checks for null, so the listener may be set at any time.
 */
package com.lornetec.inputviewlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.emotioinviewlibrary.EmojiConfig;
import com.lornetec.emotioinviewlibrary.EmotioinView;

import java.util.ArrayList;
import java.util.Locale;

public class InputView extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Panel states held in showType: DEFAULT_TYPE means no panel is open; EDIT_TYPE is only passed
     * in as a request to type and is never stored.
     */
    public static final int DEFAULT_TYPE = 0;
    public static final int EMOTION_TYPE = 1;
    public static final int MORE_TYPE = 2;
    public static final int EDIT_TYPE = 3;
    private InputViewListerent inputListerent;
    private EditText inputEt;//输入框
    private Button moreAndSendIv;//更多和发送按钮
    private ImageView faqIv;//超级问
    private ImageView emoticonIv;//表情按钮
    private ConstraintLayout moreCl;//更多布局
    /**
     * Which panel is open now; written only by setViewVisibilityForType and read by viewForGone.
     */
    private int showType = DEFAULT_TYPE;
    private EmotioinView emotioinview;
    /**
     * Mirrors whether the field is empty and decides whether the more-and-send button opens the
     * more panel or sends; starts true to match the empty field.
     */
    private boolean isInputViewEmpty = true;
    private RelativeLayout rl;

    private RecyclerView rl1;
    private FaqSpinnerAdapter faqSpinnerAdapter;
    private ArrayList<String> faqSqinnerList;
    private ImageView photo;
    private ImageView over;
    private ImageView evaluate;
    private ImageView takePhoto;
    private ImageView chat;
    private ConstraintLayout overCl;
    /**
     * Set when a suggestion is chosen; the next setAutoFaq call then hides the list and clears
     * this flag instead of showing new items.
     */
    private boolean isAuto = false;
    /**
     * Set by initIMView; makes the evaluate button report onOver instead of evaluate.
     */
    private boolean isIm = false;
    private TextView evaluateTv;

    public EditText getInputEditView() {
        return inputEt;
    }

    public void setInputListerent(InputViewListerent inputListerent) {
        this.inputListerent = inputListerent;
    }

    public void setEmojiConfig(EmojiConfig config) {
        emotioinview.setConfig(config);
    }

    public InputView(Context context) {
        super(context);
        initView(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Inflates the layout into this view, caches the child views in fields and wires the
     * listeners; autoFaq runs last because it needs rl1 found above.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflate = layoutInflater.inflate(R.layout.view_input_view, this);
        evaluate = inflate.findViewById(R.id.evaluate_iv);
        moreAndSendIv = inflate.findViewById(R.id.more_and_send_iv);
        faqIv = inflate.findViewById(R.id.faq_iv);
        emoticonIv = inflate.findViewById(R.id.emoticon_iv);
        inputEt = inflate.findViewById(R.id.input_et);
        moreCl = inflate.findViewById(R.id.more_cl);
        emotioinview = inflate.findViewById(R.id.emotioinview);
        rl = inflate.findViewById(R.id.rl);
        over = inflate.findViewById(R.id.over_iv);
        over.setOnClickListener(this);
        chat = inflate.findViewById(R.id.chat_iv);
        chat.setOnClickListener(this);
        takePhoto = inflate.findViewById(R.id.take_photo_iv);
        takePhoto.setOnClickListener(this);
        photo = inflate.findViewById(R.id.photo_iv);
        rl1 = inflate.findViewById(R.id.rl1);
        overCl = inflate.findViewById(R.id.over_cl);
        evaluateTv = inflate.findViewById(R.id.evaluate_tv);
        //设置文字监听
        inputEt.addTextChangedListener(new EditTextWatcher());
        //设置按钮监听
        evaluate.setOnClickListener(this);
        photo.setOnClickListener(this);
        //设置触摸
        inputEt.setOnTouchListener(this);
        //设置点击监听
        emoticonIv.setOnClickListener(this);
        faqIv.setOnClickListener(this);
        moreAndSendIv.setOnClickListener(this);

        //自动超级问
        autoFaq();

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; every branch that calls the listener returns early when none is
        // set, so such clicks before setInputListerent do nothing.
        int id = v.getId();
        if (id == R.id.more_and_send_iv) {//更多和发送btn
            if (isInputViewEmpty) {//为空
                setViewVisibilityForType(MORE_TYPE);//显示更多
            } else {
                // Sending needs a listener; with none the text stays in the field.
                if (inputListerent == null) {
                    return;
                }
                //发送
                Editable text = inputEt.getText();
                if (text == null) {
                    return;
                }
                if (TextUtils.isEmpty(text.toString())) {
                    return;
                }
                inputListerent.onSendMessage(text.toString());
                // Clearing the field fires EditTextWatcher with empty text, which turns the button
                // back into the more button and sets isInputViewEmpty.
                inputEt.setText("");

            }
        } else if (id == R.id.faq_iv) {//超级问
            if (inputListerent == null) {
                return;
            }
            inputListerent.onFaq();
        } else if (id == R.id.emoticon_iv) {//表情按钮
            setViewVisibilityForType(EMOTION_TYPE);
        } else if (id == R.id.photo_iv) {
            if (inputListerent == null) {
                return;
            }
            inputListerent.onPhoto();
        } else if (id == R.id.take_photo_iv) {
            if (inputListerent == null) {
                return;
            }
            inputListerent.onTakePhoto();
        } else if (id == R.id.over_iv) {
            if (inputListerent == null) {
                return;
            }
            inputListerent.onOver();
        } else if (id == R.id.evaluate_iv) {
            if (inputListerent == null) {
                return;
            }
            // In IM mode initIMView relabels this button as ending the conversation, so it reports
            // onOver.
            if (isIm){
                inputListerent.onOver();
            }else {
                inputListerent.evaluate();
            }
        } else if (id == R.id.chat_iv) {
            if (inputListerent == null) {
                return;
            }
            inputListerent.onTransferDialog();
        }
    }

    /**
     * 设置界面展示
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.input_et) {
            setViewVisibilityForType(EDIT_TYPE);
        }
        // Returns false so the EditText still handles the touch itself, placing the cursor and
        // taking focus.
        return false;
    }

    /**
     * 根据类型展示布局
     */
    public void setViewVisibilityForType(final int type) {

        // Typing closes any open panel at once and leaves the keyboard alone, unlike the other
        // types, which hide it.
        if (type == EDIT_TYPE) {//文本输入
            if (showType != DEFAULT_TYPE) {
                viewForGone();
                showType = DEFAULT_TYPE;
            }
            if (inputListerent != null) {
                inputListerent.onInputfocus();
            }
        } else {//其他
            // The keyboard is asked to hide first; the panel change is posted with zero delay so
            // it runs on a later pass of this thread's message loop, after this call returns.
            concealKeyboard();
            // A Handler built with no arguments binds to the calling thread's Looper, so this must
            // be called on a thread that has one, such as the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (type == DEFAULT_TYPE) {//默认
                        viewForGone();
                        showType = DEFAULT_TYPE;
                    }
                    // The emoticon request toggles: closed opens it, open closes it, and an open
                    // more panel is swapped for it. For example, with showType MORE_TYPE,
                    // viewForGone hides moreCl, the emoticon panel is shown and showType becomes
                    // EMOTION_TYPE.
                    if (type == EMOTION_TYPE) {//表情
                        if (showType == DEFAULT_TYPE) {//当前不显示
                            emotioinview.setVisibility(VISIBLE);
                            showType = EMOTION_TYPE;
                        } else if (showType == EMOTION_TYPE) {//当前显示表情
                            emotioinview.setVisibility(GONE);
                            showType = DEFAULT_TYPE;
                        } else {//当前显示更多

                            viewForGone();
                            emotioinview.setVisibility(VISIBLE);
                            showType = EMOTION_TYPE;
                        }

                    }
                    // Same toggle as above, for the more panel.
                    if (type == MORE_TYPE) {//更多
                        if (showType == DEFAULT_TYPE) {//当前不显示
                            moreCl.setVisibility(VISIBLE);
                            showType = MORE_TYPE;
                        } else if (showType == MORE_TYPE) {//当前显示更多
                            moreCl.setVisibility(GONE);
                            showType = DEFAULT_TYPE;
                        } else {//当前显示表情
                            viewForGone();
                            moreCl.setVisibility(VISIBLE);
                            showType = MORE_TYPE;
                        }

                    }

                }
            }, 0);

        }

    }

    /**
     * Setting text fires EditTextWatcher, so the button style and the listener's onTextChange
     * follow the new content.
     */
    public void serContent(String content) {
        inputEt.setText(content);
    }

    public void setSelection(int s) {
        inputEt.setSelection(s);
    }


    /**
     * 关闭键盘事件
     */
    public void concealKeyboard() {
        // The context must be an Activity or this cast throws ClassCastException; with no decor
        // view yet, nothing is hidden.
        View view = ((Activity) getContext()).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 根据类型关闭界面
     */
    private void viewForGone() {
        // Hides only the panel named by showType and leaves showType unchanged; callers set it
        // afterwards.
        if (showType != DEFAULT_TYPE) {
            if (showType == EMOTION_TYPE) {//表情
                emotioinview.setVisibility(GONE);// 隐藏表情面板
            } else if (showType == MORE_TYPE) {//更多
                moreCl.setVisibility(GONE);
            }
        }
    }

    /**
     * 输入框监听
     */
    class EditTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text: the button is restyled only on the step from empty to non-empty, but
            // onTextChange is reported on every change.
            if (s != null && s.toString().length() > 0) {//不为空
                if (isInputViewEmpty) {
                    isInputViewEmpty = false;
                    //更多按钮变发送btn
                    int moreAndSendIvWidth = 42;//发送宽度  单位dp
                    int faqIvRight = 8;
                    // An English locale gets a wider send button and a smaller gap to the faq
                    // icon: 45 dp and 5 dp instead of 42 dp and 8 dp, each turned into pixels by
                    // SizeUtils.dp2px.
                    String language = Locale.getDefault().getLanguage();
                    if ("en".equals(language)) {
                        moreAndSendIvWidth = 45;
                        faqIvRight = 5;
                    }
                    //设置发送
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) moreAndSendIv.getLayoutParams();
                    params.width = SizeUtils.dp2px(getContext(), moreAndSendIvWidth);
                    params.height = SizeUtils.dp2px(getContext(), 27);
                    moreAndSendIv.setText(getResources().getString(R.string.send));
                    moreAndSendIv.setBackgroundResource(R.drawable.shape_corners_button);
                    // The layout params were changed in place, so a new layout pass is requested
                    // for them to take effect.
                    moreAndSendIv.requestLayout();

                    //设置超级问按钮边距
                    ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) faqIv.getLayoutParams();
                    params1.setMargins(0, 0, SizeUtils.dp2px(getContext(), faqIvRight), SizeUtils.dp2px(getContext(), 11));
                    faqIv.requestLayout();
                }
                if (inputListerent != null) {
                    inputListerent.onTextChange(s.toString());
                }

            } else {//为空

                // Empty text: unlike the other branch there is no guard, so the more-button style
                // and margins are reapplied on every change that leaves the field empty.
                isInputViewEmpty = true;
                //设置更多
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) moreAndSendIv.getLayoutParams();
                params.width = SizeUtils.dp2px(getContext(), 25);
                params.height = SizeUtils.dp2px(getContext(), 25);
                moreAndSendIv.setText("");
                moreAndSendIv.setBackgroundResource(R.drawable.more_style);
                moreAndSendIv.requestLayout();
                //设置超级问按钮边距
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) faqIv.getLayoutParams();
                params1.setMargins(0, 0, SizeUtils.dp2px(getContext(), 19), SizeUtils.dp2px(getContext(), 11));
                faqIv.requestLayout();

                if (inputListerent != null) {
                    inputListerent.onTextChange("");
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 获取输入框宽度
     */
    public int getWith() {
        return inputEt.getWidth();
    }

    /**
     * 设置是否可以点击
     */
    public void setClickView(boolean isClick) {
        // true restores the touch handling and clickability set up in initView; false turns the
        // bar read-only: touches on the field are consumed, its text is cleared, the buttons stop
        // taking clicks and any panel is closed.
        if (isClick) {
            inputEt.setHint(getResources().getString(R.string.chat_input_view_placeholder));
            inputEt.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.input_et) {
                        setViewVisibilityForType(EDIT_TYPE);
                    }
                    return false;
                }
            });
            inputEt.setCursorVisible(true);
            inputEt.setClickable(true);
            faqIv.setClickable(true);
            emoticonIv.setClickable(true);
            photo.setClickable(true);
            over.setClickable(true);
            evaluate.setClickable(true);
            takePhoto.setClickable(true);
            chat.setClickable(true);
            moreAndSendIv.setClickable(true);
        } else {
            inputEt.setHint(getResources().getString(R.string.chat_end_input_view_placeholder));
            inputEt.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so a tap never focuses the field or
                    // places a cursor.
                    return true;
                }
            });
            // Clearing fires EditTextWatcher, so the button returns to the more style and
            // onTextChange reports an empty string.
            inputEt.setText("");
            inputEt.setCursorVisible(false);
            inputEt.setClickable(false);
            faqIv.setClickable(false);
            emoticonIv.setClickable(false);
            photo.setClickable(false);
            over.setClickable(false);
            evaluate.setClickable(false);
            takePhoto.setClickable(false);
            chat.setClickable(false);
            moreAndSendIv.setClickable(false);
            // Closes any open panel; DEFAULT_TYPE also hides the keyboard through
            // setViewVisibilityForType.
            setViewVisibilityForType(DEFAULT_TYPE);
        }
    }

    public EditText getInputEt() {
        return inputEt;
    }


    /**
     * 初始化自动超级问
     */
    private void autoFaq() {
        // The adapter keeps this same list object, so setAutoFaq refills it in place and then
        // notifies the adapter.
        faqSqinnerList = new ArrayList<>();
        faqSpinnerAdapter = new FaqSpinnerAdapter(faqSqinnerList);
        rl1.setAdapter(faqSpinnerAdapter);
        rl1.setLayoutManager(new LinearLayoutManager(getContext()));

        faqSpinnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing before setting fires EditTextWatcher twice, reporting an empty text and
                // then the question, so the button is reset to more before it becomes send again.
                inputEt.setText("");
                // Marks that a suggestion was chosen before the question text arrives, so the next
                // setAutoFaq hides the list.
                isAuto = true;
                String autoAskQuestion = faqSqinnerList.get(position);
                inputEt.setText(autoAskQuestion);
                if (!TextUtils.isEmpty(autoAskQuestion)) {
                    // Puts the cursor at the end of the chosen question.
                    setSelection(autoAskQuestion.length());
                }
            }
        });
    }

    /**
     * 设置超级问
     */
    public void setAutoFaq(ArrayList<String> list) {
        // Shows the list only for a non-empty list while no suggestion has just been chosen; a
        // null or empty list, or the first call after a choice, hides it and clears isAuto, so the
        // call after that can show it again.
        if (list != null && list.size() > 0 && !isAuto) {
            faqSqinnerList.clear();
            faqSqinnerList.addAll(list);
            faqSpinnerAdapter.notifyDataSetChanged();
            rl.setVisibility(VISIBLE);
        } else {
            isAuto = false;
            rl.setVisibility(GONE);
        }
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void initIMView() {
        // Switches to IM mode: the over panel is hidden, the evaluate button gets the
        // end-conversation icon and label, and onClick then reports onOver for it.
        isIm=true;
        overCl.setVisibility(GONE);
        overCl.setClickable(false);

        evaluate.setBackgroundResource(R.mipmap.pop_btn_over);
        evaluateTv.setText("结束对话");
    }

    public void openKeybord() {
        KeyboardUtils.openKeybord(inputEt,getContext());
    }
}
