// Small replacement of the RichText library (com.zzhoujay.richtext): the settings of one render,
// gathered by its builder.
package com.zzhoujay.richtext;

import android.widget.TextView;

public final class RichTextConfig {

    final String source;
    final Object tag;
    final boolean showBorder;
    final boolean autoPlay;
    final int width;
    final int height;
    final boolean clickable;

    private RichTextConfig(RichTextConfigBuild build) {
        source = build.source;
        tag = build.tag;
        showBorder = build.showBorder;
        autoPlay = build.autoPlay;
        width = build.width;
        height = build.height;
        clickable = build.clickable;
    }

    public static final class RichTextConfigBuild {
        final String source;
        Object tag;
        boolean showBorder = true;
        boolean autoPlay;
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        boolean clickable = true;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /** Ties the render to tag, so that RichText.clear(tag) releases it. */
        public RichTextConfigBuild bind(Object tag) {
            this.tag = tag;
            return this;
        }

        /** Whether images get a border (no image is drawn by this replacement). */
        public RichTextConfigBuild showBorder(boolean showBorder) {
            this.showBorder = showBorder;
            return this;
        }

        /** Whether GIF images play on their own (no image is drawn by this replacement). */
        public RichTextConfigBuild autoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /** The image size bounds (no image is drawn by this replacement). */
        public RichTextConfigBuild size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        /** Renders the HTML into textView at once. */
        public RichText into(TextView textView) {
            RichText richText = new RichText(new RichTextConfig(this));
            if (tag != null) {
                RichText.bind(tag, richText);
            }
            richText.into(textView);
            return richText;
        }
    }
}
