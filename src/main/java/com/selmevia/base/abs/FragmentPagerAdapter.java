package com.selmevia.base.abs;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments. Only the shown fragment is resumed. In lazy
 * mode the pager keeps just its neighbours, otherwise it keeps every page; the mode is applied
 * once the pager is known, so it may be set after {@code setAdapter}.
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragments = new ArrayList<>();
    private F mShowFragment;
    private ViewPager mViewPager;
    private boolean mLazyMode = true;

    public FragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        mFragments.add(fragment);
        notifyDataSetChanged();
        applyLimit();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /** The fragment the pager shows, null before its first layout. */
    public F getShowFragment() {
        return mShowFragment;
    }

    /** Index of the first fragment of this class, -1 when there is none (or the class is null). */
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        if (clazz == null) {
            return -1;
        }
        for (int i = 0; i < mFragments.size(); i++) {
            if (clazz.getName().equals(mFragments.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }

    public void setLazyMode(boolean lazy) {
        mLazyMode = lazy;
        applyLimit();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        if (container instanceof ViewPager && mViewPager != container) {
            mViewPager = (ViewPager) container;
            applyLimit();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (mShowFragment != object) {
            mShowFragment = (F) object;
        }
    }

    private void applyLimit() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.setOffscreenPageLimit(mLazyMode ? 1 : Math.max(1, getCount()));
    }
}
