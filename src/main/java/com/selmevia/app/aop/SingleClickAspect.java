package com.selmevia.app.aop;

/**
 *    desc   : 防重复点击切面
 *
 *    The build runs no weaver: the classes that were woven already carry the around advice of
 *    {@link SingleClick} inline and keep their state here, through the accessors the weaver
 *    names ajc$inlineAccessField...; one time and one key are shared by all methods.
 */
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次通过的点击时间 */
    private long mLastTime;

    /** 最近一次通过的点击标记 */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static String ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String tag) {
        aspect.mLastTag = tag;
    }
}
