/*
 * Supplies only a layout resource to BaseFragment. Every hook it must implement is empty, so it
 * shows that layout without loading data or reacting to selection changes.
 */
package com.eltevo.saasfiles.fragments;

import android.view.View;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.base.BaseFragment;

import java.util.ArrayList;

public class NativeFilesFragment extends BaseFragment {




    @Override
    public void showView() {

    }

    @Override
    public void changeData(ArrayList<String> chooseFilePath) {
    }

    @Override
    public void findView(View view) {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_natvie_files;
    }


}
