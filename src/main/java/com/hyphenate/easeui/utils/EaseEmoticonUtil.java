/*
 * Holds the 35 text emoticon codes the UI supports, each a bracketed token written with Unicode
 * escapes.
 */
package com.hyphenate.easeui.utils;

/**
 * 当前支持的文本表情
 */
public class EaseEmoticonUtil {

    /**
     * The array is public and not final, so any code can replace or change these shared entries.
     */
    public static String[] emoticonData = {"[\u60ca\u8bb6]", "[\u6487\u5634]", "[\u8272]", "[\u53d1\u5446]",
            "[\u5f97\u610f]", "[\u6d41\u6cea]", "[\u5bb3\u7f9e]", "[\u95ed\u5634]", "[\u7761]", "[\u5927\u54ed]",
            "[\u5c34\u5c2c]", "[\u53d1\u6012]", "[\u8c03\u76ae]", "[\u9f87\u7259]", "[\u5fae\u7b11]", "[\u96be\u8fc7]",
            "[\u9177]", "[\u51b7\u6c57]", "[\u6293\u72c2]", "[\u5410]", "[\u5077\u7b11]", "[\u53ef\u7231]",
            "[\u767d\u773c]", "[\u50b2\u6162]", "[\u997f]", "[\u56f0]", "[\u60ca\u6050]", "[\u6d41\u6c57]",
            "[\u61a8\u7b11]", "[\u5927\u5175]", "[\u594b\u6597]", "[\u5492\u9a82]", "[\u7591\u95ee]", "[\u5618]",
            "[\u6655]"};
}
