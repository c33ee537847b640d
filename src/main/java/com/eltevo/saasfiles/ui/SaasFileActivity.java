/*
 * Lets the user pick files and returns their paths to the caller, showing either the native-files
 * or the all-files fragment in a one-page ViewPager chosen by the COME_IN_MODE extra. The chosen
 * paths live in the shared FileContext singleton, not in this activity, so the grid and
 * chosen-list screens edit the same selection. Those screens signal back either through result
 * codes handled in onActivityResult or through an "File_function_file_info" notification that
 * reaches function(). Both routes reread FileContext, update the bottom count and notify the
 * fragments on "base_fragment_function_file_info". Confirm returns the paths with result code
 * 8999, and onDestroy unregisters the observer and empties the selection.
 */
package com.eltevo.saasfiles.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.adapter.ChooseNativeOrAllAdapter;
import com.eltevo.saasfiles.base.BaseActivity;
import com.eltevo.saasfiles.base.BaseFragment;
import com.eltevo.saasfiles.context.FileContext;
import com.eltevo.saasfiles.fragments.AllFilesFragment;
import com.eltevo.saasfiles.fragments.NativeFilesFragment;
import com.eltevo.saasfiles.interfaces.Function;
import com.eltevo.saasfiles.interfaces.ObservableManager;
import com.eltevo.saasfiles.utils.BackPressedHelper;
import com.eltevo.saasfiles.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Fragments report selection changes through onChangeChooseFileListener, and ObservableManager
 * delivers notifications through Function.
 */
