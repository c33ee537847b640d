/*
 * Binds the activity_new_box_main layout, whose LinearLayout root holds a separator view, a
 * TabViewGroup and a ViewFlipper. inflate builds the tree and passes it to bind, which requires
 * all three children and throws a NullPointerException naming the first one missing.
 */
package com.eltevo.newbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltevo.newbox.R;
import com.eltevo.newbox.view.TabViewGroup;

public final class ActivityNewBoxMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View activityMainShowLine;

  /**
   * Typed as the app's own TabViewGroup, so the view with this ID in the layout must be that
   * class.
   */
  @NonNull
  public final TabViewGroup activityMainShowLlbottom;

  @NonNull
  public final ViewFlipper activityMainShowVf;

  private ActivityNewBoxMainBinding(@NonNull LinearLayout rootView,
      @NonNull View activityMainShowLine, @NonNull TabViewGroup activityMainShowLlbottom,
      @NonNull ViewFlipper activityMainShowVf) {
    this.rootView = rootView;
    this.activityMainShowLine = activityMainShowLine;
    this.activityMainShowLlbottom = activityMainShowLlbottom;
    this.activityMainShowVf = activityMainShowVf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewBoxMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewBoxMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; it is attached below only when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_box_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewBoxMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID of the first missing view
    // for the message after the block.
    missingId: {
      id = R.id.activity_main_show_line;
      View activityMainShowLine = ViewBindings.findChildViewById(rootView, id);
      if (activityMainShowLine == null) {
        break missingId;
      }

      id = R.id.activity_main_show_llbottom;
      TabViewGroup activityMainShowLlbottom = ViewBindings.findChildViewById(rootView, id);
      if (activityMainShowLlbottom == null) {
        break missingId;
      }

      id = R.id.activity_main_show_vf;
      ViewFlipper activityMainShowVf = ViewBindings.findChildViewById(rootView, id);
      if (activityMainShowVf == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityNewBoxMainBinding((LinearLayout) rootView, activityMainShowLine,
          activityMainShowLlbottom, activityMainShowVf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
