/*
 * Holds app-wide state in one lazily created instance: the config parsed from assets, ad rates and
 * limits that callers set, the list of videos now playing, and a cache model whose type 3 list
 * stores favorite videos. Each read of the type 3 cache flags the loaded videos as favorites.
 * updateFavoriteForList matches any list against that cache by id. onDestroy releases the cache
 * and clears the static instance, so the next getInstance builds a fresh manager.
 */
package com.bt42.drawingcourse.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.libs.cache.CacheDataModel;
import com.bt42.drawingcourse.libs.utils.IOUtils;
import com.bt42.drawingcourse.model.AbstractModel;
import com.bt42.drawingcourse.model.ConfModel;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.ISettingConstants;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

public class AppDataManager implements ICourseConstants, ISettingConstants {

	/**
	 * Null until the first getInstance call, and null again after onDestroy.
	 */
	private static AppDataManager totalDataManager;
	private CacheDataModel mYPYCacheModel;
	private ConfModel configureModel;
	private ArrayList<VidModel> listPlayingVideos;
	private long currentTime;
	private boolean isShowRate;
	private boolean isAllowShowSaleOff;
	private long rateViewAds;
	private long maximumFreeVideo;
	private String urlMoreApp;
	private long rateDescAds;
	private long rateHomeAds;
	private String adType;
	private long rateInAppOpenAds;
	private long ratePlaylistAds;

	/**
	 * Only the first call's Context is used; later calls return the existing instance and ignore
	 * the argument.
	 */
	public static AppDataManager getInstance(Context context) {
		if (totalDataManager == null) {
			totalDataManager = new AppDataManager(context);
		}
		return totalDataManager;
	}

	private AppDataManager(Context context) {
		// The directory is passed as a lambda, not a File, so getDirectoryTemp runs only when the
		// cache model invokes it.
		mYPYCacheModel = new CacheDataModel(() -> getDirectoryTemp(context));

		// type 3 holds the favorite videos
		mYPYCacheModel.addSaveMode(3, new TypeToken<ArrayList<VidModel>>() {}.getType());
	}