public class SaasFileActivity extends BaseActivity implements BaseFragment.onChangeChooseFileListener, Function {
    public static final int ALL_FILE_MODE = 1;
    /**
     * Extra key holding NATIVE_FILE_MODE or ALL_FILE_MODE; a missing extra means native mode.
     */
    public static final String COME_IN_MODE = "come.in.mode";
    /**
     * Extra key for the selection cap; getIntentData uses 99 when it is absent.
     */
    public static final String MAX_CHOOSE_FILE_NUM = "maxChooseNum";
    //启动本机文件界面的控制码
    public static final int NATIVE_FILE_MODE = 0;
    private NoScrollViewPager customViewPager;
    private ArrayList<Fragment> fragments;
    private ChooseNativeOrAllAdapter mAdapter;
    /**
     * Singleton, so the selection and the cap set here are the same ones the other activities
     * read.
     */
    private FileContext fileContext = FileContext.getInstance();
    /**
     * Request code for the chosen-files screen; onActivityResult returns the selection only when
     * this comes back paired with result 9001.
     */
    private static final int TO_CHOOSE_FILE_CODE = 9000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saas_files);
        //注册观察者，接收已选文件变化的通知
        ObservableManager.newInstance().registerObserver("File_function_file_info", this);
        initView();
        addListener();
        // Must run after initView, because it fills the fragments list and hands it to
        // customViewPager.
        getIntentData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    //页面消除时需要注销该页面的功能
    @Override
    protected void onDestroy() {
        ObservableManager.newInstance().removeObserver(SaasFileActivity.this);
        //每次点击完要进文件夹时，点了选中文件，所以应该清空
        fileContext.clearSelectFileInfo();
        super.onDestroy();
    }

    private void initView() {
        //专门的ViewPager ，以控制手势效果
        customViewPager = findViewById(R.id.saas_activity_file_nsvp);
        fragments = new ArrayList<>();
    }
    //添加监听
    private void addListener() {
        //点击buttomllHasChoose按钮，转到查看已选文件界面
        buttomllHasChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing chosen, a toast is shown instead of opening an empty list screen.
                if (hasChooseFilePaths == null || hasChooseFilePaths.size() < 1){
                    Toast.makeText(SaasFileActivity.this,"当前还没选择文件",Toast.LENGTH_SHORT).show();
                }else {
                    startActivityForResult(new Intent(SaasFileActivity.this, SaasShowChoosenFilesActivity.class),TO_CHOOSE_FILE_CODE);
                }
            }
        });
        //点击取消，销毁整个页面
        titleTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buttomBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED, so an empty choice
                // is reported as a cancel.
                if (hasChooseFilePaths == null || hasChooseFilePaths.size() < 1){
                    Log.i("jerryTest", "onClick: 不选择任何文件关闭");
                finish();
                }else{
                    //将数据回传回之前的activity
                    Log.i("jerryTest", "onClick:回传数据 ");
                    returnSelectDataToAty();
                }
            }
        });

    }
    //回传数据到之前的activity
    private void returnSelectDataToAty() {
        // Rereads FileContext so the returned list includes changes made on the child screens.
        hasChooseFilePaths = fileContext.getSelectFilePaths();
        Intent intent = new Intent();
        intent.putExtra("files", hasChooseFilePaths);
        // The caller must check for 8999 and read the path list from the "files" extra.
        setResult(8999, intent);
        finish();
    }

    //接受子activity关闭的回传参数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("jerryTest", "onActivityResult: "+requestCode +"  resultCode:"+resultCode);
        // 9001 comes from SaasShowChoosenFilesActivity on confirm. The grid sends 9002 on confirm
        // and 404 on back.
        if (requestCode == TO_CHOOSE_FILE_CODE && resultCode == 9001) {
            returnSelectDataToAty();
        }else if (requestCode == 9005 && resultCode == 9002){
            Log.i("jerryTest", "onActivityResult: 图片界面回传数据");
            returnSelectDataToAty();
        }else if (requestCode == 9005 && resultCode == 404){
            onChangeFiles(true, null);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Any value other than the two modes falls to default and adds no fragment, so the pager
        // gets an empty list.
        int mode = intent.getIntExtra(COME_IN_MODE, NATIVE_FILE_MODE);
        //设置能选择的文件数量
        int maxChooseNum = intent.getIntExtra(MAX_CHOOSE_FILE_NUM, 99);
        // Stored before any fragment exists, so screens that read the cap later see this value.
        fileContext.setMaxChooseFilsnum(maxChooseNum);
        switch (mode) {
            case NATIVE_FILE_MODE:
                //设置页面的title内容和viewpager的内容
                titleTvContent.setText("本地文件");
                fragments.add(new NativeFilesFragment());
                break;
            case ALL_FILE_MODE:
                titleTvContent.setText("全部文件");
                fragments.add(new AllFilesFragment());
                break;
            default:
                break;
        }
        titleIvLeft.setVisibility(View.GONE);
        titleTvRight.setText("取消");
        // The adapter is built after the switch so that it holds the single fragment just added,
        // and setCurrentItem(0, false) shows it without animation.
        mAdapter = new ChooseNativeOrAllAdapter(getSupportFragmentManager(), fragments);
        customViewPager.setAdapter(mAdapter);
        customViewPager.setCurrentItem(0, false);
    }
    //点击物理返回键，给viewpager的fragment去处理退出问题
    @Override
    public void onBackPressed() {
        Log.i("jerryTest", "onBackPressed: here");

        // The default back behaviour runs only when BackPressedHelper returns false, meaning the
        // fragment did not handle the press.
        if (!BackPressedHelper.handleBackPress(this)) {
            Log.i("jerryTest", "onBackPressed: 1");
            super.onBackPressed();
        }
        Log.i("jerryTest", "onBackPressed: 2");
    }

    @Override
    public void onChangeFiles(boolean canbeClick, String fragmentType) {
        // Both parameters are ignored, and the count always comes from FileContext.
        hasChooseFilePaths = fileContext.getSelectFilePaths();
        //通知viewpager里面的fragment刷新右上角的变化数量
        ObservableManager.newInstance().notify("base_fragment_function_file_info", true);
        setChangeNum(hasChooseFilePaths.size());
    }
    //接收通知，去刷新右上角的变化数量
    @Override
    public Object function(Object object) {
        // 在这里处理接收到的通知
        Log.i("jerryTest", "function: 收到通知刷新消息");
        // The argument is ignored, the refresh matches onChangeFiles except that the count is set
        // before the fragments are notified, and the result is always true.
        hasChooseFilePaths = fileContext.getSelectFilePaths();
        setChangeNum(hasChooseFilePaths.size());
        //通知fragment刷新当前存在的数据
        ObservableManager.newInstance().notify("base_fragment_function_file_info",true);
        return true;
    }

}
