/*
 * Wraps a call to AppealActivity.actionStart for around advice: the state holds the context, type
 * and order number, and run replays the call from them and returns null.
 */
package com.selmevia.app.ui.activity.home.order.activity;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Advised : AppealActivity.actionStart(Context context, int type, String orderNo)
public class AppealActionStartClosure extends AroundClosure {
    
    public AppealActionStartClosure(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppealActivity.actionStart((Context) state[0], Conversions.intValue(state[1]), (String) state[2]);
        return null;
    }
}
