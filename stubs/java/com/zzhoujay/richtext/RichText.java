// Small replacement of the RichText library (com.zzhoujay.richtext): renders an HTML string into a
// TextView with Html.fromHtml; images are not fetched.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichText {

    private static final Map<Object, List<RichText>> BOUND = new HashMap<>();
    private static File sCacheDir;

    private final RichTextConfig mConfig;
    private WeakReference<TextView> mTextView;
    private boolean mCleared;

    RichText(RichTextConfig config) {
        mConfig = config;
    }

    /** Where fetched content would be cached: cacheDir/richText. */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        sCacheDir = dir;
    }

    public static File getCacheDir() {
        return sCacheDir;
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    /** Releases every RichText bound to tag; their TextViews are no longer held. */
    public static void clear(Object tag) {
        List<RichText> list;
        synchronized (BOUND) {
            list = BOUND.remove(tag);
        }
        if (list != null) {
            for (RichText richText : list) {
                richText.mCleared = true;
                richText.mTextView = null;
            }
        }
    }

    static void bind(Object tag, RichText richText) {
        synchronized (BOUND) {
            List<RichText> list = BOUND.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                BOUND.put(tag, list);
            }
            list.add(richText);
        }
    }

    /**
     * Unlike the library, which loads the HTML's images using the config's size, border and GIF
     * autoplay settings, this reads only source and clickable and renders at once on the calling
     * thread; a null source shows as empty text.
     */
    void into(TextView textView) {
        mTextView = new WeakReference<>(textView);
        String source = mConfig.source == null ? "" : mConfig.source;
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        if (mConfig.clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
