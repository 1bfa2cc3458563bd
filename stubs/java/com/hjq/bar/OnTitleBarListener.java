// Small replacement of the TitleBar library (com.hjq.bar): the click callbacks of a TitleBar.
package com.hjq.bar;

/**
 * Receives the clicks on a {@link TitleBar}'s left, centre and right views.
 * Every method has an empty default, so a listener overrides only what it handles.
 */
public interface OnTitleBarListener {

    default void onLeftClick(TitleBar titleBar) {}

    default void onTitleClick(TitleBar titleBar) {}

    default void onRightClick(TitleBar titleBar) {}
}
