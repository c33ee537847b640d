/*
 * Base data-binding class for the fragment_web layout, exposing the app's SaasWebView. Its static
 * inflate and bind methods delegate to ViewDataBinding with the fragment_web layout ID, using
 * DataBindingUtil's default component when the caller gives none.
 */
package com.eltevo.newbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltevo.newbox.R;
import com.eltevo.saaswebview.view.SaasWebView;

public abstract class FragmentWebBinding extends ViewDataBinding {
  /**
   * The layout's web view, typed as the app's SaasWebView class, so the layout must use that class
   * for this ID.
   */
  @NonNull
  public final SaasWebView fragmentWebMain;

  protected FragmentWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SaasWebView fragmentWebMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentWebMain = fragmentWebMain;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_web, attaching it to root only when attachToRoot
    // is true.
    return ViewDataBinding.<FragmentWebBinding>inflateInternal(inflater, R.layout.fragment_web, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached.
    return ViewDataBinding.<FragmentWebBinding>inflateInternal(inflater, R.layout.fragment_web, null, false, component);
  }

  public static FragmentWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding returning a FragmentWebBinding for this layout ID.
    return (FragmentWebBinding)bind(component, view, R.layout.fragment_web);
  }
}
