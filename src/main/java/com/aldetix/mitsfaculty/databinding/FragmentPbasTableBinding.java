/*
 * Binds a layout with a LinearLayout container to typed fields, used the same way as the other
 * bindings: inflate or bind, then read the public fields. The root must be a RelativeLayout, and
 * bind accepts it only when the floating action button, loader, container, swipe layout and empty
 * message text are all found beneath it.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds only final view references, set once in the private constructor; nothing else is cached.
 */
public final class FragmentPbasTableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddPbas;

  @NonNull
  public final ProgressBar pbasLoader;

  /**
   * Bound as a plain LinearLayout; this class adds no children to it.
   */
  @NonNull
  public final LinearLayout pbasTableContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmptyMessage;

  private FragmentPbasTableBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddPbas, @NonNull ProgressBar pbasLoader,
      @NonNull LinearLayout pbasTableContainer, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvEmptyMessage) {
    this.rootView = rootView;
    this.fabAddPbas = fabAddPbas;
    this.pbasLoader = pbasLoader;
    this.pbasTableContainer = pbasTableContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPbasTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPbasTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; attaching happens on the next line, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pbas_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id, in field order, that the tree lacks; for
   * example, with pbasLoader absent, fabAddPbas is found first and the message names pbasLoader.
   */
  @NonNull
  public static FragmentPbasTableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.fabAddPbas;
      FloatingActionButton fabAddPbas = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPbas == null) {
        break missingId;
      }

      id = R.id.pbasLoader;
      ProgressBar pbasLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbasLoader == null) {
        break missingId;
      }

      id = R.id.pbasTableContainer;
      LinearLayout pbasTableContainer = ViewBindings.findChildViewById(rootView, id);
      if (pbasTableContainer == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      // The root is cast here only after all five lookups succeed, so a root of another type fails
      // with ClassCastException rather than a missing-id error.
      return new FragmentPbasTableBinding((RelativeLayout) rootView, fabAddPbas, pbasLoader,
          pbasTableContainer, swipeRefreshLayout, tvEmptyMessage);
    }
    // id still holds the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
