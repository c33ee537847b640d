package com.eltevo.saaswebview.component;

import android.content.Context;
import android.content.Intent;

import com.eltevo.saaswebview.activity.base.BaseActivity;
import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.activity.base.WebActivity;
import com.eltevo.saaswebview.view.SaasWebView;
import com.blankj.utilcode.util.AppUtils;

/**
 * Stateless bridge from page script to the hosting activity. Every method only forwards to the
 * activity it is given, so the activity must be of the required base type.
 */
public class JsExecNativeFunction {

    /**
     * 选择文件
     * @param saasWebActivity 原栈
     * @param selectNumber 文件数量
     */
    public static void chooseFiles(BaseActivity saasWebActivity, int selectNumber) {
        Intent intent = new Intent();
        // The action is prefixed with this app's package name, so only an activity in this app
        // declaring "<package>.choosefile" in its intent filter receives it. No explicit component
        // is set.
        intent.setAction(AppUtils.getAppPackageName() + ".choosefile");
        intent.putExtra("selectNumber", selectNumber);
        intent.putExtra("type", "all");
        // Request code 8998 has to match the code the activity checks in onActivityResult to
        // collect the chosen files.
        saasWebActivity.startActivityForResult(intent, 8998);
    }

    /**
     * 设置应用标题
     * @param baseActivity 原栈
     * @param title 标题
     */
    public static void setTitle(TitleActivity baseActivity, String title) {
        baseActivity.setTitleText(title);
    }

    /**
     * 获取二维码信息
     * @param saasWebActivity 原栈
     */
    public static void getZxingDate(WebActivity saasWebActivity) {
        saasWebActivity.openCamera(WebActivity.TAKE_ZING_CODE);
    }



    /**
     * 获取联系人
     * @param saasWebActivity 原栈
     */
    public static void getContact(WebActivity saasWebActivity) {
        saasWebActivity.openContact();
    }


    /**
     * 设置工具栏文字右对齐
     * @param baseActivity 原栈
     * @param itemId 项目id
     * @param fontName 字库名
     * @param titlePicName 图标名
     * @param callBackID 回调id
     * @param context 上下文
     * @param saasWebView 原生场景容器
     */
    public static void setRightToolBar(TitleActivity baseActivity, String itemId, String fontName, String titlePicName, String callBackID, Context context, SaasWebView saasWebView) {
        baseActivity.setRightText(itemId, fontName, titlePicName, callBackID, context, saasWebView);
    }

    /**
     * 删除工具栏内容
     * @param baseActivity 原栈
     */
    public static void delRightToolBar(TitleActivity baseActivity, String itemId) {
        baseActivity.delRightText(itemId);
    }

    /**
     * 工具栏是否可用
     * @param baseActivity 原栈
     * @param itemId 项目id
     * @param disable 是否禁用
     */
    public static void disabledToolBar(TitleActivity baseActivity, String itemId, boolean disable) {
        baseActivity.disableRightText(itemId, disable);
    }

    /**
     * 添加文本工具栏
     * @param baseActivity 原栈
     * @param text 指定文本
     * @param callBackID 回调id
     * @param context 上下文
     * @param saasWebView 原生场景容器
     */
    public static void addTextToolbar(TitleActivity baseActivity, String id, String text, String callBackID, Context context, SaasWebView saasWebView) {
        baseActivity.addTextToolbar(id, text, callBackID, context, saasWebView);
    }

    /**
     * 修改文字工具栏
     * @param baseActivity 原栈
     * @param id 按钮id
     * @param text 更新指定文本
     */
    public static void changeTextToolbar(TitleActivity baseActivity, String id, String text) {
        baseActivity.changeTextToolbar(id, text);
    }

    /**
     * 删除文字工具栏
     * @param baseActivity 原栈
     */
    public static void delAllTextToolbar(TitleActivity baseActivity) {
        baseActivity.delAllToolBarText();
    }
}
