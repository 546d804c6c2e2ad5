/*
 * Checks three library pieces on their own: CacheDataModel keeping typed VidModel lists on disk by
 * save mode, BaseRecyclerViewAdapter placing a header view before its data rows, and the generated
 * DataBinderMapperImpl matching a layout id to the tag on the inflated root. The cache test writes
 * through one instance and reads back through a second one over the same folder, which sees
 * nothing until it calls readAllCache. The adapter test lays out a real RecyclerView so that rows
 * are created and bound.
 */
package com.bt42.drawingcourse;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bt42.drawingcourse.databinding.FragmentDetailVideoBinding;
import com.bt42.drawingcourse.databinding.FragmentDetailVideoBindingImpl;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.libs.cache.CacheDataModel;
import com.bt42.drawingcourse.model.VidModel;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The library parts the lists and the detail screen rest on: the model cache, the adapter's header
 * row and the data-binding mapper.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTestLibs {
    private Context mContext;

    @Before
    public void setUp() {
        TestSupport.startHost();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * The cache returns its items untyped, so each is cast to VidModel before its id is read.
     */
    private static List<Long> ids(List<?> list) {
        List<Long> ids = new ArrayList<>();
        for (Object item : list) {
            ids.add(((VidModel) item).getId());
        }
        return ids;
    }

    @Test
    public void cacheKeepsOrderAndIdsOnDisk() {
        File dir = new File(mContext.getCacheDir(), "rules");
        Type listType = new TypeToken<ArrayList<VidModel>>() {}.getType();
        // The directory comes from a lambda, so a second instance given the same folder reads what
        // the first one wrote.
        CacheDataModel cache = new CacheDataModel(() -> dir);
        // Only types given a save mode are stored; type 4 below has none and keeps nothing.
        cache.addSaveMode(3, listType);
        cache.addModelInCache(3, 0, new VidModel(1, "one", null));
        cache.addModelInCache(3, 9, new VidModel(2, "two", null));
        cache.addModelInCache(3, 1, new VidModel(3, "three", null));
        // The second argument is the insert position: 1 at 0 gives [1], 2 at 9 lands at the end as
        // [1, 2], and 3 at 1 gives [1, 3, 2].
        assertEquals(Arrays.asList(1L, 3L, 2L), ids(cache.getListCacheData(3)));
        // The same id again replaces the entry instead of storing it twice.
        cache.addModelInCache(3, 0, new VidModel(2, "two again", null));
        // The old id 2 leaves its place and the new one goes in at 0, so [1, 3, 2] becomes [2, 1,
        // 3].
        assertEquals(Arrays.asList(2L, 1L, 3L), ids(cache.getListCacheData(3)));
        // Removal goes by id: a copy removes the entry; an unknown id removes nothing.
        assertTrue(cache.removeModelInCache(3, new VidModel(1, "one", null).cloneObject()));
        assertFalse(cache.removeModelInCache(3, new VidModel(9, "nine", null)));
        // A type without a save mode is not kept.
        cache.addModelInCache(4, 0, new VidModel(5, "five", null));
        assertNull(cache.getListCacheData(4));

        CacheDataModel reopened = new CacheDataModel(() -> dir);
        reopened.addSaveMode(3, listType);
        // The files are already on disk, but nothing is loaded until readAllCache runs.
        assertNull(reopened.getListCacheData(3));
        reopened.readAllCache();
        List<?> read = reopened.getListCacheData(3);
        // The read-back list is the last state, [2, 3], and its first entry has the replacing
        // entry's name.
        assertEquals(Arrays.asList(2L, 3L), ids(read));
        assertEquals("two again", ((VidModel) read.get(0)).getName());
    }

    @Test
    public void headerTakesTheFirstRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TextView header = new TextView(activity);
        List<Integer> bound = new ArrayList<>();
        BaseRecyclerViewAdapter<String> adapter = new BaseRecyclerViewAdapter<String>(activity,
                new ArrayList<>(Arrays.asList("a", "b", "c")), header) {
            @Override
            public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
                bound.add(position);
                ((TextView) holder.itemView).setText(listModels.get(position));
            }

            @Override
            public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }
        };
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // An exact 480 by 800 size gives room for all four rows to be created and bound.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseRecyclerViewAdapter.TYPE_HEADER_VIEW, adapter.getItemViewType(0));
        // The header is a row of its own: three data items plus the header make four children.
        assertEquals(4, recyclerView.getChildCount());
        assertSame(header, recyclerView.getChildAt(0));
        assertEquals("a", ((TextView) recyclerView.getChildAt(1)).getText().toString());
        assertEquals("c", ((TextView) recyclerView.getChildAt(3)).getText().toString());
        // Binding gets data indices, not adapter positions: adapter rows 1 to 3 arrive as 0 to 2,
        // so listModels.get(position) needs no shift.
        assertEquals(Arrays.asList(0, 1, 2), bound);
        // A header with no data still counts one row.
        adapter.listModels = null;
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void binderMapperChecksTheLayoutTag() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The detail fragment's own inflate goes through the app's mapper.
        FragmentDetailVideoBinding binding = FragmentDetailVideoBinding.inflate(inflater);
        assertTrue(binding instanceof FragmentDetailVideoBindingImpl);
        assertNotNull(binding.tvTitle);
        assertNotNull(binding.btnBuyNow);
        assertNotNull(binding.btnViewFree);

        DataBinderMapper mapper = new DataBinderMapperImpl();
        int layout = R.layout.fragment_detail_video;
        View view = inflater.inflate(layout, null);
        // A tag that names another layout makes the mapper refuse the view with
        // IllegalArgumentException.
        view.setTag("layout/other_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, layout));
        view.setTag(null);
        // A root with no tag fails as well, with a RuntimeException.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, layout));
        // For a layout id the mapper does not bind, it returns null instead of throwing.
        assertNull(mapper.getDataBinder(null, view, R.layout.fragment_recyclerview));
        assertNull(mapper.getDataBinder(null, new View[0], layout));
        // getLayoutId maps a tag back to its layout id; an unknown tag or null gives 0.
        assertEquals(layout, mapper.getLayoutId("layout/fragment_detail_video_0"));
        assertEquals(0, mapper.getLayoutId("layout/other_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }
}
