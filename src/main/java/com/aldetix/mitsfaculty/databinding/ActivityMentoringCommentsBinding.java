/*
 * Gives typed access to the activity_mentoring_comments layout: a RelativeLayout root with a
 * toolbar, a RecyclerView, a progress bar, a TextView and a floating action button. inflate
 * creates the tree and hands it to bind, which resolves the five views by id in the order of the
 * fields. A returned instance always has all five set; otherwise bind throws, naming the first one
 * not found.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMentoringCommentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar commentsLoader;

  @NonNull
  public final FloatingActionButton fabAddComment;

  @NonNull
  public final RecyclerView recyclerViewComments;

  @NonNull
  public final MaterialToolbar toolbarComments;

  @NonNull
  public final TextView tvNoComments;

  private ActivityMentoringCommentsBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar commentsLoader, @NonNull FloatingActionButton fabAddComment,
      @NonNull RecyclerView recyclerViewComments, @NonNull MaterialToolbar toolbarComments,
      @NonNull TextView tvNoComments) {
    this.rootView = rootView;
    this.commentsLoader = commentsLoader;
    this.fabAddComment = fabAddComment;
    this.recyclerViewComments = recyclerViewComments;
    this.toolbarComments = toolbarComments;
    this.tvNoComments = tvNoComments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMentoringCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a standalone tree: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMentoringCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the RelativeLayout that bind expects. When
    // attaching is requested, the view is added to parent afterwards.
    View root = inflater.inflate(R.layout.activity_mentoring_comments, parent, false);
    // This branch requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMentoringCommentsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be named in the exception.
    int id;
    // Each check below either stores the view in a local or leaves the block, so reaching the
    // constructor call proves every lookup succeeded.
    missingId: {
      id = R.id.commentsLoader;
      ProgressBar commentsLoader = ViewBindings.findChildViewById(rootView, id);
      if (commentsLoader == null) {
        break missingId;
      }

      id = R.id.fabAddComment;
      FloatingActionButton fabAddComment = ViewBindings.findChildViewById(rootView, id);
      if (fabAddComment == null) {
        break missingId;
      }

      id = R.id.recyclerViewComments;
      RecyclerView recyclerViewComments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewComments == null) {
        break missingId;
      }

      id = R.id.toolbarComments;
      MaterialToolbar toolbarComments = ViewBindings.findChildViewById(rootView, id);
      if (toolbarComments == null) {
        break missingId;
      }

      id = R.id.tvNoComments;
      TextView tvNoComments = ViewBindings.findChildViewById(rootView, id);
      if (tvNoComments == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all the children
      // were found.
      return new ActivityMentoringCommentsBinding((RelativeLayout) rootView, commentsLoader,
          fabAddComment, recyclerViewComments, toolbarComments, tvNoComments);
    }
    // id is still set to the failing lookup, so a missing recyclerViewComments is reported by its
    // resource name, ending in id/recyclerViewComments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
