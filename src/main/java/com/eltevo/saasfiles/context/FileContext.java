/*
 * Keeps process-wide settings and the current file selection in one singleton that is created
 * eagerly. init stores the context, the title and text color strings and the current path, while
 * the selection list starts empty and the maximum count starts at 99. Methods that change or count
 * the selection are synchronized. getSelectFilePaths returns the list field itself, so changes
 * made through add, remove or clear are seen by anyone holding that reference.
 */
package com.eltevo.saasfiles.context;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class FileContext {
    private static FileContext instance = new FileContext();
    private Context context;
    private String titleColor;
    private String textColor;
    private ArrayList<String> selectFilePaths;
    private String currenFilePath;
    private int maxChooseFilsnum;

    private FileContext() {
        selectFilePaths = new ArrayList<>();
        // The default maximum stays at 99 until setMaxChooseFilsnum is called.
        maxChooseFilsnum = 99;
    }

    public static FileContext getInstance(){
        return instance;
    }


    /**
     * Colors must be strings Color.parseColor accepts, such as "#ff0000", because BaseActivity
     * parses them when it builds its title bar.
     */
    public void init(Context context,String titleColor,String textColor,String currenFilePath){
        Log.i("fileContext", "init: 添加进上下文");
        this.context = context;
        this.titleColor = titleColor;
        this.textColor = textColor;
        this.currenFilePath = currenFilePath;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public ArrayList<String > getSelectFilePaths() {
        return selectFilePaths;
    }

    public String getCurrenFilePath() {
        return currenFilePath;
    }


    public int getMaxChooseFilsnum() {
        return maxChooseFilsnum;
    }

    public void setMaxChooseFilsnum(int maxChooseFilsnum) {
        this.maxChooseFilsnum = maxChooseFilsnum;
    }

    /**
     * Ignores duplicates, so adding the same path twice leaves a single entry.
     */
    public synchronized void addChooseFilePaths(String path){
        if(!selectFilePaths.contains(path)){
            selectFilePaths.add(path);
        }
    }
    /**
     * The contains check makes removing a path that is not present a no-op.
     */
    public synchronized void removeChooseFilePaths(String path){
        if(selectFilePaths.contains(path)){
            selectFilePaths.remove(path);
        }
    }

    public synchronized int getChooseFileNum(){
        return selectFilePaths.size();
    }

    public synchronized void clearSelectFileInfo(){
        selectFilePaths.clear();
    }


}