	/**
	 * Loads the config at most once while it is non-null. A failed read or parse leaves
	 * configureModel null, so the next call tries again. Exceptions are printed, not thrown.
	 */
	public void getConfigureModelWithCheck(Context context) {
		try {
			if (configureModel == null) {
				readConfigure(context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readConfigure(Context context) {
		// parsingConfModel returns null for an empty string or JSON it cannot parse.
		String jsonString = IOUtils.readStringFromAssets(context, "config.json");
		configureModel = AppNetUtils.parsingConfModel(jsonString);
	}

	public ConfModel getConfigureModel() {
		return configureModel;
	}

	public long getRateViewAds() {
		return rateViewAds;
	}

	public void setRateViewAds(long rateViewAds) {
		this.rateViewAds = rateViewAds;
	}

	public ArrayList<VidModel> getListPlayingVideos() {
		return listPlayingVideos;
	}

	public void setListPlayingVideos(ArrayList<VidModel> listPlayingVideos) {
		this.listPlayingVideos = listPlayingVideos;
	}

	public boolean isShowRate() {
		return isShowRate;
	}

	public void setShowRate(boolean isShowRate) {
		this.isShowRate = isShowRate;
	}

	/**
	 * Prefers the external cache directory and falls back to the internal one. Null is returned
	 * only when the context throws.
	 */
	private File getDirectoryCached(Context context) {
		try {
			if (context.getExternalCacheDir() != null) {
				return context.getExternalCacheDir();
			} else {
				return context.getCacheDir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates the .temp folder under the cache directory if it is absent; the result of mkdirs is
	 * not checked. Returns null when no cache directory could be obtained.
	 */
	private File getDirectoryTemp(Context context) {
		File mCache = getDirectoryCached(context);
		if (mCache != null) {
			File mDir = new File(mCache, ".temp");
			if (!mDir.exists()) {
				mDir.mkdirs();
			}
			return mDir;
		}
		return null;
	}

	public ArrayList<?> getListData(int type) {
		// After onDestroy the cache model is null, so every cache method here becomes a no-op or
		// returns null or false.
		if (mYPYCacheModel != null) {
			return mYPYCacheModel.getListCacheData(type);
		}
		return null;
	}

	public void readAllCache() {
		if (mYPYCacheModel != null) {
			mYPYCacheModel.readAllCache();
			// Type 3 holds VidModel objects, as registered in the constructor, which makes the
			// cast below hold. Each restored favorite is flagged so it reports itself as a
			// favorite.
			ArrayList<?> listData = getListData(3);
			if (listData != null && listData.size() > 0) {
				for (Object obj : listData) {
					((VidModel) obj).setFavorite(true);
				}
			}
		}
	}

	public void readTypeData(int type) {
		if (mYPYCacheModel != null) {
			mYPYCacheModel.readCacheData(type);
			// Only the favorites type needs the flag pass; other types are read as they are.
			if (type == 3) {
				ArrayList<?> listData = getListData(3);
				if (listData != null && listData.size() > 0) {
					for (Object obj : listData) {
						((VidModel) obj).setFavorite(true);
					}
				}
			}
		}
	}

	public void addModelToCache(int type, Object object) {
		if (mYPYCacheModel != null) {
			mYPYCacheModel.addModelInCache(type, 0, object);
		}
	}

	public boolean removeModelToCache(int type, Object object) {
		if (mYPYCacheModel != null) {
			return mYPYCacheModel.removeModelInCache(type, object);
		}
		return false;
	}

	/**
	 * Sets the flag on the first video whose id matches and returns its position; returns -1 for a
	 * null or empty list or when no id matches. Example: ids [5, 8, 9] with videoId 8 gives index
	 * 1.
	 */
	public int updateFavoriteForId(ArrayList<VidModel> listData, long videoId, boolean isFavorite) {
		if (listData != null && listData.size() > 0) {
			for (VidModel tmp : listData) {
				if (tmp.getId() == videoId) {
					tmp.setFavorite(isFavorite);
					return listData.indexOf(tmp);
				}
			}
		}
		return -1;
	}

	/**
	 * Each video's flag is overwritten: true if its id is in the cached favorites, false
	 * otherwise. A null favorites list therefore clears every flag.
	 */
	public void updateFavoriteForList(ArrayList<VidModel> listData) {
		ArrayList<?> listFavorite = getListData(3);
		if (listData != null && listData.size() > 0) {
			for (VidModel tmp : listData) {
				tmp.setFavorite(isInFavoriteList((ArrayList<VidModel>) listFavorite, tmp.getId()));
			}
		}
	}
	
	/**
	 * Linear scan by id. An exception is printed and treated as not found.
	 */
	private boolean isInFavoriteList(ArrayList<VidModel> listFavorite, long id) {
		try {
			if (listFavorite != null && listFavorite.size() > 0) {
				for (AbstractModel tmp : listFavorite) {
					if (tmp.getId() == id) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The cache is destroyed before it is nulled, so its resources are released first. Clearing
	 * the static field makes getInstance build a new manager; callers that still hold this one see
	 * its old field values.
	 */
	public void onDestroy() {
		if (mYPYCacheModel != null) {
			mYPYCacheModel.onDestroy();
			mYPYCacheModel = null;
		}
		currentTime = 0;
		totalDataManager = null;
	}

	public long getRateHomeAds() {
		return rateHomeAds;
	}

	public void setRateHomeAds(long rateHomeAds) {
		this.rateHomeAds = rateHomeAds;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public boolean isAllowShowSaleOff() {
		return isAllowShowSaleOff;
	}

	public void setAllowShowSaleOff(boolean allowShowSaleOff) {
		isAllowShowSaleOff = allowShowSaleOff;
	}

	public long getMaximumFreeVideo() {
		return maximumFreeVideo;
	}

	public void setMaximumFreeVideo(long maximumFreeVideo) {
		this.maximumFreeVideo = maximumFreeVideo;
	}

	/**
	 * Falls back to a built-in URL when none was set or the set value is empty.
	 */
	public String getUrlMoreApp() {
		if (TextUtils.isEmpty(urlMoreApp)) {
			return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/more_apps.json?alt=media&token=YOUR_TOKEN";
		}
		return urlMoreApp;
	}

	public long getRateDescAds() {
		return rateDescAds;
	}

	public void setRateDescAds(long rateDescAds) {
		this.rateDescAds = rateDescAds;
	}

	/**
	 * Falls back to "admob" when no ad type was set or it is empty.
	 */
	public String getAdType() {
		if (adType != null && !TextUtils.isEmpty(adType)) {
			return adType;
		}
		return "admob";
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setUrlMoreApp(String urlMoreApp) {
		this.urlMoreApp = urlMoreApp;
	}

	public long getRateInAppOpenAds() {
		return rateInAppOpenAds;
	}

	public void setRateInAppOpenAds(long rateInAppOpenAds) {
		this.rateInAppOpenAds = rateInAppOpenAds;
	}

	public long getRatePlaylistAds() {
		return ratePlaylistAds;
	}

	public void setRatePlaylistAds(long ratePlaylistAds) {
		this.ratePlaylistAds = ratePlaylistAds;
	}
}
