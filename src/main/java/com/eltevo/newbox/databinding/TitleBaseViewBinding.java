/*
 * Gives typed access to the title_base_view layout. inflate builds the layout and passes it to
 * bind, which looks up nine child views by id and stores them with the RelativeLayout root in
 * final public fields. The lookups run one after another and stop at the first view that is
 * absent. A binding object therefore exists only when every view was found; otherwise bind throws
 * with the name of the missing id. getRoot returns the view that was passed to bind, so callers
 * can add it to a hierarchy themselves.
 */
package com.eltevo.newbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltevo.newbox.R;

public final class TitleBaseViewBinding implements ViewBinding {

  /**
   * Root of the layout; bind casts whatever view it is given to this type, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final LinearLayout titleBaseContentViewLl;

  @NonNull
  public final ImageButton titleBaseMainViewBackId;

  @NonNull
  public final TextView titleBaseMainViewBackTextId;

  @NonNull
  public final ImageView titleBaseMainViewLeftIv;

  @NonNull
  public final RelativeLayout titleBaseMainViewRl;

  @NonNull
  public final ImageButton titleBaseMainViewSearchId;

  @NonNull
  public final TextView titleBaseMainViewTextId;

  @NonNull
  public final LinearLayout topSearch;

  private TitleBaseViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton ibSearch,
      @NonNull LinearLayout titleBaseContentViewLl,
      @NonNull ImageButton titleBaseMainViewBackId,
      @NonNull TextView titleBaseMainViewBackTextId, @NonNull ImageView titleBaseMainViewLeftIv,
      @NonNull RelativeLayout titleBaseMainViewRl,
      @NonNull ImageButton titleBaseMainViewSearchId, @NonNull TextView titleBaseMainViewTextId,
      @NonNull LinearLayout topSearch) {
    this.rootView = rootView;
    this.ibSearch = ibSearch;
    this.titleBaseContentViewLl = titleBaseContentViewLl;
    this.titleBaseMainViewBackId = titleBaseMainViewBackId;
    this.titleBaseMainViewBackTextId = titleBaseMainViewBackTextId;
    this.titleBaseMainViewLeftIv = titleBaseMainViewLeftIv;
    this.titleBaseMainViewRl = titleBaseMainViewRl;
    this.titleBaseMainViewSearchId = titleBaseMainViewSearchId;
    this.titleBaseMainViewTextId = titleBaseMainViewTextId;
    this.topSearch = topSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, which leaves the caller to add getRoot() to a
   * hierarchy.
   */
  @NonNull
  public static TitleBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params. attachToRoot stays false so the add below
    // happens only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.title_base_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBaseViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single error exit: every failed lookup breaks out with id still
    // holding the id just searched. For example, if ibSearch is found but
    // title_base_content_view_ll is not, id equals R.id.title_base_content_view_ll when the block
    // exits.
    missingId: {
      // Lookups follow the field order. A change to the layout's views must keep this sequence,
      // the fields and the constructor in step.
      id = R.id.ibSearch;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.title_base_content_view_ll;
      LinearLayout titleBaseContentViewLl = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseContentViewLl == null) {
        break missingId;
      }

      id = R.id.title_base_main_view_back_id;
      ImageButton titleBaseMainViewBackId = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseMainViewBackId == null) {
        break missingId;
      }

      id = R.id.title_base_main_view_backText_id;
      TextView titleBaseMainViewBackTextId = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseMainViewBackTextId == null) {
        break missingId;
      }

      id = R.id.title_base_main_view_left_iv;
      ImageView titleBaseMainViewLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseMainViewLeftIv == null) {
        break missingId;
      }

      id = R.id.title_base_main_view_rl;
      RelativeLayout titleBaseMainViewRl = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseMainViewRl == null) {
        break missingId;
      }

      id = R.id.title_base_main_view_search_id;
      ImageButton titleBaseMainViewSearchId = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseMainViewSearchId == null) {
        break missingId;
      }

      id = R.id.title_base_main_view_text_id;
      TextView titleBaseMainViewTextId = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseMainViewTextId == null) {
        break missingId;
      }

      id = R.id.topSearch;
      LinearLayout topSearch = ViewBindings.findChildViewById(rootView, id);
      if (topSearch == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, which is what the NonNull
      // field annotations promise.
      return new TitleBaseViewBinding((RelativeLayout) rootView, ibSearch, titleBaseContentViewLl,
          titleBaseMainViewBackId, titleBaseMainViewBackTextId, titleBaseMainViewLeftIv,
          titleBaseMainViewRl, titleBaseMainViewSearchId, titleBaseMainViewTextId, topSearch);
    }
    // Turns the stored id back into its resource name so the exception states which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
