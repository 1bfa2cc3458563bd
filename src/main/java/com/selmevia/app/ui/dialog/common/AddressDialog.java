/*
 * Lets the user pick a province, then a city, then an area from a JSON resource that the
 * constructor reads once. showLevel fills the list for one level and redraws the tabs. onItemClick
 * stores the pick in mSelected, clears any deeper picks, and either moves down a level or, at the
 * area level, enables save and reports all three. Tapping an earlier tab reopens that level. Save
 * reports only when an area is chosen and leaves closing to the caller, while close dismisses
 * first and then calls onCancel.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.response.AddressBean;
import com.selmevia.app.ui.base.BaseAdapter;
import com.selmevia.base.abs.AbsAdapter;
import com.selmevia.base.abs.AbsDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *    desc   : 省市区选择对话框（数据来自 res/raw/layer_address.json）
 *             依次选省、市、区，选满三级后回调 onSelected，点保存回调 onSave（由调用方关闭）
 */
public final class AddressDialog {

    /** 三级：省、市、区 */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_AREA = 2;

    public static final class Builder extends AbsDialog.Builder<Builder>
            implements AbsAdapter.OnItemClickListener {

        private final TextView mTitleView;
        private final TextView mCloseView;
        private final TextView mSaveView;
        /**
         * Indexed by the level constants, so mTabViews[LEVEL_CITY] is the city tab.
         */
        private final TextView[] mTabViews = new TextView[3];
        private final AddressAdapter mAdapter;

        /** 地区数据：province {id:name}，city {省 id:{id:name}}，area {市 id:{id:name}} */
        private JSONObject mData;

        /**
         * Holds one pick per level. After any row tap, every slot deeper than the current level is
         * null.
         */
        private final AddressBean[] mSelected = new AddressBean[3];
        /**
         * Level whose list is on screen. onItemClick uses it to decide which slot of mSelected a
         * tap fills.
         */
        private int mLevel;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layer_dialog_address);
            setAnimStyle(AbsDialog.ANIM_BOTTOM);

            mTitleView = findViewById(R.id.tv_address_title);
            mCloseView = findViewById(R.id.tv_address_close);
            mSaveView = findViewById(R.id.tv_address_save);
            mTabViews[LEVEL_PROVINCE] = findViewById(R.id.tv_address_province);
            mTabViews[LEVEL_CITY] = findViewById(R.id.tv_address_city);
            mTabViews[LEVEL_AREA] = findViewById(R.id.tv_address_area);
            RecyclerView recyclerView = findViewById(R.id.rv_address_list);
            setOnClickListener(mCloseView, mSaveView);
            setOnClickListener(mTabViews);

