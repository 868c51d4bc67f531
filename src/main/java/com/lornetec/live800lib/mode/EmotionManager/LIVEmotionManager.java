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

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *   聊天窗体中表情管理类 用于从资源文件中加载表情到表情窗体中，同时对聊天文本中显示图文混排
 */

public class LIVEmotionManager {
    /* 单态 */
    private static LIVEmotionManager INSTANCE = new LIVEmotionManager();

    /* 表情文本的正则表达式，e.g.: [emotion_name] */
    private final String zhengze = "\\[.*?\\]";
    /* 自定义的正则表达式，用于生成正则表达式对象 */
    private Pattern pattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
    /* assets文件夹下面的emoticon文件夹的路径 */
    private String path = "emoticon/";
    /* 自定义的emoticonList用以存储已安装表情 */
    private ArrayList<Emoticon> emoticonList = null;
    /* 自定义的emoticonMap用以存储表情名与emoticonList位置的一一映射 */
    private HashMap<String, Integer> emoticonMap = null;
    private AssetManager manager = null;


    /**
     * name is the file name before the first dot, and type is the text between the first and
     * second dots.
     */
    public class Emoticon {
        private String name = null;
        private String type = null;
        private Bitmap bitmap = null;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    private LIVEmotionManager() {

        /* 初始化生成emoticonList和emoticonMap */
        emoticonList = new ArrayList<Emoticon>();
        emoticonMap = new HashMap<String, Integer>();
        String[] names = LIVChaterData.getInstance().getContext().getResources().getStringArray(R.array.liv_emotion);
        for (int i = 0; i < names.length; i++) {
            Emoticon emoticon = new Emoticon();
            // Opens the full array entry including its extension, unlike EmotionModule, which
            // always swaps in .gif.
            InputStream in = geFileFromAssetsInput(LIVChaterData.getInstance().getContext(), path + names[i]);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            String emoticonName = names[i].split("\\.")[0];
            // Requires every entry to contain a dot. "smile" alone would make index 1 throw
            // ArrayIndexOutOfBoundsException.
            String emoticonType = names[i].split("\\.")[1];
            emoticon.setName(emoticonName);
            emoticon.setType(emoticonType);
            emoticon.setBitmap(bmp);
            emoticonList.add(emoticon);
            // The map stores the list position, so map and list stay aligned only while nobody
            // reorders the list returned by getEmoticonList. A duplicate name points at the later
            // index.
            emoticonMap.put("[" + emoticonName + "]", i);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null on a null context, an empty name, or an IOException, rather than throwing.
     */
    private InputStream geFileFromAssetsInput(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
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
     * 获得单态模式
     */
    public static LIVEmotionManager getInstance() {
        return INSTANCE;
    }

    /**
     * 返回emotionList数据
     */
    public ArrayList<Emoticon> getEmoticonList() {
        return emoticonList;
    }


    /**
     * 返回emotionMap数据
     */
    public HashMap<String, Integer> getEmoticonMap() {
        return emoticonMap;
    }


    /**
     * 返回Emoticon的正则表达式对象
     */
    public Pattern getPattern() {
        return pattern;
    }

    /**
     * For example, "hi[smile]" with "[smile]" in the map gets one span over characters 2 to 9. Any
     * other bracketed text stays plain.
     */
    public SpannableString getShowContent(String source) {
        SpannableString spannableString = new SpannableString(source);

        ArrayList<LIVEmotionManager.Emoticon> imgSourceArrayList = LIVEmotionManager.getInstance().getEmoticonList();
        HashMap<String, Integer> imgSourecMap = LIVEmotionManager.getInstance().getEmoticonMap();

        Pattern sinaPattern = LIVEmotionManager.getInstance().getPattern();

        Matcher matcher = sinaPattern.matcher(spannableString);
        while (matcher.find()) {
            // 获取匹配到的具体字符
            String key = matcher.group();
            // 如果匹配字符不在Map中就不作处理；
            if (LIVEmotionManager.getInstance().getEmoticonMap().containsKey(key)) {
                Bitmap bitmap = imgSourceArrayList.get(imgSourecMap.get(key)).getBitmap();
                // 生成ImageSpan对象
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                // Bounds are 60 raw pixels, not dp, so the displayed size changes with screen
                // density.
                drawable.setBounds(0, 0, 60, 60);
                ImageSpan imageSpan = new ImageSpan(drawable);
                // 用ImageSpan替换掉当前的表情文本
                int start = matcher.start();
                int end = start + key.length();
                spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;
    }


    /**
     * Only the first bracketed match counts. "hi [smile] there" gives true, while "[x][smile]"
     * gives false because "[x]" comes first and is not in the map.
     */
    public boolean isEmotionMessage(String source) {
        boolean isEmotion = false;
        Pattern sinaPattern = LIVEmotionManager.getInstance().getPattern();   //正则表达式
        Matcher matcher = sinaPattern.matcher(source);
        // 只检查第一个匹配项
        if (matcher.find()) {
            // 获取匹配到的具体字符
            String key = matcher.group();
            // 如果匹配字符不在Map中就不作处理；
            if (LIVEmotionManager.getInstance().getEmoticonMap().containsKey(key)){
                isEmotion = true;
            }
        }

        return isEmotion;

    }

}
