/*
 * Static helpers for network data and JSON. Gson parses the asset config string and downloaded app
 * lists into models. checkAuthenticate compares a hash of the app's package name and signing
 * signature against a list read from Firebase, then runs either the success callback or the error
 * callback.
 */
package com.bt42.drawingcourse.manager;

import android.text.TextUtils;

import com.bt42.drawingcourse.BaseAppFragmentActivity;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.bt42.drawingcourse.libs.fbdatabase.FireBaseDatabase;
import com.bt42.drawingcourse.libs.fbdatabase.IFireBaseCallback;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.libs.utils.BaseOKHttpClient;
import com.bt42.drawingcourse.libs.utils.DownloadUtils;
import com.bt42.drawingcourse.model.AppModel;
import com.bt42.drawingcourse.model.ConfModel;
import com.bt42.drawingcourse.model.PkgModel;
import com.bt42.drawingcourse.model.ResultModel;
import com.bt42.drawingcourse.setting.SettingManager;
import com.google.firebase.database.DatabaseError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppNetUtils implements ICourseConstants {

    /**
     * Downloads the URL and parses it into a list of apps; returns null on any download or parse
     * failure.
     */
    public static ResultModel<AppModel> getListAppModels(String mUrl){
        try {
            Reader reader = DownloadUtils.downloadReader(mUrl);
            return getResultModel(reader, new TypeToken<ResultModel<AppModel>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Package-private; AppDataManager.readConfigure calls it. Returns null for an empty string or
     * JSON that fails to parse.
     */
    static ConfModel parsingConfModel(String jsonString) {

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                GsonBuilder gsonb = new GsonBuilder();
                Gson gson = gsonb.create();
                return gson.fromJson(jsonString,ConfModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parse a json response to get a {@link ResultModel}
     *
     * @param reader
     * @param type
     * @param <T>
     * @return {@link ResultModel}
     */
    private static <T> ResultModel<T> getResultModel(Reader reader, Type type) {

        // A null reader is logged as a created exception, not thrown, and the result is null.
        if(reader==null){
            Exception e = new Exception("DCM data can not null");
            e.printStackTrace();
            return null;
        }

        ResultModel<T> result;
        try {
            Gson gson = new GsonBuilder().create();
            result = gson.fromJson(reader,type);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        finally {
            // Closes the reader whether or not parsing succeeded, so the download stream is
            // released in every case.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads the database URL and path from settings, then fetches the PkgModel list. The string
     * hashed is the package name, a colon, then the signature, and its MD5 is compared
     * case-insensitively against each entry's pkg. The first match runs mCallback; otherwise
     * mErrorCallback runs.
     */
    public static void checkAuthenticate(BaseAppFragmentActivity<?> mContext, final IBaseCallback mCallback, final IBaseCallback mErrorCallback) {
        if (ApplicationUtils.isOnline(mContext)) {
            String dbUrl = SettingManager.getSetting(mContext,"db_url");
            String hashPath = SettingManager.getSetting(mContext,"db_hash_path");
            AppLog.e("COURSE_APPS", "=========>dbUrl="+dbUrl+"==>hashPath="+hashPath);
            FireBaseDatabase.findListModels(dbUrl,hashPath, PkgModel.class, new IFireBaseCallback<PkgModel>() {

                @Override
                public void onSuccess(ArrayList<PkgModel> listModels) {
                    if (listModels != null && listModels.size() > 0) {
                        String mHash = ApplicationUtils.getMd5Hash(mContext.getPackageName() + ":" + BaseOKHttpClient.getSignature(mContext));
                        for (PkgModel model : listModels) {
                            String pkg = model.getPkg();
                            if (!TextUtils.isEmpty(pkg) && pkg.equalsIgnoreCase(mHash)) {
                                if (mCallback != null) {
                                    mCallback.onAction();
                                }
                                return;
                            }
                        }
                    }
                    if (mErrorCallback != null) {
                        mErrorCallback.onAction();
                    }
                }

                @Override
                public void onError(DatabaseError databaseError) {
                    // The message depends on connectivity at the time of the error: a
                    // lost-connection text when offline, otherwise a no-data text. The error
                    // callback runs after the toast.
                    int msg;
                    if (!ApplicationUtils.isOnline(mContext)) {
                        msg = R.string.info_lose_internet;
                    } else {
                        msg = R.string.title_no_data;
                    }
                    mContext.showToast(msg);
                    if (mErrorCallback != null) {
                        mErrorCallback.onAction();
                    }
                }
            });
        } else {
            // When offline no check is made and the success callback runs directly.
            if (mCallback != null) {
                mCallback.onAction();
            }
        }
    }
}
