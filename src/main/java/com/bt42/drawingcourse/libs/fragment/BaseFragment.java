package com.bt42.drawingcourse.libs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.bt42.drawingcourse.libs.activity.BaseFragmentActivity;

/**
 * Fragment with a view binding. Its data comes from the saved state when there is one, otherwise
 * from the arguments, through onExtractData; findView runs once the views exist.
 */
public abstract class BaseFragment<V extends ViewBinding> extends Fragment {
    protected V viewBinding;
    /**
     * The state given to onCreate; null on a first creation.
     */
    protected Bundle mSavedInstanceState;
    protected String mNameScreen;
    /**
     * Id or tag of the fragment this one hid when added by BaseFragmentActivity.goToFragment.
     */
    private int mIdFragment;
    private String mNameFragment;
    private boolean isLoadedData;
    private boolean isFirstInTab;

    protected abstract V getViewBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void findView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        onExtractData(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = getViewBinding(inflater, container);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }

    /**
     * Reads "name_screen" and the hidden fragment's "id_fragment"/"name_fragment". Subclasses
     * read their own keys after calling super. The bundle may be null.
     */
    public void onExtractData(Bundle bundle) {
        if (bundle != null) {
            mNameScreen = bundle.getString("name_screen");
            mIdFragment = bundle.getInt("id_fragment", 0);
            mNameFragment = bundle.getString("name_fragment");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name_screen", mNameScreen);
        if (mIdFragment != 0) {
            outState.putInt("id_fragment", mIdFragment);
        }
        if (!TextUtils.isEmpty(mNameFragment)) {
            outState.putString("name_fragment", mNameFragment);
        }
    }

    /**
     * Hook for loading the fragment's data; empty here.
     */
    public void startLoadData() {

    }

    public boolean isLoadedData() {
        return isLoadedData;
    }

    public void setLoadedData(boolean loadedData) {
        isLoadedData = loadedData;
    }

    public boolean isFirstInTab() {
        return isFirstInTab;
    }

    public void setFirstInTab(boolean firstInTab) {
        isFirstInTab = firstInTab;
    }

    /**
     * True consumes back; false by default, so back leaves the fragment.
     */
    public boolean isCheckBack() {
        return false;
    }

    public String getScreenName() {
        return mNameScreen;
    }

    /**
     * Hook to redraw the whole list; empty here.
     */
    public void notifyData() {

    }

    /**
     * Hook to redraw one position; empty here.
     */
    public void notifyData(int position) {

    }

    /**
     * Removes this fragment and shows again the fragment it hid, found by id or tag. Failures,
     * such as a fragment manager already destroyed, are printed and ignored.
     */
    public void backToHome(BaseFragmentActivity activity) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            Fragment hiddenFragment = null;
            if (mIdFragment != 0) {
                hiddenFragment = fragmentManager.findFragmentById(mIdFragment);
            }
            if (hiddenFragment == null && !TextUtils.isEmpty(mNameFragment)) {
                hiddenFragment = fragmentManager.findFragmentByTag(mNameFragment);
            }
            if (hiddenFragment != null) {
                transaction.show(hiddenFragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
