package com.selmevia.base.abs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.selmevia.app.R;

/**
 * Dialog of the app. It is a {@link androidx.lifecycle.LifecycleOwner} (through AppCompatDialog's
 * ComponentDialog), so requests can be tied to it. Every dialog is made by a subclass of
 * {@link Builder}.
 */
public class AbsDialog extends AppCompatDialog {

    /** Slides up from the bottom (bottom sheets). */
    public static final int ANIM_BOTTOM = R.style.base_anim_bottom;
    /** Grows from the centre (centred dialogs). */
    public static final int ANIM_SCALE = R.style.base_anim_scale;
    /** Slides in from the right (side panels). */
    public static final int ANIM_RIGHT = R.style.base_anim_right;

    public AbsDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds and shows an {@link AbsDialog}. The content view is inflated by
     * {@link #setContentView(int)}, so its views can be looked up before {@link #show()}. The
     * settings made before {@code show()} are applied when the dialog is made; cancel settings
     * made afterwards apply to the live dialog. The dialog is kept after {@link #dismiss()}, so
     * {@link #getDialog()} hands the same instance to listeners told afterwards.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        private AbsDialog mDialog;
        private View mContentView;

        private int mAnimStyle = 0;
        private int mGravity = Gravity.NO_GRAVITY;
        private boolean mBackgroundDimEnabled = true;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        /** Inflates the layout at once, so {@link #findViewById(int)} works before {@link #show()}. */
        public B setContentView(@LayoutRes int id) {
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            if (mDialog != null) {
                mDialog.setContentView(mContentView);
            }
            return (B) this;
        }

        /** A window animation style: one of {@link AbsDialog}'s ANIM_* or a platform animation style. */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null && mDialog.getWindow() != null) {
                mDialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        /**
         * Where the window sits. When never called, the animation decides: ANIM_BOTTOM sits at the
         * bottom across the full width, ANIM_RIGHT at the end over the full height, anything else
         * in the centre.
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            if (mDialog != null) {
                applyWindow(mDialog);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            if (mDialog != null) {
                applyWindow(mDialog);
            }
            return (B) this;
        }

        /** Whether a tap outside closes the dialog; it never does while the dialog is not cancelable. */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                applyCancel(mDialog);
            }
            return (B) this;
        }

        /** false blocks both the back key and an outside tap, also on a dialog already shown. */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                applyCancel(mDialog);
            }
            return (B) this;
        }

        /** Searches the whole content view, including views added into it later. */
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called before findViewById");
            }
            return mContentView.findViewById(id);
        }

        /** Routes clicks on these views to {@link #onClick(View)}. */
        public void setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                findViewById(id).setOnClickListener(this);
            }
        }

        /** Routes clicks on these views to {@link #onClick(View)}. */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // Subclasses handle their own views.
        }

        /** The dialog, made here at the latest; stays the same instance after dismiss. */
        public AbsDialog getDialog() {
            return mDialog;
        }

        public void show() {
            if (mDialog == null) {
                mDialog = createDialog();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public Context getContext() {
            return mContext;
        }

        /** The Activity behind the builder's context, or null when there is none. */
        public Activity getActivity() {
            Context context = mContext;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public Drawable getDrawable(@DrawableRes int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        public <S> S getSystemService(@NonNull Class<S> serviceClass) {
            return ContextCompat.getSystemService(mContext, serviceClass);
        }

        public void startActivity(Intent intent) {
            if (getActivity() == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        public boolean post(Runnable r) {
            return mHandler.post(r);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return mHandler.postDelayed(r, delayMillis);
        }

        private AbsDialog createDialog() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called before show");
            }
            AbsDialog dialog = new AbsDialog(mContext, R.style.base_dialog_theme);
            dialog.setContentView(mContentView);
            applyCancel(dialog);
            applyWindow(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(new HostCallbacks(activity));
            }
            return dialog;
        }

        /**
         * Closes the dialog together with its screen: when the screen pauses because it is
         * finishing, or is destroyed, so no window outlives it.
         */
        private final class HostCallbacks implements Application.ActivityLifecycleCallbacks {

            private final Activity mHost;

            HostCallbacks(Activity host) {
                mHost = host;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activity == mHost && activity.isFinishing()) {
                    dismiss();
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activity == mHost) {
                    dismiss();
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        }

        private void applyCancel(AbsDialog dialog) {
            // Dialog#setCanceledOnTouchOutside(true) makes the dialog cancelable as well, so the
            // outside flag goes first and only when cancelable, then the cancelable flag.
            dialog.setCanceledOnTouchOutside(mCancelable && mCanceledOnTouchOutside);
            dialog.setCancelable(mCancelable);
        }

        private void applyWindow(AbsDialog dialog) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            int gravity = mGravity;
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (gravity == Gravity.NO_GRAVITY) {
                if (mAnimStyle == ANIM_BOTTOM) {
                    gravity = Gravity.BOTTOM;
                } else if (mAnimStyle == ANIM_RIGHT) {
                    gravity = Gravity.END;
                } else {
                    gravity = Gravity.CENTER;
                }
            }
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int horizontal = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            if (vertical == Gravity.TOP || vertical == Gravity.BOTTOM) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (horizontal == Gravity.START || horizontal == Gravity.END
                    || horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (params != null) {
                if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
            window.setGravity(gravity);
            window.setLayout(width, height);
            if (mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle);
            }
            if (mBackgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
