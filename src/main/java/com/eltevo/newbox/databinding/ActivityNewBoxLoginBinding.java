/*
 * Holds typed references to the views of the activity_new_box_login layout so callers can reach
 * the login form's fields, buttons and icons without repeated lookups. Callers get an instance
 * from inflate, which inflates the layout and hands the root to bind, or call bind directly on a
 * root that is already inflated. bind looks up every required child by ID in a fixed order and
 * either builds the object from all of them or throws, naming the first ID it could not find. An
 * instance only stores these references and keeps no other state.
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

public final class ActivityNewBoxLoginBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven Guideline fields are required like the other views: if any of them is absent from
   * the layout, bind throws instead of leaving the field null.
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
   * Text inputs for the user ID and password; this class only exposes them and reads no text from
   * them.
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
   * A ConstraintLayout Group, which in that library controls the visibility of the views it
   * references as one unit.
   */
  @NonNull
  public final Group newLoginRegisterGroup;

  @NonNull
  public final TextView newLoginTvLoginMessage;

  @NonNull
  public final TextView newLoginTvRegister;

  /**
   * Held as a plain View, so bind accepts whatever view type carries this ID.
   */
  @NonNull
  public final View newLoginTvRegisterLine;

  @NonNull
  public final TextView newLoginTvSetting;

  /**
   * Not a separate child: bind assigns the root view itself here, so resetId and getRoot refer to
   * the same object.
   */
  @NonNull
  public final ConstraintLayout resetId;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityNewBoxLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull LinearLayout newLoginBg, @NonNull Button newLoginBtnLogin,
      @NonNull EditText newLoginEtUid, @NonNull EditText newLoginEtUserpwd,
      @NonNull ImageView newLoginIvClearName, @NonNull ImageView newLoginIvClearPsd,
      @NonNull ImageView newLoginIvLock, @NonNull ImageView newLoginIvSetting,
      @NonNull ImageView newLoginIvShowPassword, @NonNull ImageView newLoginIvUser,
      @NonNull AppCompatImageView newLoginLogoIv, @NonNull Group newLoginRegisterGroup,
      @NonNull TextView newLoginTvLoginMessage, @NonNull TextView newLoginTvRegister,
      @NonNull View newLoginTvRegisterLine, @NonNull TextView newLoginTvSetting,
      @NonNull ConstraintLayout resetId) {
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
    this.resetId = resetId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewBoxLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewBoxLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attachToParent is true, and the
    // root is added by hand afterwards; passing true with a null parent throws a
    // NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.activity_new_box_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception comes only after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNewBoxLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the constructor call and
    // falling through to the throw below, while id still holds the resource ID of the lookup that
    // failed.
    missingId: {
      id = R.id.guideline;
      // findChildViewById searches the views under rootView for this ID and returns null when none
      // matches; assigning the result to Guideline relies on the found view being of that type,
      // and a view of another type would fail with a ClassCastException.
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

      // The lookups run in field order, so when several views are missing the message reports only
      // the first one reached, such as guideline ahead of new_login_btn_login.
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

      // No lookup for resetId: it is taken as the root itself, cast to ConstraintLayout just like
      // the first constructor argument.
      ConstraintLayout resetId = (ConstraintLayout) rootView;

      return new ActivityNewBoxLoginBinding((ConstraintLayout) rootView, guideline, guideline2,
          guideline3, guideline4, guideline5, guideline6, guideline7, newLoginBg, newLoginBtnLogin,
          newLoginEtUid, newLoginEtUserpwd, newLoginIvClearName, newLoginIvClearPsd,
          newLoginIvLock, newLoginIvSetting, newLoginIvShowPassword, newLoginIvUser,
          newLoginLogoIv, newLoginRegisterGroup, newLoginTvLoginMessage, newLoginTvRegister,
          newLoginTvRegisterLine, newLoginTvSetting, resetId);
    }
    // Reached only through break missingId; getResourceName turns the failed numeric ID into its
    // full resource name for the message, so a missing new_login_tv_setting is reported by that
    // resource's name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
