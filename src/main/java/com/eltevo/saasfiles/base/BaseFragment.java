/*
 * Gives fragments lazy loading and a link to the shared file selection. Each instance registers as
 * an observer under BASE_FRAGMENT_FUNCTION_FILE_INFO in onCreate and removes itself in onDestroy.
 * When it is notified, function reads the selected paths from FileContext and hands them to
 * changeData. The root view is inflated once and reused when the view is recreated, and findView
 * runs only on that first inflation. loadData, which calls showView, starts from onActivityCreated
 * if the fragment is already visible, or later from setUserVisibleHint once the view exists.
 */
package com.eltevo.saasfiles.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.context.FileContext;
import com.eltevo.saasfiles.interfaces.FragmentBackInterface;
import com.eltevo.saasfiles.interfaces.Function;
import com.eltevo.saasfiles.interfaces.ObservableManager;
import com.eltevo.saasfiles.utils.BackPressedHelper;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements FragmentBackInterface, Function {

    protected View rootView;
    /**
     * Set in onCreateView and never cleared, so after the first view creation, visibility changes
     * alone decide loading.
     */
    private boolean isViewCreated;
    /**
     * Set just before each loadData call so that setUserVisibleHint does not load a second time.
     */
    private boolean isDataCompleted;
    /**
     * function replaces this list with the list FileContext holds, so after the first notification
     * both refer to the same list object.
     */
    protected ArrayList<String> chooseFilePath = new ArrayList<>();
    protected ArrayList<FileInfo> fileInfos = new ArrayList<>();
    public static final String BASE_FRAGMENT_FUNCTION_FILE_INFO = "base_fragment_function_file_info";
    public static final String PATH_INFO = "path.info";
    /**
     * Read once when the fragment is constructed, so later setMaxChooseFilsnum calls do not change
     * fragments that already exist.
     */
    protected  int maxChooseFilsnum = FileContext.getInstance().getMaxChooseFilsnum();
    protected FileContext fileContext = FileContext.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removeObserver call in onDestroy, which keeps the observer registry from
        // holding destroyed fragments.
        ObservableManager.newInstance().registerObserver(BASE_FRAGMENT_FUNCTION_FILE_INFO,this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its activity is created. An earlier
        // setUserVisibleHint(true) would have been skipped because no view existed then.
        if(getUserVisibleHint()){
            isDataCompleted = true;
            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the same view across destroy and recreate cycles, as a ViewPager does for pages it
        // pages out, so widgets keep their state and findView is not run again.
        if(rootView == null){
            rootView = inflater.inflate(getLayoutResource(),container,false);
            findView(rootView);
        }
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.i("BaseFragment", "setUserVisibleHint: "+isVisibleToUser);
        // Loads only when all three conditions hold: the fragment is visible, its view is built
        // and it has not loaded yet.
        if(isVisibleToUser && isViewCreated && !isDataCompleted){
            isDataCompleted = true;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        ObservableManager.newInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old container so onCreateView can return it again.
        // Adding a view that still has a parent throws IllegalStateException.
        if(rootView != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Deprecated
    public ViewPager getBackHandleViewPager(){
        // A null return makes onBackPressed pass this fragment itself to BackPressedHelper.
        return null;
    }

    private void loadData(){
        Log.i("BaseFragment", "loadData: 加载数据");
        showView();
    }

    /**
     * 是否阻断back事件继续传递
     */
    public boolean isInterupterBack() {
        // Subclasses return true to consume the back press before any helper sees it.
        return false;
    }

    @Override
    public final boolean onBackPressed() {
        // Short-circuits on isInterupterBack. Otherwise it delegates to BackPressedHelper with the
        // view pager when one is given, or else with this fragment.
        return isInterupterBack()
                || (getBackHandleViewPager() == null ? BackPressedHelper.handleBackPress(this)
                : BackPressedHelper.handleBackPress(getBackHandleViewPager()));
    }

    @Override
    public Object function(Object obj) {
        // The obj argument is ignored, and the result is always true.
        chooseFilePath = fileContext.getSelectFilePaths();
        changeData(chooseFilePath);
        return true;
    }

    @Deprecated
    public abstract void changeData(ArrayList<String> chooseFilePath);

    public abstract int getLayoutResource();

    public abstract void showView();

    public abstract void findView(View rootView);

    public interface onChangeChooseFileListener{
        /**
         * Reports one path together with whether it was added or removed.
         */
        void onChangeFiles(boolean add,String path);
    }


    protected onChangeChooseFileListener onChangeChooseFileListener;
}
