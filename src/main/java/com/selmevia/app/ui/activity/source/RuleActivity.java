/*
 * Screen opened through a static launcher that loads a fixed layout and inverts the base class's
 * status bar font choice. Its click handler goes through a single-click guard that drops a
 * repeated click on the same method with the same view inside the interval set by the SingleClick
 * annotation. The static initializer builds the onClick join point description once. The
 * annotation is read reflectively on the first click and then cached.
 */
package com.selmevia.app.ui.activity.source;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.aop.SingleClickAspect;
import com.selmevia.app.ui.base.BaseActivity;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

public class RuleActivity extends BaseActivity {

    /**
     * Built in the static initializer before any click can happen, and every click's join point is
     * made from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Null until the first click, when anno$0 fills it in.
     */
    private static Annotation ajc$anno$0;

    static {
        // Must run before onClick, or makeJP would be given a null static part.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RuleActivity.java", RuleActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.selmevia.app.ui.activity.source.RuleActivity", "android.view.View", "v", "", "void"), 42);
    }

    /**
     * Uses an explicit intent with no extras, so the screen needs no arguments.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, RuleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_source_rule);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Negates the base class's answer, so whenever the base returns true this screen returns
        // false, and the reverse.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            // Binds this as both caller and target and v as the only argument, so the guard's key
            // ends with v's string form.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // aspectOf hands back the aspect instance whose last time and last key carry over from
            // one click to the next.
            onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint, (SingleClick) anno$0());
        } catch (Throwable throwable) {
            // rethrow$ lets any Throwable, checked ones such as NoSuchMethodException included,
            // leave onClick unwrapped.
            throw rethrow$(throwable);
        }
    }

    private static final /* synthetic */ void onClick_aroundBody0(RuleActivity ruleActivity, View v, JoinPoint joinPoint) {
    }

    /**
     * Drops a click on the same method with the same arguments that comes within the configured interval.
     */
    private static final /* synthetic */ void onClickAdvice(RuleActivity ruleActivity, View v, JoinPoint thisJoinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint, SingleClick singleClick) {
        CodeSignature signature = (CodeSignature) joinPoint.getSignature();
        // The key starts as the declaring class and method name, for example
        // "com.selmevia.app.ui.activity.source.RuleActivity.onClick".
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName());
        builder.append("(");
        Object[] args = joinPoint.getArgs();
        // Arguments are joined with ", " through StringBuilder.append, so a null view shows as
        // "null".
        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                builder.append(", ");
            }
            builder.append(args[i]);
        }
        String key = builder.append(")").toString();
        long time = System.currentTimeMillis();

        long lastTime = SingleClickAspect.ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(aspect);
        long intervalTime = time - lastTime;
        String lastTag = SingleClickAspect.ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(aspect);
        // Both tests must hold to drop a click. With a value of 500 and the last accepted click at
        // 1000, a click at 1300 on the same key is dropped (300 < 500), while one at 1600 passes.
        if (intervalTime < singleClick.value() && key.equals(lastTag)) {
            Logger.t("SingleClick").i("%s 毫秒内发生快速点击：%s", singleClick.value(), key);
            // A dropped click leaves the stored time unchanged, so the interval is always counted
            // from the last accepted click.
            return;
        }
        // Time and key are stored before the body runs.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(aspect, time);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(aspect, key);
        onClick_aroundBody0(ruleActivity, v, joinPoint);
    }

    private static /* synthetic */ Annotation anno$0() throws NoSuchMethodException {
        if (ajc$anno$0 == null) {
            // getDeclaredMethod throws NoSuchMethodException if onClick(View) is absent, and
            // onClick rethrows it.
            ajc$anno$0 = RuleActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
        }
        return ajc$anno$0;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable passes
        // without being declared. The return type only lets callers write "throw rethrow$(...)".
        throw (T) thrown;
    }
}