            mAdapter = new AddressAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);

            // This must run before showLevel, which reads mData. A missing or malformed resource
            // makes readData throw, so the builder itself fails to construct.
            mData = readData(context);
            showLevel(LEVEL_PROVINCE);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 显示某一级的列表：省份来自 province，城市和区县来自上一级的 next
         */
        private void showLevel(int level) {
            // Levels above province take their names from the bean picked one level up, so
            // mSelected[level - 1] must be set before this is called with level > 0.
            mLevel = level;
            JSONObject names;
            if (level == LEVEL_PROVINCE) {
                names = mData.optJSONObject("province");
            } else {
                names = mSelected[level - 1].getNext();
            }
            // Each bean carries the next level's names keyed by its own id. A province bean gets
            // city[provinceId], a city bean gets area[cityId], and area beans get null because
            // nothing lies below them.
            JSONObject children = level == LEVEL_PROVINCE ? mData.optJSONObject("city")
                    : level == LEVEL_CITY ? mData.optJSONObject("area") : null;

            List<AddressBean> list = new ArrayList<>();
            if (names != null) {
                Iterator<String> keys = names.keys();
                while (keys.hasNext()) {
                    String id = keys.next();
                    // Keys must parse as integers, or Integer.valueOf throws
                    // NumberFormatException.
                    list.add(new AddressBean(Integer.valueOf(id), names.optString(id),
                            children == null ? null : children.optJSONObject(id)));
                }
            }
            mAdapter.setData(list);

            // Tabs before the level show the chosen names, the level's own tab shows the hint, and
            // later tabs are hidden. For example, at level 1 the province tab shows the chosen
            // name, the city tab shows the hint, and the area tab is gone.
            for (int i = 0; i < mTabViews.length; i++) {
                mTabViews[i].setSelected(i == level);
                if (i < level) {
                    mTabViews[i].setVisibility(View.VISIBLE);
                    mTabViews[i].setText(mSelected[i].getName());
                } else if (i == level) {
                    mTabViews[i].setVisibility(View.VISIBLE);
                    mTabViews[i].setText(R.string.layer_address_hint);
                } else {
                    mTabViews[i].setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            AddressBean bean = mAdapter.getItem(position);
            mSelected[mLevel] = bean;
            // Clears deeper picks so that changing the province cannot leave an old city or area
            // paired with it.
            for (int i = mLevel + 1; i < mSelected.length; i++) {
                mSelected[i] = null;
            }
            // At province or city level the tap advances. Save stays disabled until an area is
            // picked.
            if (mLevel < LEVEL_AREA) {
                mSaveView.setEnabled(false);
                showLevel(mLevel + 1);
                return;
            }
            // 三级都选好了
            mTabViews[LEVEL_AREA].setText(bean.getName());
            mSaveView.setEnabled(true);
            if (mListener != null) {
                mListener.onSelected(getDialog(), mSelected[LEVEL_PROVINCE], mSelected[LEVEL_CITY], mSelected[LEVEL_AREA]);
            }
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (view == mSaveView) {
                // Without a chosen area the tap does nothing. The dialog is not dismissed here in
                // either case.
                if (mSelected[LEVEL_AREA] != null && mListener != null) {
                    mListener.onSave(getDialog(), mSelected[LEVEL_PROVINCE], mSelected[LEVEL_CITY], mSelected[LEVEL_AREA]);
                }
            } else {
                // 点上面的某一级重新选择
                for (int i = 0; i < mTabViews.length; i++) {
                    // Only visible tabs can be tapped, and those are the current level or earlier
                    // ones. Skipping i == mLevel means only earlier levels reopen, and their picks
                    // are still stored.
                    if (view == mTabViews[i] && i != mLevel) {
                        mSaveView.setEnabled(false);
                        showLevel(i);
                    }
                }
            }
        }

        /**
         * Copies the raw resource in 4 KB chunks into memory, decodes it as UTF-8 and parses it as
         * one JSON object. The stream is closed by try-with-resources, and IO or parse errors are
         * rethrown as unchecked exceptions.
         */
        private static JSONObject readData(Context context) {
            try (InputStream in = context.getResources().openRawResource(R.raw.layer_address)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("地区数据读取失败", e);
            }
        }
    }

    /**
     * Each row shows one AddressBean's name.
     */
    private static final class AddressAdapter extends BaseAdapter<AddressBean> {

        private AddressAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AbsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AbsAdapter.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.layer_item_address);
                // The cast requires the item layout's root view to be a TextView.
                mTextView = (TextView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position).getName());
            }
        }
    }

    /**
     * onSave is the only abstract method, so a lambda can implement it, and the other two default
     * to doing nothing.
     */
    public interface OnListener {

        /**
         * 选满省、市、区
         */
        default void onSelected(AbsDialog dialog, AddressBean province, AddressBean city, AddressBean area) {}

        /**
         * 点击保存（由调用方关闭对话框）
         */
        void onSave(AbsDialog dialog, AddressBean province, AddressBean city, AddressBean area);

        /**
         * 点击取消
         */
        default void onCancel(AbsDialog dialog) {}
    }
}
