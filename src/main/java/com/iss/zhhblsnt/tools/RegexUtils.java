/*
 * Validates strings against regular expressions loaded once from the regex.xml asset into an
 * in-memory map keyed by element name. getInstance builds the single shared instance, and its
 * constructor opens the asset and hands it to parserXml to fill regexMap; every later lookup reads
 * only that map. The matchRegex overloads all end in the six-argument form. That form can reject
 * full-width characters, matches the pattern found by key through matchRegexInner, and then
 * applies an optional length range measured by getStringLength. The static helpers need no
 * instance.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.common.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/*
 * RegexUtils 工具类，使用正则表达式校验字符串格式。 <br/>
 * 核心功能：
 * 1、校验正则表达式写在 assets/regex.xml 中，使用时通过在xml文件中匹配相应的key进行校验
 * 2、提供通用校验方法，只需传入字符串，规则类型。
 */
public class RegexUtils {
    /**
     * Shared instance, created lazily by getInstance; it stays null until the first call.
     */
    public static RegexUtils regexUtils;
    /**
     * Keys naming elements of regex.xml; each must equal a tag name there, or lookups under it
     * find no pattern and matching returns false.
     */
    public static final String EMAILSTYLE_CODE = "emailStyle";
    public static final String IDSTYLE1_CODE = "idStyle1";
    public static final String PASSWORD_STYLE_CODE = "passwordStyle";
    public static final String PASSWORD_MODIFY_STYLE_CODE = "modifypasswordStyle";
    public static final String NAME_CODE = "nameStyle";
    public static final String FAXSTYLE_CODE = "faxStyle";
    public static final String MOBILE_STYLE_CODE = "mobileStyle";
    public static final String SMC_STYLE_CODE = "smcStyle";
    public static final String ENTADDRESSSTYLE_CODE = "entAddressStyle";
    public static final String NEW_USERID_STYLE_CODE = "newUserIdStyle";
    /**
     * Name of the wrapping element in regex.xml; parserXml skips it so it never becomes a key.
     */
    public static final String rootName = "mregex";

    /**
     * Key-to-pattern table filled only by parserXml; an element read later under the same tag name
     * replaces the earlier entry.
     */
    private final Map<String, String> regexMap = new HashMap<String, String>();
    private Context mContext;

