/*
 * Turns emoticon tokens such as "[smile]" in chat text into inline images. The constructor reads
 * the names from the liv_emotion string array and builds a list of tokens plus a map from each
 * token to a GIF asset URL. addEmoticon inserts a token at the cursor and re-renders the whole
 * field through getShowContent. getShowContent finds bracketed text, opens the mapped asset each
 * time and lays an ImageSpan over the token text. The asset manager is cached on first use and
 * shared by all later lookups.
 */
package com.lornetec.live800lib.mode.EmotionManager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lornetec.inputviewlibrary.SizeUtils;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情加载类
 */

public class EmotionModule {

    /**
     * Created when the class is first used, so LIVChaterData must already hold a Context, because
     * the constructor reads resources from it.
     */
    private static EmotionModule INSTANCE = new EmotionModule();

    /* 表情文本的正则表达式，e.g.: [emotion_name] */
    private final String zhengze = "\\[.*?\\]";

    /* 自定义的正则表达式，用于生成正则表达式对象 */
    private Pattern pattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
    /* assets文件夹下面的emoticon文件夹的路径 */
    private String path = "emoticon/";

    /* 自定义的emoticonList用以存储已安装表情符合正则表达式的项 */
    private ArrayList<String> chatPosionList = null;

    /* 自定义的emoticonMap用以存储表情文本与图片路径的映射 */
    private HashMap<String, String> chatHashMap = null;

    /**
     * Set on the first asset open and reused after that, so the Context passed to later calls is
     * not used for assets.
     */
    private AssetManager manager = null;

    private EmotionModule() {
        chatPosionList = new ArrayList<String>();
        chatHashMap = new HashMap<String, String>();
        String[] names = LIVChaterData.getInstance().getContext().getResources().getStringArray(R.array.liv_emotion);
        for (int i = 0; i < names.length; i++) {
            // Keeps the text before the first dot, so "a.b.gif" gives "a", and a name with no dot
            // is kept whole.
            String baseName = names[i].split("\\.")[0];
            String emotionName = "[" + baseName + "]";
            chatPosionList.add(emotionName);
            chatHashMap.put(emotionName, "file:///android_asset/emoticon/" + baseName + ".gif");
        }
    }

    public static EmotionModule getInstance() {
        return INSTANCE;
    }

    /**
     * fileName is relative to the assets root. A null context or empty name throws, an IOException
     * during open returns null, and the caller must close the stream.
     */
    private InputStream geFileFromAssetsInput(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            throw new RuntimeException();//图片名字不能为空
        }
        InputStream in = null;
        try {
            if (manager == null) {
                manager = context.getResources().getAssets();
            }
            in = manager.open(fileName);
        } catch (IOException e) {
            return null;
        }
        return in;
    }

    /**
     * 返回emotionList数据
     */
    public ArrayList<String> getEmoticonList() {
        // Returns the live list, the same object as getChatPosionList, so changes made by callers
        // affect every later lookup.
        return chatPosionList;
    }

    /**
     * 返回Emoticon的正则表达式对象
     */
    private Pattern getPattern() {
        return pattern;
    }

    /**
     * 返回emotionMap数据
     */
    public HashMap<String, String> getEmoticonMap() {
        return chatHashMap;
    }

    public ArrayList<String> getChatPosionList() {
        return chatPosionList;
    }

    public HashMap<String, String> getChatHashMap() {
        return chatHashMap;
    }


    /**
     * i must be a valid list index. Otherwise ArrayList.get throws. A selection start of -1 (no
     * cursor) is clamped to 0. For example, "hi" with the cursor at 2 and "[smile]" becomes
     * "hi[smile]" with the cursor at 9. The text is rebuilt from plain characters, so all spans
     * are regenerated. The cursor math works because the span covers the token text rather than
     * removing it.
     */
    public void addEmoticon(EditText editText, int i) {
        int index = editText.getSelectionStart();
        index = Math.max(index, 0);
        StringBuilder inputString = new StringBuilder(editText.getText());
        String emoticon = getEmoticonList().get(i);
        inputString.insert(index, emoticon);

        editText.setText(getShowContent(inputString.toString()));
        editText.setSelection(index + emoticon.length());
    }

    /**
     * Sends only a key-down Backspace event, which the EditText handles as if the user had pressed
     * it.
     */
    public void deleteEmoticon(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }


    /**
     * The non-greedy pattern splits "[a][b]" into "[a]" and "[b]". For "[x [a]" it matches "[x
     * [a]" as one piece, so "[a]" there is not found. Keys not in the map are left as plain text.
     * Each matching token reopens and decodes its asset on every call.
     */
    public SpannableString getShowContent(String source) {

        if(source == null ){
            source = "";
        }
        SpannableString spannableString = new SpannableString(source);
        Pattern sinaPattern = getPattern();
        Matcher matcher = sinaPattern.matcher(spannableString);
        while (matcher.find()) {
            // 获取匹配到的具体字符
            String key = matcher.group();
            // 如果匹配字符不在Map中就不作处理；
            if (getEmoticonMap().containsKey(key)) {
                // Strips the URL prefix, leaving a path such as "emoticon/smile.gif" that
                // AssetManager.open accepts.
                InputStream inputStream = geFileFromAssetsInput(LIVChaterData.getInstance().getContext(), getEmoticonMap().get(key).replace("file:///android_asset/", ""));
                // A mapped token whose file can't be opened aborts the whole rendering.
                if (inputStream == null) {
                    throw new RuntimeException();//图片找不到
                }

                Bitmap bitmap = null;
                // 生成ImageSpan对象
                bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                }

                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                // Every image is drawn 30dp square, whatever the bitmap's own size.
                drawable.setBounds(0, 0, SizeUtils.dp2px(LIVChaterData.getInstance().getContext(), 30), SizeUtils.dp2px(LIVChaterData.getInstance().getContext(), 30));
                ImageSpan imageSpan = new ImageSpan(drawable);
                int start = matcher.start();
                int end = start + key.length();
                spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;
    }

}
