/*
 * Holds typed references to the views of the activity_new_box_login_forcus layout: a
 * ConstraintLayout root, seven guidelines, the user-ID and password fields, their icon images, the
 * login button, a register group and several text views. Both inflate overloads create the view
 * tree and hand it to bind, which is the only way to build an instance. bind looks up every
 * required child by ID in a fixed order and stops at the first one that is absent, throwing with
 * that ID's resource name. A binding is therefore either complete, with every field non-null, or
 * never created. Fields are final and set once, so the binding never follows later changes to the
 * view tree.
 */
package com.eltevo.newbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltevo.newbox.R;

public final class ActivityNewBoxLoginForcusBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts whatever root it receives to
   * ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the seven guidelines is a ConstraintLayout anchor that other views are positioned
   * against; bind requires all of them, so a layout variant that drops one fails to bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final LinearLayout newLoginBg;

  @NonNull
  public final Button newLoginBtnLogin;

  /**
   * Input field for the user ID; newLoginEtUserpwd below is the matching password field.
   */
  @NonNull
  public final EditText newLoginEtUid;

  @NonNull
  public final EditText newLoginEtUserpwd;

  @NonNull
  public final ImageView newLoginIvClearName;

  @NonNull
  public final ImageView newLoginIvClearPsd;

  @NonNull
  public final ImageView newLoginIvLock;

  @NonNull
  public final ImageView newLoginIvSetting;

  @NonNull
  public final ImageView newLoginIvShowPassword;

  @NonNull
  public final ImageView newLoginIvUser;

  @NonNull
  public final AppCompatImageView newLoginLogoIv;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references at once; which
   * views it covers is decided by the layout, not by this class.
   */
  @NonNull
  public final Group newLoginRegisterGroup;

  @NonNull
  public final TextView newLoginTvLoginMessage;

  @NonNull
  public final TextView newLoginTvRegister;

  /**
   * Typed as plain View, so the layout may use any view class for this ID without breaking the
   * binding.
   */
  @NonNull
  public final View newLoginTvRegisterLine;

  @NonNull
  public final TextView newLoginTvSetting;

  /**
   * Private, so bind is the only caller; it passes views it has already checked, and the
   * constructor stores them without further checks.
   */
  private ActivityNewBoxLoginForcusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull LinearLayout newLoginBg,
      @NonNull Button newLoginBtnLogin, @NonNull EditText newLoginEtUid,
      @NonNull EditText newLoginEtUserpwd, @NonNull ImageView newLoginIvClearName,
      @NonNull ImageView newLoginIvClearPsd, @NonNull ImageView newLoginIvLock,
      @NonNull ImageView newLoginIvSetting, @NonNull ImageView newLoginIvShowPassword,
      @NonNull ImageView newLoginIvUser, @NonNull AppCompatImageView newLoginLogoIv,
      @NonNull Group newLoginRegisterGroup, @NonNull TextView newLoginTvLoginMessage,
      @NonNull TextView newLoginTvRegister, @NonNull View newLoginTvRegisterLine,
      @NonNull TextView newLoginTvSetting) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.newLoginBg = newLoginBg;
    this.newLoginBtnLogin = newLoginBtnLogin;
    this.newLoginEtUid = newLoginEtUid;
    this.newLoginEtUserpwd = newLoginEtUserpwd;
    this.newLoginIvClearName = newLoginIvClearName;
    this.newLoginIvClearPsd = newLoginIvClearPsd;
    this.newLoginIvLock = newLoginIvLock;
    this.newLoginIvSetting = newLoginIvSetting;
    this.newLoginIvShowPassword = newLoginIvShowPassword;
    this.newLoginIvUser = newLoginIvUser;
    this.newLoginLogoIv = newLoginLogoIv;
    this.newLoginRegisterGroup = newLoginRegisterGroup;
    this.newLoginTvLoginMessage = newLoginTvLoginMessage;
    this.newLoginTvRegister = newLoginTvRegister;
    this.newLoginTvRegisterLine = newLoginTvRegisterLine;
    this.newLoginTvSetting = newLoginTvSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call.
    return rootView;
  }

  @NonNull
  public static ActivityNewBoxLoginForcusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is detached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewBoxLoginForcusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false builds the root's layout params from the parent without
    // adding it; the add happens separately below.
    View root = inflater.inflate(R.layout.activity_new_box_login_forcus, parent, false);
    // When attachToParent is true, parent must not be null, otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional add, so the lookups see the same subtree either way.
    return bind(root);
  }

  @NonNull
  public static ActivityNewBoxLoginForcusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores id before its lookup, so when a lookup returns null the break leaves id
    // naming that view; the success path returns from inside the block, so the code after it runs
    // only on failure.
    missingId: {
      // The lookup order decides which ID is reported: if guideline3 and new_login_bg are both
      // missing, guideline3 is checked first and breaks, so only guideline3 appears in the
      // message.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.new_login_bg;
      LinearLayout newLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (newLoginBg == null) {
        break missingId;
      }

      id = R.id.new_login_btn_login;
      Button newLoginBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (newLoginBtnLogin == null) {
        break missingId;
      }

      id = R.id.new_login_et_uid;
      EditText newLoginEtUid = ViewBindings.findChildViewById(rootView, id);
      if (newLoginEtUid == null) {
        break missingId;
      }

      id = R.id.new_login_et_userpwd;
      EditText newLoginEtUserpwd = ViewBindings.findChildViewById(rootView, id);
      if (newLoginEtUserpwd == null) {
        break missingId;
      }

      id = R.id.new_login_iv_clear_name;
      ImageView newLoginIvClearName = ViewBindings.findChildViewById(rootView, id);
      if (newLoginIvClearName == null) {
        break missingId;
      }

      id = R.id.new_login_iv_clear_psd;
      ImageView newLoginIvClearPsd = ViewBindings.findChildViewById(rootView, id);
      if (newLoginIvClearPsd == null) {
        break missingId;
      }

      id = R.id.new_login_iv_lock;
      ImageView newLoginIvLock = ViewBindings.findChildViewById(rootView, id);
      if (newLoginIvLock == null) {
        break missingId;
      }

      id = R.id.new_login_iv_setting;
      ImageView newLoginIvSetting = ViewBindings.findChildViewById(rootView, id);
      if (newLoginIvSetting == null) {
        break missingId;
      }

      id = R.id.new_login_iv_show_password;
      ImageView newLoginIvShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (newLoginIvShowPassword == null) {
        break missingId;
      }

      id = R.id.new_login_iv_user;
      ImageView newLoginIvUser = ViewBindings.findChildViewById(rootView, id);
      if (newLoginIvUser == null) {
        break missingId;
      }

      id = R.id.new_login_logo_iv;
      AppCompatImageView newLoginLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (newLoginLogoIv == null) {
        break missingId;
      }

      id = R.id.new_login_register_group;
      Group newLoginRegisterGroup = ViewBindings.findChildViewById(rootView, id);
      if (newLoginRegisterGroup == null) {
        break missingId;
      }

      id = R.id.new_login_tv_login_message;
      TextView newLoginTvLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (newLoginTvLoginMessage == null) {
        break missingId;
      }

      id = R.id.new_login_tv_register;
      TextView newLoginTvRegister = ViewBindings.findChildViewById(rootView, id);
      if (newLoginTvRegister == null) {
        break missingId;
      }

      id = R.id.new_login_tv_register_line;
      View newLoginTvRegisterLine = ViewBindings.findChildViewById(rootView, id);
      if (newLoginTvRegisterLine == null) {
        break missingId;
      }

      id = R.id.new_login_tv_setting;
      TextView newLoginTvSetting = ViewBindings.findChildViewById(rootView, id);
      if (newLoginTvSetting == null) {
        break missingId;
      }

      // The cast runs only after every child is found and throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ActivityNewBoxLoginForcusBinding((ConstraintLayout) rootView, guideline,
          guideline2, guideline3, guideline4, guideline5, guideline6, guideline7, newLoginBg,
          newLoginBtnLogin, newLoginEtUid, newLoginEtUserpwd, newLoginIvClearName,
          newLoginIvClearPsd, newLoginIvLock, newLoginIvSetting, newLoginIvShowPassword,
          newLoginIvUser, newLoginLogoIv, newLoginRegisterGroup, newLoginTvLoginMessage,
          newLoginTvRegister, newLoginTvRegisterLine, newLoginTvSetting);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry,
    // which is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a null return, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
