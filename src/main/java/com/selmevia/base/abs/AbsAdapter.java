package com.selmevia.base.abs;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter of the app. Its holders are inner {@link ViewHolder}s that inflate their
 * own layout; binding goes to {@link ViewHolder#onBindView(int)}. Item and child click listeners
 * are wired when a holder is made and report the holder's adapter position at click time, so a
 * listener the subclass sets on the same view while binding wins.
 * <p>
 * It is not generic on purpose: the holders are written {@code extends AbsAdapter.ViewHolder},
 * and on a generic AbsAdapter that name is a raw type whose generic {@code findViewById} would
 * return plain {@code View}. Subclasses write {@code extends AbsAdapter}.
 */
public abstract class AbsAdapter extends RecyclerView.Adapter<AbsAdapter.ViewHolder> {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public AbsAdapter(Context context) {
        mContext = context;
    }

    /** The context given to the constructor. */
    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(generateDefaultLayoutManager(mContext));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    /** The layout manager given to a RecyclerView that has none when this adapter is attached. */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /** Told when a row is tapped; register before the holders are made (before setAdapter). */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Told when the view with this id inside a row is tapped; one listener per id. */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
    }

    private View inflateItem(@LayoutRes int id) {
        // The attached RecyclerView is the parent, so the layout's own LayoutParams are kept.
        return LayoutInflater.from(mContext).inflate(id, mRecyclerView, false);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            this(AbsAdapter.this.inflateItem(id));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            wireClicks();
        }

        public abstract void onBindView(int position);

        public View getItemView() {
            return itemView;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        private void wireClicks() {
            if (mItemClickListener != null) {
                itemView.setOnClickListener(view -> {
                    int position = getBindingAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(mRecyclerView, view, position);
                    }
                });
            }
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    final int childId = mChildClickListeners.keyAt(i);
                    View child = itemView.findViewById(childId);
                    if (child == null) {
                        continue;
                    }
                    child.setOnClickListener(view -> {
                        OnChildClickListener listener = mChildClickListeners.get(childId);
                        int position = getBindingAdapterPosition();
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            listener.onChildClick(mRecyclerView, view, position);
                        }
                    });
                }
            }
        }
    }

    /** A holder that only shows its layout. */
    public final class SimpleHolder extends ViewHolder {

        public SimpleHolder(@LayoutRes int id) {
            super(id);
        }

        @Override
        public void onBindView(int position) {
            // Nothing to bind.
        }
    }

    public interface OnItemClickListener {
        /** position indexes the adapter's current data. */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
