/*
 * Rejects an edit by returning an empty string when the inserted text plus the whole current field
 * exceed a byte budget measured in GB18030. It also rejects inserted text that holds no '@' and is
 * not made only of letters, digits, CJK ideographs, spaces and the listed punctuation.
 */
package app.chat.ui;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseLengthFilter implements InputFilter{

    public int maxBytes = 200;

    public ChineseLengthFilter(int maxBytes){
        this.maxBytes = maxBytes;
    }

    @Override
    public CharSequence filter(CharSequence source,int start,int end,Spanned dest,int dstart,int dend){

        try{
            // GB18030 takes 1 byte per ASCII character and 2 per common CJK ideograph, so with
            // maxBytes 200 the field holds about 100 Chinese characters; for example, typing "a"
            // into "你好" counts 1 + 4 = 5 bytes.
            int length = source.toString().getBytes("GB18030").length + dest.toString().getBytes("GB18030").length;
            if(length > maxBytes){
                return "";
            }
            // Text containing '@' skips the whitelist, so a reply prefix such as "@name:" passes
            // whatever characters the name holds.
            if(!source.toString().contains("@")){
                Pattern p = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5，。？！：；”“（）【】｛｝《》‘’～＃、－——＿＠…,.?!:;.“”()\\]\\[}{<>‘’~#\\-_@ ]+");
                Matcher m = p.matcher(source.toString());
                if(!m.matches()) return "";
            }
            String sourceText = source.toString();
            // 按删除键时，source为空
            if(sourceText.length() < 1){
                if(dend - dstart >= 1){// 普通删除
                    return dest.subSequence(dstart,dend - 1);
                }
            }
        }catch(UnsupportedEncodingException e){
            // If GB18030 is unsupported, the stack trace is printed and the inserted text is
            // accepted unchanged.
            e.printStackTrace();
        }
        return source;
    }
}
