/*
 * Gives typed access to the four views of the activity_gatekeeper layout, whose root is a
 * LinearLayout. Both inflate methods build the view tree and pass it to bind, which finds each
 * view by id in a fixed order. bind either returns an instance with every field set or throws,
 * naming the first view it could not find.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;

public final class ActivityGatekeeperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdateApp;

  @NonNull
  public final LinearLayout layoutExpired;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvVersionCode;

  private ActivityGatekeeperBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdateApp,
      @NonNull LinearLayout layoutExpired, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvVersionCode) {
    this.rootView = rootView;
    this.btnUpdateApp = btnUpdateApp;
    this.layoutExpired = layoutExpired;
    this.pbLoading = pbLoading;
    this.tvVersionCode = tvVersionCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGatekeeperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGatekeeperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the layout's own root. Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_gatekeeper, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGatekeeperBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnUpdateApp;
      Button btnUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateApp == null) {
        break missingId;
      }

      id = R.id.layoutExpired;
      LinearLayout layoutExpired = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpired == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvVersionCode;
      TextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityGatekeeperBinding((LinearLayout) rootView, btnUpdateApp, layoutExpired,
          pbLoading, tvVersionCode);
    }
    // Reached only by a break, so id holds the lookup that failed; a missing pbLoading gives a
    // message ending in id/pbLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
