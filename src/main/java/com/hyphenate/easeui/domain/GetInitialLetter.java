/*
 * Maps a name to one index letter. An empty name or one starting with a digit gets the default
 * letter, which is "#" unless a non-empty one was given. A name starting with a letter gets that
 * letter in upper case. Any other first character goes through HanziToPinyin, and only a pinyin
 * initial in A–Z is kept.
 */
package com.hyphenate.easeui.domain;

import android.text.TextUtils;

import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;

public class GetInitialLetter {
    private String DefaultLetter;

    public GetInitialLetter() {

    }

    public GetInitialLetter(String defaultLetter) {
        DefaultLetter = defaultLetter;
    }

    public String getLetter(String name) {
        // The default is fixed on every call, not in the constructor, so the no-arg instance and
        // an empty default both yield "#".
        if (TextUtils.isEmpty(DefaultLetter)) {
            DefaultLetter = "#";
        }
        if (TextUtils.isEmpty(name)) {
            return DefaultLetter;
        }
        char head = name.toLowerCase().charAt(0);
        if (Character.isDigit(head)) {
            return DefaultLetter;
        }

        if (Character.isLetter(head)) {
            return name.substring(0, 1).toUpperCase();
        }
        // Other characters (e.g. Chinese) are mapped to the first letter of their pinyin
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
        if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
            HanziToPinyin.Token token = tokens.get(0);
            String py = token.target.substring(0, 1).toUpperCase();
            char firstLetter = py.charAt(0);
            // A pinyin result outside A–Z, such as a digit or symbol, falls back to the default.
            if (firstLetter < 'A' || firstLetter > 'Z') {
                return DefaultLetter;
            }
            return py;
        }
        return DefaultLetter;
    }

}
