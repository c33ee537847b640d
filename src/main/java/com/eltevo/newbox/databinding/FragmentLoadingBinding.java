/*
 * Base data-binding class for the fragment_loading layout, which exposes one ImageView. Its static
 * inflate and bind methods go through ViewDataBinding and fill in DataBindingUtil's default
 * component when the caller gives none.
 */
package com.eltevo.newbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltevo.newbox.R;

public abstract class FragmentLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fragmentLoadingIvBg;

  /**
   * _localFieldCount is passed through to ViewDataBinding; the only view stored here is the
   * background image.
   */
  protected FragmentLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fragmentLoadingIvBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentLoadingIvBg = fragmentLoadingIvBg;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component fill in DataBindingUtil.getDefaultComponent() and delegate
    // to the deprecated forms.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_loading and returns the binding that data binding
    // creates for that layout.
    return ViewDataBinding.<FragmentLoadingBinding>inflateInternal(inflater, R.layout.fragment_loading, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the root comes back detached.
    return ViewDataBinding.<FragmentLoadingBinding>inflateInternal(inflater, R.layout.fragment_loading, null, false, component);
  }

  public static FragmentLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding that ViewDataBinding returns for this layout ID is a
    // FragmentLoadingBinding.
    return (FragmentLoadingBinding)bind(component, view, R.layout.fragment_loading);
  }
}