    private RegexUtils(Context context) {
        mContext = context;
        // try-with-resources closes the asset stream once parsing ends; if the asset cannot be
        // opened the map stays empty and every match returns false.
        try (InputStream is = mContext.getAssets().open("regex.xml")) {
            parserXml(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the context given on the first call is kept; later calls return the existing instance
     * and ignore their argument.
     */
    public static RegexUtils getInstance(Context context) {
        if (regexUtils == null) {
            regexUtils = new RegexUtils(context);
        }
        return regexUtils;
    }

    /**
     * 通过xml文件中key对应的正则表达式校验字符串是否符合。
     * 
     * @param str
     *            字符串
     * @param code
     *            xml文件中key
     * @return 如果符合正则表达式返回true
     */
    public boolean matchRegex(String str, String code) {
        // Passing -1 for both bounds turns the length check off; full-width characters are allowed
        // and length is counted in GBK bytes.
        return matchRegex(str, code, -1, -1);
    }

    public boolean matchRegex(String str, String code, boolean isAllowSbcCase) {

        // Skips the length check; when isAllowSbcCase is false, any full-width letter, digit or
        // punctuation rejects the string before the pattern is tried.
        return matchRegex(str, code, -1, -1, true, isAllowSbcCase);
    }

    /**
     * 通过xml文件中key对应的正则表达式校验字符串是否符合。
     * 
     * @param str
     *            字符串
     * @param code
     *            xml文件中key
     * @param lowLength
     *            字符串长度下限
     * @param upLength
     *            字符串长度上限
     * @return 符合返回true，否则返回false
     */
    public boolean matchRegex(String str, String code, int lowLength, int upLength) {

        // Full-width characters are allowed and Chinese characters count as two units of length.
        return matchRegex(str, code, lowLength, upLength, true, true);
    }

    /**
     * @param str
     *            字符串
     * @param code
     *            xml文件中key
     * @param lowLength
     *            字符串长度下限
     * @param upLength
     *            字符串长度上限
     * @param isChina
     *            计算字符串长度时，true：1个汉字占2个字节，false：一个汉子占一个字节
     * @return 符合返回true，否则返回false
     */
    public boolean matchRegex(String str, String code, int lowLength,
            int upLength, boolean isChina, boolean isAllowSbcCase) {

        // Stays false when a full-width character is found and not allowed, so the pattern is
        // never evaluated in that case.
        boolean result = false;
        if (isAllowSbcCase || !isContainFullWidthChar(str)) {
            result = matchRegexInner(str, code);
            if (result) {
                // 判断字符串长度
                if (lowLength > 0 || upLength > 0) {
                    // A bound of zero or less means no bound, and the check runs only if at least
                    // one bound is positive. Example: lowLength 6 with upLength -1 raises upLength
                    // to Integer.MAX_VALUE, so a 5-unit string fails and a 20-unit string passes.
                    if (upLength < 0) {
                        upLength = Integer.MAX_VALUE;
                    }
                    // With isChina true, "ab中" measures 4; with false it measures 3.
                    int length = getStringLength(str, isChina);
                    if (length < lowLength || length > upLength) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Searches for characters in U+FF00–U+FF19 (fullwidth punctuation and digits), U+FF21–U+FF3A
     * and U+FF41–U+FF5A (fullwidth Latin letters); null or empty input returns false, and the
     * pattern is compiled anew on each call.
     */
    public static boolean isContainFullWidthChar(String str) {
        boolean result = false;
        if (!TextUtils.isEmpty(str)) {
            String reg = "[" + '\uff00' + "-" + '\uff19' + '\uff21' + "-"
                    + '\uff3a' + '\uff41' + "-" + '\uff5a' + "]";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(str);
            result = m.find();
        }
        return result;
    }

    /**
     * 计算字符串长度。
     * 
     * @param str
     *            字符串
     * @param isChina
     *            计算字符串长度时，true：1个汉字占2个字节，false：一个汉子占一个字节
     * @return 字符串长度
     */
    public static int getStringLength(String str, boolean isChina) {

        // In GBK a Chinese character takes 2 bytes and an ASCII character 1, so isChina true
        // counts Chinese text double; null or empty input gives 0.
        int ret = 0;
        if (TextUtils.isEmpty(str)) {
            ret = 0;
        } else {
            if (isChina) {
                try {
                    ret = str.getBytes("gbk").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If the platform lacks a GBK charset, the char count is used, as with isChina
                    // false.
                    ret = str.length();
                }
            } else {
                ret = str.length();
            }
        }
        return ret;
    }

    public String getPatternByCode(String code) {
        // Returns the raw pattern text for a key: an empty string for a null or empty code, and
        // null for a key not present in the map.
        String ret = "";
        if (!StringUtil.isEmpty(code)) {
            ret = regexMap.get(code);
        }
        return ret;
    }

    /**
     * 以xml中key对应的正则表达式对字符串进行格式验证。
     * 
     * @param str
     *            字符串
     * @param code
     *            xml中key
     * @return 符合返回true，否则返回false
     */
    private boolean matchRegexInner(String str, String code) {

        boolean result = false;
        if (str != null && code != null) {
            String pattern = regexMap.get(code);
            // A missing or empty pattern leaves the result false; String.matches requires the
            // whole string to match, not just a part of it.
            if (!StringUtil.isEmpty(pattern)) {
                result = str.matches(pattern);
            }
        }
        return result;
    }

    /**
     * Walks the pull events once, and every start tag except the root element becomes a key whose
     * text content becomes its pattern. nextText leaves the parser on that element's end tag, so
     * the following next() moves on to the next element. Any exception, such as an element holding
     * child elements instead of text, ends the loop and keeps the entries read so far.
     */
    public void parserXml(InputStream is) {
        // 获取pull解析器
        XmlPullParser parser = Xml.newPullParser();
        try {
            // The stream is decoded as UTF-8 as given here.
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            String key;
            String value;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (!rootName.equals(name)) {
                            key = name;
                            value = parser.nextText();
                            regexMap.put(key, value);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
