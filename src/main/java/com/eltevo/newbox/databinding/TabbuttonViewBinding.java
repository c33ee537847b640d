/*
 * Gives typed access to the tabbutton_view layout. inflate creates the layout and passes it to
 * bind, which looks up the icon, label and count views by id and wraps them with the
 * RelativeLayout root in an immutable holder. bind fails fast when any of the three children is
 * absent, so a caller gets either all the views or an exception.
 */
package com.eltevo.newbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltevo.newbox.R;

public final class TabbuttonViewBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomTabIconIv;

  @NonNull
  public final TextView bottomTabTextTv;

  @NonNull
  public final TextView buttomTabTextNum;

  private TabbuttonViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomTabIconIv, @NonNull TextView bottomTabTextTv,
      @NonNull TextView buttomTabTextNum) {
    this.rootView = rootView;
    this.bottomTabIconIv = bottomTabIconIv;
    this.bottomTabTextTv = bottomTabTextTv;
    this.buttomTabTextNum = buttomTabTextNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbuttonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbuttonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; the view is
    // added by hand below when requested, so every path ends in bind.
    View root = inflater.inflate(R.layout.tabbutton_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbuttonViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the first missing view for the error below. Lookups run in field order.
    missingId: {
      id = R.id.bottom_tab_icon_iv;
      ImageView bottomTabIconIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabIconIv == null) {
        break missingId;
      }

      id = R.id.bottom_tab_text_tv;
      TextView bottomTabTextTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabTextTv == null) {
        break missingId;
      }

      id = R.id.buttom_tab_text_num;
      TextView buttomTabTextNum = ViewBindings.findChildViewById(rootView, id);
      if (buttomTabTextNum == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of any other type throws ClassCastException
      // here.
      return new TabbuttonViewBinding((RelativeLayout) rootView, bottomTabIconIv, bottomTabTextTv,
          buttomTabTextNum);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
