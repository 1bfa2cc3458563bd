/*
 * Carries the saved arguments of a CommonProblemActivity.actionStart call so AspectJ around advice
 * can run the real method body later through run.
 */
package com.selmevia.app.ui.activity.home;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ActionStartClosure extends AroundClosure
  {
    public ActionStartClosure(Object[] args) {
      super(args);
    }

    public Object run(Object[] args)
    {
      Object[] state = this.state;

      // State holds, in order, the context, the boxed tab number and the join point.
      CommonProblemActivity.actionStartBody((Context)state[0], Conversions.intValue(state[1]), (JoinPoint)state[2]);
      return null;
    }
  }
