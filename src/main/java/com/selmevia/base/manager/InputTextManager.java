package com.selmevia.base.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a main view (a submit button) only while every watched text field has text.
 * <pre>InputTextManager.with(activity).addView(a).addView(b).setMain(button).build();</pre>
 */
public final class InputTextManager implements TextWatcher {

    private final View mMainView;
    private final List<TextView> mViews;

    private InputTextManager(View mainView, List<TextView> views) {
        mMainView = mainView;
        mViews = views;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Sets the main view's enabled state from the fields' current text. */
    private void notifyChanged() {
        if (mMainView == null) {
            return;
        }
        for (TextView view : mViews) {
            CharSequence text = view.getText();
            if (text == null || text.length() == 0) {
                mMainView.setEnabled(false);
                return;
            }
        }
        mMainView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private final List<TextView> mViews = new ArrayList<>();
        private View mMainView;

        private Builder(Activity activity) {
            // The fields belong to this activity; nothing else is kept from it.
        }

        public Builder addView(TextView view) {
            mViews.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        /** Starts watching the fields and sets the main view's state at once. */
        public InputTextManager build() {
            InputTextManager manager = new InputTextManager(mMainView, new ArrayList<>(mViews));
            for (TextView view : mViews) {
                view.addTextChangedListener(manager);
            }
            manager.notifyChanged();
            return manager;
        }
    }
}
