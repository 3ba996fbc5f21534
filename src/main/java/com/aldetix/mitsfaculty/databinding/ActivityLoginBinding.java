/*
 * Gives typed access to the seven views of the activity_login layout under a ScrollView root: a
 * button, a progress bar, two TextInputEditTexts, two TextInputLayouts and a version TextView.
 * inflate builds the tree and delegates to bind, which checks each id in turn and throws on the
 * first one that is absent. Because the constructor is private, an instance only comes from bind
 * and so never holds a null view.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText tietPassword;

  @NonNull
  public final TextInputEditText tietUsername;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final TextView tvLoginVersion;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnLogin,
      @NonNull ProgressBar progressBar, @NonNull TextInputEditText tietPassword,
      @NonNull TextInputEditText tietUsername, @NonNull TextInputLayout tilPassword,
      @NonNull TextInputLayout tilUsername, @NonNull TextView tvLoginVersion) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.progressBar = progressBar;
    this.tietPassword = tietPassword;
    this.tietUsername = tietUsername;
    this.tilPassword = tilPassword;
    this.tilUsername = tilUsername;
    this.tvLoginVersion = tvLoginVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the ScrollView itself, which bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null when attachToParent is true, because it is dereferenced without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be named in the exception.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below without a
    // flag variable.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tietPassword;
      TextInputEditText tietPassword = ViewBindings.findChildViewById(rootView, id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.tietUsername;
      TextInputEditText tietUsername = ViewBindings.findChildViewById(rootView, id);
      if (tietUsername == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tilUsername;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tvLoginVersion;
      TextView tvLoginVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginVersion == null) {
        break missingId;
      }

      // The root itself is cast to ScrollView. A layout with a different top element throws
      // ClassCastException instead of the missing-view error.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, progressBar, tietPassword,
          tietUsername, tilPassword, tilUsername, tvLoginVersion);
    }
    // getResourceName gives the package:id/name form. If tietUsername is missing after the first
    // three lookups succeed, the message ends in id/tietUsername, and the lookups after it are
    // never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
