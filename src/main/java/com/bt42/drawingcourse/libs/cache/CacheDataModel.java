package com.bt42.drawingcourse.libs.cache;

import com.bt42.drawingcourse.model.AbstractModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists of models kept in memory per type, each saved with Gson as one JSON file
 * ("cache_&lt;type&gt;.json") under the listener's directory. A null directory keeps the lists in
 * memory only. Every method is synchronized, so background reads and writes are safe; the lists
 * returned are the live ones, which add and remove change in place.
 */
public class CacheDataModel {
    private final ICacheListener mCacheListener;
    private final HashMap<Integer, Type> mSaveTypes = new HashMap<>();
    private final HashMap<Integer, ArrayList<Object>> mListCacheData = new HashMap<>();
    private final Gson mGson = new Gson();

    public CacheDataModel(ICacheListener cacheListener) {
        this.mCacheListener = cacheListener;
    }

    /**
     * Registers a type number with the Gson type of its list, e.g. ArrayList&lt;VidModel&gt;.
     */
    public synchronized void addSaveMode(int type, Type typeOfList) {
        mSaveTypes.put(type, typeOfList);
    }

    /**
     * Null until the type has been read (readAllCache or readCacheData) or changed.
     */
    public synchronized ArrayList<?> getListCacheData(int type) {
        return mListCacheData.get(type);
    }

    public synchronized void readAllCache() {
        for (Integer type : mSaveTypes.keySet()) {
            readCacheData(type);
        }
    }

    /**
     * Replaces the type's list with the file's content; a missing or unreadable file gives an
     * empty list. An unregistered type is ignored.
     */
    public synchronized void readCacheData(int type) {
        Type typeOfList = mSaveTypes.get(type);
        if (typeOfList == null) {
            return;
        }
        ArrayList<Object> list = null;
        File file = getCacheFile(type);
        if (file != null && file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                list = mGson.fromJson(reader, typeOfList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mListCacheData.put(type, list != null ? list : new ArrayList<>());
    }

    /**
     * Inserts the object at index (clamped to the list size) and saves. An entry with the same
     * id is replaced, so an item is never stored twice.
     */
    public synchronized void addModelInCache(int type, int index, Object object) {
        ArrayList<Object> list = getOrReadList(type);
        if (list == null || object == null) {
            return;
        }
        int oldIndex = indexOf(list, object);
        if (oldIndex >= 0) {
            list.remove(oldIndex);
        }
        list.add(Math.max(0, Math.min(index, list.size())), object);
        saveCacheData(type);
    }

    /**
     * Removes the entry with the object's id (AbstractModel.getId), or an equal object for other
     * types, and saves. Returns whether an entry was removed.
     */
    public synchronized boolean removeModelInCache(int type, Object object) {
        ArrayList<Object> list = getOrReadList(type);
        if (list == null || object == null) {
            return false;
        }
        int index = indexOf(list, object);
        if (index < 0) {
            return false;
        }
        list.remove(index);
        saveCacheData(type);
        return true;
    }

    public synchronized void onDestroy() {
        mListCacheData.clear();
    }

    private ArrayList<Object> getOrReadList(int type) {
        if (!mListCacheData.containsKey(type)) {
            readCacheData(type);
        }
        return mListCacheData.get(type);
    }

    private int indexOf(ArrayList<Object> list, Object object) {
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof AbstractModel && object instanceof AbstractModel) {
                if (((AbstractModel) item).getId() == ((AbstractModel) object).getId()) {
                    return i;
                }
            } else if (object.equals(item)) {
                return i;
            }
        }
        return -1;
    }

    private void saveCacheData(int type) {
        File file = getCacheFile(type);
        if (file == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            mGson.toJson(mListCacheData.get(type), mSaveTypes.get(type), writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getCacheFile(int type) {
        File dir = mCacheListener != null ? mCacheListener.getSavePath() : null;
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "cache_" + type + ".json");
    }
}
