/*
 * Counts the lines a TextView's current text would take at a given width by building a
 * StaticLayout from the view's paint, line spacing and font-padding setting. The view's max-lines
 * limit and its current size are not taken into account.
 */
package com.selmevia.app.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 *    desc   : 计算 TextView 的文本在给定宽度下占几行
 */
public final class TextViewLinesUtil {

    private TextViewLinesUtil() {}

    /**
     * @param textView 取其文本、画笔、行距
     * @param width    文本可用宽度（像素）
     */
    public static int getTextViewLines(TextView textView, int width) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return 0;
        }
        // StaticLayout needs a positive width, so a width of 0 or less is laid out at 1 pixel.
        int available = Math.max(1, width);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), available)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        return layout.getLineCount();
    }
}
