/*
 * Turns HTML text into styled Spanned text for display. The one-argument fromHtml passes the
 * source unchanged to HtmlCompat in legacy mode. The three-argument form and formatRawHtml first
 * turn each CRLF pair into a br tag and wrap phone-number-like digits in tel: links; the
 * three-argument form then parses with the platform Html class.
 */
package com.quasalix.templateapp.util;

import android.text.Html;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OGAHtml {


    private OGAHtml() {
    }

    public static Spanned fromHtml(String source) {
        return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null);
    }

    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {

        source = crToTag(source);
        source = telToAnchor(source);

        return Html.fromHtml(source, imageGetter, tagHandler);
    }

    /**
     * 改行コードと電話番号を変換したHTMLソースを返す
     *
     * @param htmlStr 変換するHTMLソース
     * @return 変換済みのHTMLソース
     */
    public static String formatRawHtml(String htmlStr){
        htmlStr = crToTag(htmlStr);
        htmlStr = telToAnchor(htmlStr);
        return htmlStr;
    }


    /**
     * 電話番号が書かれている部分(数字部に対するタップイベントが働く)を<a>で囲う
     * @param source 変換するHTMLソース
     * @return 変換済みのHTMLソース
     */
    public static String telToAnchor(String source){
        // Matches two to four digits, a hyphen, two to four digits, an optional hyphen and four
        // digits, so both 03-1234-5678 and 03-12345678 match and become a tel: link around the
        // matched text.
        Pattern phonePattern = Pattern.compile("\\d{2,4}-\\d{2,4}-??\\d{4}");
        Matcher matcher = phonePattern.matcher(source);
        return matcher.replaceAll("<a href=\"tel:$0\">$0</a>");
    }

    /**
     * 改行コード(CRLF)を<br />タグに置換
     *
     * @param source 変換するHTMLソース
     * @return 変換済みのHTMLソース
     */
    public static String crToTag(String source){
        // Only the two-character CRLF pair matches; a lone \n or \r is left as it is.
        Pattern crPattern = Pattern.compile("\\r\\n");
        Matcher matcher = crPattern.matcher(source);
        return matcher.replaceAll("<br />");
    }
}
