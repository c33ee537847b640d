/*
 * Builds an app title bar from an inflated layout with three parts: a title text, a left button,
 * and a row of buttons on the right. Right-side buttons are made on demand as TextViews and stored
 * in a map keyed by an id string, so a repeated id is ignored. Clicking one of them runs an
 * AsyncServiceResult that carries the caller's callback id to the web view. Icon buttons get a
 * typeface from the assets and a glyph code looked up in a JSON asset, which is rendered as an
 * HTML character reference. The text color is read from the config during construction and is
 * applied to each button when it is created; the selection-mode helpers reuse the left button and
 * a separate right view.
 */
package com.eltevo.saaswebview.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.ShowTitleTextActivity;
import com.eltevo.saaswebview.activity.base.TitleActivity;
import com.eltevo.saaswebview.http.obj.ConfigBean;
import com.eltevo.saaswebview.serviceModel.AsyncServiceResult;
import com.eltevo.saaswebview.storage.DataManager;
import com.eltevo.saaswebview.view.x5.LongClickTextView;
import com.blankj.utilcode.util.SizeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolBarView extends RelativeLayout {

    /**
     * Holds the right-side buttons; any add makes it VISIBLE, and delAllToolBarText hides it
     * again.
     */
    private LinearLayout linearLayout;
    private LongClickTextView tvTitleText;
    private TextView tvLeftButton;
    private TextView tvRight;
    private View view;
    /**
     * Maximum count set by setSelectViewStyle and compared in setTitleText(int); while it is -1,
     * no non-negative size matches either branch, so the left text stays as it was.
     */
    private int defaultCount = -1;

    /**
     * Read each time a button is created, so a later change through setTitleTextColor affects the
     * title and new buttons only, not buttons that already exist.
     */
    private int contentTextColor = Color.WHITE;

    /**
     * Every button made by setRightText or addTextToolbar is added here; only delAllToolBarText
     * empties it.
     */
    private Set<TextView> tvSet = new HashSet<>();

    /**
     * Maps each id or title to its right-side button; having the key is what stops duplicates, and
     * getRightToolBarSize returns the number of entries.
     */
    private Map<String, TextView> biaoshi = new HashMap<>();

    public ToolBarView(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come before initListener, because the listener is attached to the title view
     * that initView looks up.
     */
    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this RelativeLayout, which is
        // why the findViewById calls below find them.
        view = LayoutInflater.from(context).inflate(R.layout.toolbar_title, this);
        tvTitleText = findViewById(R.id.title_tv_titleText);
        tvLeftButton = findViewById(R.id.title_tv_leftButton);//返回按钮和关闭按钮
        linearLayout = findViewById(R.id.title_ll_rightButton);//右侧按钮

        // A missing config or title bar, or a color string that parseColor rejects, falls into the
        // catch and keeps white.
        try {
            ConfigBean configBean = DataManager.getInstance().getConfigBean();
            if (configBean.getTitleBar().getColor() != null) {
                contentTextColor = Color.parseColor(configBean.getTitleBar().getColor());

                Log.i("titleBar", "initView: " + contentTextColor);
            }
        } catch (Exception e) {
            contentTextColor = Color.WHITE;
            Log.e("titleBar", "找不到标题栏夜色 给默认设置颜色 ");
        }
    }

    private void initListener() {
        tvTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //标题栈长度超过8 点击标题栏可以生成新页面显示标题内容
                if (tvTitleText.getText().length() > 8) {
                    // The full title goes in the "title" extra; a title of 8 characters or fewer
                    // does nothing when clicked.
                    Intent intent = new Intent(getContext(), ShowTitleTextActivity.class);
                    intent.putExtra("title", tvTitleText.getText());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void setTitleText(String titleText) {
        tvTitleText.setText(titleText);
    }

    /**
     * parseColor throws IllegalArgumentException for an unrecognized string, and nothing here
     * catches it.
     */
    public void setTitleTextColor(String textColor) {
        int color = Color.parseColor(textColor);
        contentTextColor = color;
        tvTitleText.setTextColor(color);
    }

    /**
     * The title is the duplicate key, fontName picks both the .ttf asset and the JSON glyph map,
     * and titlePicName is the key looked up in that map.
     */
    public void setRightText(final String title, String fontName, String titlePicName, final String callBackID, final Context context, final SaasWebView webView) {

        if (!biaoshi.containsKey(title)) {
            TextView textView = new TextView(getContext());
            linearLayout.setVisibility(VISIBLE);

            // 40dp is converted to pixels for the device density, giving a square icon button.
            int viewHeight = SizeUtils.dp2px(40);
            textView.setHeight(viewHeight);
            textView.setWidth(viewHeight);

            textView.setTextSize(16.f);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(contentTextColor);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A negative left margin pulls neighbouring icon buttons closer together.
            buttonParams.setMargins(-10, 0, 0, 0);
            textView.setLayoutParams(buttonParams);

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("toolBarTest", "onClick: 点击righttool");
                    // callBackID is sent as both the callback id and the data, so the page can
                    // tell which button was clicked.
                    AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
                    asyncServiceResult.setCallbackID(callBackID);
                    asyncServiceResult.setWebView(webView);
                    asyncServiceResult.setContext(context);
                    asyncServiceResult.setData(callBackID);
                    asyncServiceResult.execute(false);
                }
            });

            tvSet.add(textView);
            biaoshi.put(title, textView);

            String code = null;
            Log.i("toolBarTest", "setRightText: " + fontName);
            // If the font asset cannot be loaded, the button is still added, and the web view is
            // told at once through the same callback with a message as the data.
            try {
                AssetManager mAssets = getContext().getAssets();
                Typeface typeface = Typeface.createFromAsset(mAssets, fontName + ".ttf");
                textView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
                AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
                asyncServiceResult.setCallbackID(callBackID);
                asyncServiceResult.setWebView(webView);
                asyncServiceResult.setContext(context);
                asyncServiceResult.setData("找不到相关字体");
                asyncServiceResult.execute(false);
            }

            try {
                // An unsupported font gives null, and a parse failure or a missing key leaves code
                // null; the button then gets the null case described in setTextViewButtonText.
                JSONObject jsonObject = new JSONObject(getToolBarCode(fontName));
                if (jsonObject.has(titlePicName)) {
                    code = jsonObject.getString(titlePicName);
                    // Drops the first character of the stored value, so only the hex digits remain
                    // for the "&#x" prefix.
                    code = code.substring(1, code.length());
                    Log.i("toolBarTest", "setRightText: " + code);

                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }


            setTextViewButtonText(textView, code);

            // Index 0 puts each new icon before the icons added earlier.
            linearLayout.addView(textView, 0);
        } else {
            Log.i("toolBarTest", "setRightText: 存在过这个id");
        }
    }


    /**
     * Clears the map, the set and the row's children together, so any id can be added again
     * afterwards.
     */
    public void delAllToolBarText() {
        biaoshi.clear();
        tvSet.clear();
        linearLayout.removeAllViews();
        linearLayout.setVisibility(GONE);
    }

    /**
     * Takes the view out of the row but leaves its map entry, so the id still counts as existing.
     */
    public void delRightText(TextView textView) {
        textView.setVisibility(GONE);
        linearLayout.removeView(textView);
    }

    /**
     * Hides the button and frees its id, but the view stays a child of the row; an unknown id does
     * nothing.
     */
    public void delRightText(String id) {
        Log.i("jerryTest", "delRightText: " + linearLayout.getTag());
        if (biaoshi.get(id) != null) {
            biaoshi.get(id).setVisibility(GONE);
            biaoshi.remove(id);
        }

    }

    public void disableRightText(TextView textView, boolean isDisable) {
        if (isDisable) {
            textView.setClickable(false);
        } else {
            textView.setClickable(true);
        }
    }

    /**
     * An unknown id is ignored.
     */
    @Deprecated
    public void disableRightText(String id, boolean isDisable) {
        if (biaoshi.containsKey(id)) {
            if (isDisable) {
                biaoshi.get(id).setClickable(false);
            } else {
                biaoshi.get(id).setClickable(true);
            }
        }
    }

    /**
     * Unlike setRightText, this appends the button at the end of the row, on a single line with a
     * 30px right margin and no typeface.
     */
    public void addTextToolbar(String id, String text, final String callBackID, final Context context, final SaasWebView webView) {
        if (!biaoshi.containsKey(id)) {
            TextView textView = new TextView(getContext());
            linearLayout.setVisibility(VISIBLE);
            textView.setTextColor(contentTextColor);
            int viewHeight = SizeUtils.dp2px(40);

            textView.setSingleLine(true);
            textView.setHeight(viewHeight);
            textView.setTextSize(16.f);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(0, 0, 30, 0);
            textView.setLayoutParams(buttonParams);
            biaoshi.put(id, textView);
            tvSet.add(textView);
            textView.setText(text);

            linearLayout.addView(textView, buttonParams);

            // Sends callBackID as both the id and the data, the same as the icon buttons.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AsyncServiceResult asyncServiceResult = new AsyncServiceResult();
                    asyncServiceResult.setCallbackID(callBackID);
                    asyncServiceResult.setContext(context);
                    asyncServiceResult.setWebView(webView);
                    asyncServiceResult.setData(callBackID);
                    asyncServiceResult.execute(false);
                }
            });

        } else {
            Log.i("toolBarTest", "addTextToolbar: 已经存在");
        }
    }

    /**
     * Works on a view the caller already holds, so it does not depend on the id map.
     */
    public void changeTextToolbar(TextView textView, String text) {
        textView.setText(text);
    }

    @Deprecated
    public void changeTextToolbar(String id, String text) {

        // An id that is not in the map is ignored.
        if (biaoshi.get(id) != null) {
            Log.i("toolBarTest", "changeTextToolbar: 11" + biaoshi.get(id));
            biaoshi.get(id).setText(text);
        }
    }

    public void setTextViewButtonText(TextView textView, String text) {
        String miniImgCodePrefix = "&#x";
        // Prefixing "&#x" turns a hex code into an HTML character reference, so "e925" becomes
        // "&#xe925" and renders as the single character U+E925 from the typeface set on the view.
        // A null code gives "&#xnull".
        textView.setText(Html.fromHtml(miniImgCodePrefix + text));
    }

    /**
     * Reads the whole asset into one string, joining lines with no separator. Only "font-cop" and
     * "fontawesome" are recognized, case-insensitively, and the second maps to font-awesome.json;
     * any other name returns null. An IOException returns whatever was read so far, possibly an
     * empty string.
     */
    public String getToolBarCode(String fontName) {

        StringBuilder stringBuilder = new StringBuilder();
        if (fontName.equalsIgnoreCase("font-cop")) {
            AssetManager mAssets = getContext().getAssets();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(mAssets.open("font-cop.json")));

                String str;
                while ((str = br.readLine()) != null) {
                    stringBuilder.append(str);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return stringBuilder.toString();
        } else if (fontName.equalsIgnoreCase("fontawesome")) {
            AssetManager mAssets = getContext().getAssets();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(mAssets.open("font-awesome.json")));
                String str;
                while ((str = br.readLine()) != null) {
                    stringBuilder.append(str);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return stringBuilder.toString();

        } else {
            Log.i("toolBarTest", "getToolBarCode: +返回的不是两个字库");
            return null;
        }

    }

    /**
     * createFromAsset is not caught here, so a missing font-cop.ttf throws. A click closes the
     * screen only when the context is a TitleActivity.
     */
    public void setLeftTextBtnClose() {
        AssetManager mAssets = getContext().getAssets();
        Typeface typeface = Typeface.createFromAsset(mAssets, "font-cop.ttf");
        tvLeftButton.setTextColor(contentTextColor);
        tvLeftButton.setTypeface(typeface);
        tvLeftButton.setVisibility(VISIBLE);
        Log.i("toolBarTest", "setLeftTextBtnClose: e919");
        setTextViewButtonText(tvLeftButton, "e919");
        tvLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof TitleActivity) {
                    ((TitleActivity) getContext()).close();
                }
            }
        });
    }

    /**
     * "none" hides the button; an unrecognized btnType leaves it visible with its previous text,
     * and a null btnType throws in the switch. No listener is set here, so the caller attaches one
     * to the returned view.
     */
    public TextView showBackButton(String btnType) {
        AssetManager mAssets = getContext().getAssets();
        Typeface typeface = Typeface.createFromAsset(mAssets, "font-cop.ttf");
        tvLeftButton.setTextColor(contentTextColor);
        tvLeftButton.setTypeface(typeface);
        tvLeftButton.setVisibility(VISIBLE);
        switch (btnType) {
            case "back":
                //显示返回键
                setTextViewButtonText(tvLeftButton, "e925");
                break;
            case "none":
                tvLeftButton.setVisibility(GONE);
                break;
            case "home":
                //显示主页键
                setTextViewButtonText(tvLeftButton, "e932");
                break;
        }


        return tvLeftButton;
    }

    public void disappearLeftButton() {
        tvLeftButton.setVisibility(GONE);
    }

    public TextView getTvBackButton() {
        return tvLeftButton;
    }

    public TextView getTvLeftButton() {
        return tvLeftButton;
    }

    public LinearLayout getRightLinearLayout() {
        return linearLayout;
    }

    public TextView getTitleTextView() {
        return tvTitleText;
    }

    public void removeCurrentBiaoshi(String id) {
        biaoshi.remove(id);
    }

    public void clearBiaoshi() {
        biaoshi.clear();
    }

    /**
     * Counts map entries, not the visible children of the row.
     */
    public int getRightToolBarSize() {
        return biaoshi.size();
    }


    /**
     * 下面是为了方便写的几个函数
     *
     * @param size  最大数量
     * @param style left/right 意思就是全选在左 还是右
     */
    public void setSelectViewStyle(int size, String style) {
        defaultCount = size;
        setTitleText("请选择");

        if (style.equals("left")) {
            setRightText("取消");
            setLeftText("全选");
        } else {
            setRightText("全选");
            setLeftText("取消");
        }
    }

    /**
     * With defaultCount 5, size 3 sets the left text to "全选" and size 5 sets it to "取消全选", while
     * size 6 leaves it unchanged; the title becomes, for example, "已选(3)".
     */
    public void setTitleText(int size) {
        if (size < defaultCount) {
            tvLeftButton.setText("全选");
        }

        if (size == defaultCount) {
            tvLeftButton.setText("取消全选");
        }


        setTitleText("已选(" + size + ")");
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public TextView getLeftTextView() {
        return tvLeftButton;
    }


    /**
     * This view is not stored in the map or the set, has no click listener, and is not counted by
     * getRightToolBarSize; callers reach it through getRightTextView.
     */
    private void setRightText(final String text) {
        tvRight = new TextView(getContext());
        linearLayout.setVisibility(VISIBLE);
        tvRight.setTextColor(contentTextColor);

        int viewHeight = SizeUtils.dp2px(40);

        tvRight.setSingleLine(true);
        tvRight.setHeight(viewHeight);
        tvRight.setTextSize(16.f);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 0, 40, 0);
        tvRight.setLayoutParams(buttonParams);
        tvRight.setText(text);

        linearLayout.addView(tvRight, buttonParams);
    }


    /**
     * Leaves the typeface unchanged, so a font set earlier by showBackButton still applies to this
     * text.
     */
    private void setLeftText(String text) {
        tvLeftButton.setVisibility(VISIBLE);
        tvLeftButton.setTextColor(contentTextColor);
        tvLeftButton.setText(text);
    }
}
