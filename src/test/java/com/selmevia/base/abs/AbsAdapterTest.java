/*
 * Builds a small adapter the way the app's adapters are written and runs it in a RecyclerView on a
 * Robolectric activity, checking row binding, click routing and the choice of layout manager. The
 * layout helper idles the main looper, then measures and lays the list out at 480 by 800. It must
 * run after setAdapter and after every data change, since holders exist only after layout. Item
 * and child listeners write into one shared event list, so both the events and their order can be
 * compared in a single assert.
 */
package com.selmevia.base.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows bind the adapter's current data; item and child taps reach the registered listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsAdapterTest {

    /** Written like the app's adapters: an inner holder inflating its own layout. */
    static class NameAdapter extends AbsAdapter {
        /**
         * getItemCount, getItemViewType and binding all read this list, so a change needs a notify
         * call and a new layout before rows reflect it.
         */
        final List<String> mData = new ArrayList<>();
        boolean mGrid;

        NameAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // An empty string selects view type 1, the SimpleHolder row; any other string selects
            // type 0.
            return mData.get(position).isEmpty() ? 1 : 0;
        }

        @NonNull
        @Override
        public AbsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 gets a SimpleHolder on a one-line layout. Type 0 gets Holder, which uses the
            // two-line layout with both text1 and text2.
            return viewType == 1 ? new SimpleHolder(android.R.layout.simple_list_item_1) : new Holder();
        }

        @Override
        protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // With mGrid set, this returns a three-column grid in place of the base class's
            // default manager.
            return mGrid ? new GridLayoutManager(getContext(), 3) : super.generateDefaultLayoutManager(context);
        }

        private final class Holder extends AbsAdapter.ViewHolder {
            /**
             * A field initializer runs only after the super constructor returns, so this lookup
             * searches the view that the constructor set up from the layout id.
             */
            private final TextView mTitle = findViewById(android.R.id.text1);

            private Holder() {
                super(android.R.layout.simple_list_item_2);
            }

            @Override
            public void onBindView(int position) {
                // Reads mData at bind time, so a rebind after a data change shows the new text.
                mTitle.setText(mData.get(position));
            }
        }
    }

    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mRecyclerView = new RecyclerView(mActivity);
        // The item events below print rv.getId(), so this 42 shows up in them.
        mRecyclerView.setId(42);
        mActivity.setContentView(mRecyclerView, new FrameLayout.LayoutParams(480, 800));
    }

    private void layout() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mRecyclerView.layout(0, 0, 480, 800);
    }

    private TextView title(int position) {
        return mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1);
    }

    @Test
    public void bindsRowsAndRoutesItemAndChildClicks() {
        NameAdapter adapter = new NameAdapter(mActivity);
        adapter.mData.addAll(Arrays.asList("a", "b", "c"));
        // Records the list's id and the entry at the reported position, so a stale position would
        // show up as the wrong letter.
        adapter.setOnItemClickListener((rv, view, position) ->
                mEvents.add("item " + rv.getId() + " " + adapter.mData.get(position)));
        AbsAdapter.OnChildClickListener child = (rv, view, position) ->
                mEvents.add("child " + view.getId() + " " + adapter.mData.get(position));
        // One listener on both child ids; view.getId() in its message tells the two apart.
        adapter.setOnChildClickListener(android.R.id.text1, child);
        adapter.setOnChildClickListener(android.R.id.text2, child);
        mRecyclerView.setAdapter(adapter);
        layout();

        assertTrue(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertSame(mActivity, adapter.getContext());
        assertEquals("b", title(1).getText().toString());

        // Trace: tapping row 2 gives "item 42 c"; tapping text1 in row 0 gives a child event for
        // "a" and no item event; tapping text2 in row 1 gives a child event for "b".
        mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        title(0).performClick();
        mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.text2).performClick();
        assertEquals(Arrays.asList("item 42 c", "child " + android.R.id.text1 + " a",
                "child " + android.R.id.text2 + " b"), mEvents);

        // After the data changes, a tap reports the position in the new data.
        mEvents.clear();
        // Inserting "z" at the front moves "a" to position 1, so the tap below must report "a" if
        // positions follow the new data.
        adapter.mData.add(0, "z");
        adapter.notifyDataSetChanged();
        layout();
        assertEquals("z", title(0).getText().toString());
        mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("item 42 a"), mEvents);
    }

    @Test
    public void keepsACallersLayoutManagerOrInstallsItsOwn() {
        NameAdapter grid = new NameAdapter(mActivity);
        grid.mGrid = true;
        // The middle entry is blank, so position 1 gets a SimpleHolder while 0 and 2 get Holder.
        grid.mData.addAll(Arrays.asList("1", "", "3"));
        mRecyclerView.setAdapter(grid);
        layout();
        // The span count of 3 comes from the grid manager that the adapter installed because mGrid
        // was set.
        assertEquals(3, ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount());
        // The blank entry is a SimpleHolder: its layout shows, nothing is bound and no listener is set.
        View simple = mRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        // The one-line layout has no text2, and nothing bound a value into its text1.
        assertNull(simple.findViewById(android.R.id.text2));
        assertEquals("", ((TextView) simple.findViewById(android.R.id.text1)).getText().toString());

        RecyclerView other = new RecyclerView(mActivity);
        LinearLayoutManager own = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        other.setLayoutManager(own);
        // The layout manager is set before the adapter, and the adapter leaves it in place. This
        // list is never laid out, so only the manager is checked.
        other.setAdapter(new NameAdapter(mActivity));
        assertSame(own, other.getLayoutManager());
    }
}
