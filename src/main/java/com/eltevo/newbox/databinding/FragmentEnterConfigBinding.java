/*
 * Binds the fragment_enter_config layout: a ConstraintLayout root with a title and a subtitle, a
 * URL input field, a button and four guidelines. inflate creates the tree, optionally adds it to a
 * parent, and calls bind. bind fetches the eight children in a fixed order and either returns a
 * fully populated binding or throws a NullPointerException naming the first ID it could not find.
 * Fields are final and set once, so callers can keep the binding for as long as the view tree
 * itself is in use.
 */
package com.eltevo.newbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltevo.newbox.R;

public final class FragmentEnterConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button fragmentEnterConfigBtn;

  @NonNull
  public final TextView fragmentEnterConfigSubtitle;

  @NonNull
  public final TextView fragmentEnterConfigTitle;

  /**
   * Editable field for the URL; it is the only input view this binding exposes.
   */
  @NonNull
  public final EditText fragmentEnterConfigUrl;

  /**
   * The four guidelines are layout anchors; bind requires each of them, even though no code shown
   * here reads them.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline9;

  /**
   * Reached only from bind, after all eight lookups have returned non-null views.
   */
  private FragmentEnterConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button fragmentEnterConfigBtn, @NonNull TextView fragmentEnterConfigSubtitle,
      @NonNull TextView fragmentEnterConfigTitle, @NonNull EditText fragmentEnterConfigUrl,
      @NonNull Guideline guideline10, @NonNull Guideline guideline11, @NonNull Guideline guideline12,
      @NonNull Guideline guideline9) {
    this.rootView = rootView;
    this.fragmentEnterConfigBtn = fragmentEnterConfigBtn;
    this.fragmentEnterConfigSubtitle = fragmentEnterConfigSubtitle;
    this.fragmentEnterConfigTitle = fragmentEnterConfigTitle;
    this.fragmentEnterConfigUrl = fragmentEnterConfigUrl;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline9 = guideline9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent shape the root's layout params without adding it; a true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_enter_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterConfigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block exits only by returning a binding or by breaking on a null lookup; after a break,
    // id holds the ID that was missing.
    missingId: {
      // Lookups run btn, subtitle, title, url, then guideline10, 11, 12 and guideline9 last; if
      // guideline9 and guideline10 are both absent, the message names guideline10.
      id = R.id.fragment_enter_config_btn;
      Button fragmentEnterConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEnterConfigBtn == null) {
        break missingId;
      }

      id = R.id.fragment_enter_config_subtitle;
      TextView fragmentEnterConfigSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEnterConfigSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_enter_config_title;
      TextView fragmentEnterConfigTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEnterConfigTitle == null) {
        break missingId;
      }

      id = R.id.fragment_enter_config_url;
      EditText fragmentEnterConfigUrl = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEnterConfigUrl == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      // The root is cast only at the end, so a wrong root type shows up as ClassCastException
      // after all child lookups pass.
      return new FragmentEnterConfigBinding((ConstraintLayout) rootView, fragmentEnterConfigBtn,
          fragmentEnterConfigSubtitle, fragmentEnterConfigTitle, fragmentEnterConfigUrl,
          guideline10, guideline11, guideline12, guideline9);
    }
    // The numeric id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
