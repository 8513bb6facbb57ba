/*
 * Scans a string for script-injection and SQL-injection markers and reports what it finds. hasXss
 * checks four static tables in a fixed order, each with its own matching rule, and collects every
 * hit in that order. It returns the hits joined by commas, or null when the input is empty or
 * nothing matches.
 */
package net.telvonix.provider.tools;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  <p>
 *      xss 工具类
 *  </p>
 */
public class XssUtil {

    /**
     *  sql 固定key
     */
    public final static String[] sqlKeys = {
            "ltrim ","group_concat","exec ","execute ","translate(","declare","chr(","table_schema"," count(",
            "reverse(","*/","column_name","/*","information_schema.columns","xp_cmdshell"
    };
    /**
     *  sql 正则key
     */
    public final static String[] sqlRegExpKeys = {
            "create\\s+table\\s.+?\\(","net\\s+user ", "drop\\s+database ","insert\\s+into\\s.+?values","delete\\s+from ",
            "create\\s+database ","grant\\s.+?\\son\\s.+?\\sto ","alter\\s+table\\s.+?\\s+add ",
            "alter\\s+table\\s.+?\\s+drop\\s+column ", "truncate\\s+table ",
            "drop\\s+table ", "update\\s.+?\\s+set "
    };
    /**
     *  sql的html标签关键字
     */
    public final static String[] sqlHtmlKeys = {
             "on(deviceorientation|devicemotion|autocompleteerror|autocomplete|unload" +
                    "|storage|popstate|pageshow|pagehide|online|offline|message|languagechange" +
                    "|hashchange|beforeunload|waiting|volumechange|toggle|timeupdate|suspend|submit" +
                    "|stalled|show|select|seeking|seeked|scroll|resize|reset|ratechange" +
                    "|progress|playing|play|pause|mousewheel|mouseup|mouseover|mouseout|mousemove" +
                    "|mouseleave|mouseenter|mousedown|loadstart|loadedmetadata|loadeddata|load" +
                    "|keyup|keypress|keydown|invalid|input|focus|error|ended|emptied|durationchange" +
                    "|drop|dragstart|dragover|dragleave|dragenter|dragend|drag|dblclick|cuechange" +
                    "|contextmenu|close|click|change|canplaythrough|canplay|cancel|blur|abort" +
                    "|wheel|webkittransitionend|webkitanimationstart|webkitanimationiteration" +
                    "|webkitanimationend|transitionend|search|animationstart|animationiteration" +
                    "|animationend)\\s*="
    };
    /**
     *  xss 关键字 除正则额外的其他标签关键字进行拦截
     */
    public final static String[] filterXss = {
            "<script","confirm(","prompt(","alert(","<font-family","<img","<body","<iframe","<html",
            "onhelp=","onload=","expression(","'location'","window[","javascript:","eval(","ondblclick=",
            "onchange=","onclick=","cmd|","onkeydown=","onunload=","onkeyup=","onmouseover","onmousemove=",
            "onkeypress=","onmouseup=","onmousedown=","onblur=","onmouseout="};

    /**
     *  返回xss 中包含的关键字
     * @param data xss 数据
     * @return 中包含关键子
     */
    public static String hasXss(String data) {
        if (TextUtils.isEmpty(data)){
            return null;
        }
        List<String> xssList = new ArrayList<>();
        // Two lowercase views are built. filterXss entries are tested with spaces removed, so
        // onclick = still matches onclick=. sqlKeys are tested with spaces kept, because several
        // of those keys end in a space. Only space characters are removed, not tabs.
        String replace = data.replace(" ", "").toLowerCase(Locale.ROOT);
        String lower = data.toLowerCase(Locale.ROOT);
        for (String s : filterXss) {
            if (replace.contains(s)) {
                xssList.add(s);
            }
        }
        for (String sqlKey : sqlKeys) {
            if (lower.contains(sqlKey)) {
                xssList.add(sqlKey);
            }
        }

        List<String> arr = new ArrayList<>(Arrays.asList(sqlRegExpKeys));
        arr.addAll(Arrays.asList(sqlHtmlKeys));
        // The regex tables run case-insensitively on the original text and record the matched text
        // rather than the pattern. Only the first match of each pattern is kept. A marker can be
        // reported twice when it is both a literal key and a regex match, as onclick= can be.
        for (String regExpKey : arr) {
            Pattern p = Pattern.compile(regExpKey, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(data);
            if (m.find()) {
                xssList.add(m.group());
            }
        }
        if (xssList.isEmpty()){
            return null;
        }
        StringBuilder xss =new StringBuilder();
        for (String s : xssList) {
            xss.append(s).append(",");
        }
        // Drops the trailing comma. For example, <img src=x onerror=alert(1)> gives
        // alert(,<img,onerror=. filterXss is checked in array order, where alert( comes before
        // <img, and then the event-handler pattern adds onerror=.
        xss = new StringBuilder(xss.substring(0,xss.length()-1));
        return xss.toString();
    }

}
