/*
 * Lists document files found on the device in a RecyclerView, grouped under WORD, EXCEL, PDF and
 * TXT headers. findView creates the adapter on the empty mEntityArrayList. showView starts
 * CollectFilesInfoTask while docData is empty; the task shows a blocking progress dialog, gathers
 * matching paths on a worker thread and then calls dealData on the main thread. dealData turns the
 * paths into FileInfo objects stored in the inherited fileInfos field, sorts each under the first
 * header whose suffix test matches, and hands the rebuilt list to the adapter.
 */
package com.eltevo.saasfiles.fragments.allfragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.adapter.ExpandableItemAdapter;
import com.eltevo.saasfiles.base.BaseFragment;
import com.eltevo.saasfiles.beans.FileInfo;
import com.eltevo.saasfiles.beans.TitleItem;
import com.eltevo.saasfiles.utils.SaasFilesUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;

public class NewDocumenetFragment extends BaseFragment {


    private RecyclerView recyclerView;
    @SuppressWarnings("all")
    ExpandableItemAdapter mExpandableItemAdapter;

    private ArrayList<MultiItemEntity> mEntityArrayList = new ArrayList<>();
    private ArrayList<String> docData = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_new_document;
    }

    @Override
    public void findView(View view) {
        Log.i("NewDocumenetFragment", "findView: here");
        recyclerView = view.findViewById(R.id.fragment_new_document_ry);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the empty list, and dealData later passes that same list in
        // through setNewData.
        mExpandableItemAdapter = new ExpandableItemAdapter(mEntityArrayList, false);
        recyclerView.setAdapter(mExpandableItemAdapter);

    }

    @Override
    public void showView() {
        Log.i("NewDocumenetFragment", "showView: +here");
        // docData fills only when a search returns paths. So if a search finds nothing, every
        // later showView starts a new search. Once at least one path is found, later calls keep
        // the existing groups.
        if (docData.size() <= 0) {
            addData();
        }
    }

    @Override
    public void changeData(ArrayList<String> list) {

    }

    private void addData() {
        // dealData appends headers to mEntityArrayList, so clearing it here keeps a rerun from
        // adding a second set of four headers.
        fileInfos.clear();
        mEntityArrayList.clear();
        CollectFilesInfoTask cfi = new CollectFilesInfoTask();
        cfi.execute();
    }

    private void dealData() {
        Log.i("jerryTest", "addData: "+System.currentTimeMillis());
        Log.i("jerryTest", "addData: "+System.currentTimeMillis());
        fileInfos = getFileInfoFromFilePath(docData);
        Log.i("jerryTest", "addData: "+System.currentTimeMillis());
        TitleItem fileTitle = new TitleItem("WORD");
        TitleItem excelTitle = new TitleItem("EXCEL");
        TitleItem pdfTitle = new TitleItem("PDF");
        TitleItem txtTitle = new TitleItem("TXT");
        // Each file goes under at most one header, and the first matching test wins. For example,
        // report.ppt is collected by the search but fails all four tests, so it appears under no
        // header.
        for (int i = 0; i < fileInfos.size(); i++) {
            if (SaasFilesUtils.checkSuffix(fileInfos.get(i).getFileName(), new String[]{"doc", "docx", "dot"})) {
                fileTitle.addSubItem(fileInfos.get(i));
            } else if (SaasFilesUtils.checkSuffix(fileInfos.get(i).getFileName(), new String[]{"xls"})) {
                excelTitle.addSubItem(fileInfos.get(i));
            } else if (SaasFilesUtils.checkSuffix(fileInfos.get(i).getFileName(), new String[]{"pdf"})) {
                pdfTitle.addSubItem(fileInfos.get(i));
            } else if (SaasFilesUtils.checkSuffix(fileInfos.get(i).getFileName(), new String[]{"txt"})) {
                txtTitle.addSubItem(fileInfos.get(i));
            }
        }
        // Headers are added even when they have no items, so all four always show, in this order.
        mEntityArrayList.add(fileTitle);
        mEntityArrayList.add(excelTitle);
        mEntityArrayList.add(pdfTitle);
        mEntityArrayList.add(txtTitle);
        mExpandableItemAdapter.setNewData(mEntityArrayList);
        mExpandableItemAdapter.notifyDataSetChanged();
    }


    /**
     * Copies name, size and last-modified time at load time, so binding a row needs no disk
     * access. The last-modified value is stored in the create-time field.
     */
    private ArrayList<FileInfo> getFileInfoFromFilePath(ArrayList<String> list) {
        ArrayList<FileInfo> l = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFilePath(list.get(i));
            fileInfo.setCheck(false);
            fileInfo.setFileName(file.getName());
            fileInfo.setFileLength(file.length());
            fileInfo.setFileCreateTime(file.lastModified());
            l.add(fileInfo);
        }
        return l;
    }

    ProgressDialog progressDialog;

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker.
     * dealData reads docData only from onPostExecute, after the worker has finished.
     */
    class CollectFilesInfoTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("数据加载中");
            // Not cancelable, so the user cannot dismiss the dialog until the search finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            // Searches through the activity context for doc, docx, xls, txt, pdf and ppt files.
            // The same list is stored in docData and returned as the task result.
            docData = SaasFilesUtils.getSpecificTypeOfFile(getActivity(), new String[]{"doc", "docx", "xls", "txt", "pdf", "ppt"});
            return docData;
        }

        @Override
        protected void onPostExecute(ArrayList<String> list) {
            progressDialog.dismiss();
            progressDialog.hide();
            dealData();
        }
    }
}
