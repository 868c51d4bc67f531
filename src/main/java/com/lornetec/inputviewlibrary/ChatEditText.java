/*
 * An EditText that, on paste, runs the clipboard text through an EmoticonConfig to turn it into
 * emoticon spans before inserting it; every other context-menu action goes to EditText unchanged.
 * The config is set from outside through setEmoticonConfig.
 */
package com.lornetec.inputviewlibrary;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lornetec.inputviewlibrary.config.EmoticonConfig;

public class ChatEditText   extends EditText {


    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context) {
        super(context);
    }

    /**
     * May stay null: the conversion call below then throws, the exception is caught and the plain
     * text is pasted instead.
     */
    private EmoticonConfig emoticonConfig;
    @Override
    public boolean onTextContextMenuItem(int id) {
        /**重写onTextContextMenuItem方法，在粘贴操作时将粘贴内容转换为表情*/
        switch (id) {
            case android.R.id.paste:
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // A selection, made either way, is replaced by the pasted content.
                int start = Math.min(getSelectionStart(), getSelectionEnd());
                int end = Math.max(getSelectionStart(), getSelectionEnd());
                // The clipboard text is read as a plain string, so any styling it carried is
                // dropped before conversion.
                final String content = clipboardManager.getText().toString(); // 获取剪贴板内容
                Editable editable = getEditableText();
                SpannableString filter = null;
                try {
                    // Any exception from the conversion is printed and leaves filter null.
                    filter = emoticonConfig.onContent2Emoticon(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a null result, the clipboard text is pasted as it is.
                if (filter==null){
                    editable.replace(start, end, content);
                }else {
                    editable.replace(start, end, filter);
                }
                // Returning true reports the paste as handled, so EditText's own paste does not
                // also run.
                return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public EmoticonConfig getEmoticonConfig() {
        return emoticonConfig;
    }

    /**
     * 设置表情资源
     */
    public void setEmoticonConfig(EmoticonConfig emoticonConfig) {
        this.emoticonConfig = emoticonConfig;
    }
}
