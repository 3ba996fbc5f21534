/*
 * Gives typed access to the activity_student_detail layout: under a LinearLayout root sit a
 * toolbar, an ImageView, a progress bar, a button and seven TextViews. inflate builds the view
 * tree and passes it to bind, which looks up each of the eleven views by id in field order. bind
 * returns an instance only when all eleven are found, so the public fields are never null; on the
 * first miss it throws instead.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The root and all eleven view fields are final and are set once by the private constructor.
 */
public final class ActivityStudentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMentoringComments;

  @NonNull
  public final ImageView ivStudentPhoto;

  @NonNull
  public final ProgressBar studentLoader;

  @NonNull
  public final MaterialToolbar toolbarStudent;

  @NonNull
  public final TextView tvStudentDept;

  @NonNull
  public final TextView tvStudentEmail;

  @NonNull
  public final TextView tvStudentGender;

  @NonNull
  public final TextView tvStudentMobile;

  @NonNull
  public final TextView tvStudentName;

  @NonNull
  public final TextView tvStudentRoll;

  @NonNull
  public final TextView tvStudentYear;

  /**
   * Takes the views already resolved by bind and performs no checks of its own.
   */
  private ActivityStudentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMentoringComments, @NonNull ImageView ivStudentPhoto,
      @NonNull ProgressBar studentLoader, @NonNull MaterialToolbar toolbarStudent,
      @NonNull TextView tvStudentDept, @NonNull TextView tvStudentEmail,
      @NonNull TextView tvStudentGender, @NonNull TextView tvStudentMobile,
      @NonNull TextView tvStudentName, @NonNull TextView tvStudentRoll,
      @NonNull TextView tvStudentYear) {
    this.rootView = rootView;
    this.btnMentoringComments = btnMentoringComments;
    this.ivStudentPhoto = ivStudentPhoto;
    this.studentLoader = studentLoader;
    this.toolbarStudent = toolbarStudent;
    this.tvStudentDept = tvStudentDept;
    this.tvStudentEmail = tvStudentEmail;
    this.tvStudentGender = tvStudentGender;
    this.tvStudentMobile = tvStudentMobile;
    this.tvStudentName = tvStudentName;
    this.tvStudentRoll = tvStudentRoll;
    this.tvStudentYear = tvStudentYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate hands back the LinearLayout root, not parent, which
    // is what bind casts.
    View root = inflater.inflate(R.layout.activity_student_detail, parent, false);
    // Needs a non-null parent, since calling addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first failure, so only one missing view is ever
    // named, even if several are absent.
    missingId: {
      id = R.id.btnMentoringComments;
      Button btnMentoringComments = ViewBindings.findChildViewById(rootView, id);
      if (btnMentoringComments == null) {
        break missingId;
      }

      id = R.id.ivStudentPhoto;
      ImageView ivStudentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivStudentPhoto == null) {
        break missingId;
      }

      id = R.id.studentLoader;
      ProgressBar studentLoader = ViewBindings.findChildViewById(rootView, id);
      if (studentLoader == null) {
        break missingId;
      }

      id = R.id.toolbarStudent;
      MaterialToolbar toolbarStudent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarStudent == null) {
        break missingId;
      }

      id = R.id.tvStudentDept;
      TextView tvStudentDept = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentDept == null) {
        break missingId;
      }

      id = R.id.tvStudentEmail;
      TextView tvStudentEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentEmail == null) {
        break missingId;
      }

      id = R.id.tvStudentGender;
      TextView tvStudentGender = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentGender == null) {
        break missingId;
      }

      id = R.id.tvStudentMobile;
      TextView tvStudentMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentMobile == null) {
        break missingId;
      }

      // For example, if tvStudentName is absent, the eight earlier lookups succeed, id becomes
      // R.id.tvStudentName, and the break skips tvStudentRoll and tvStudentYear.
      id = R.id.tvStudentName;
      TextView tvStudentName = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentName == null) {
        break missingId;
      }

      id = R.id.tvStudentRoll;
      TextView tvStudentRoll = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentRoll == null) {
        break missingId;
      }

      id = R.id.tvStudentYear;
      TextView tvStudentYear = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentYear == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout top element and throws ClassCastException otherwise.
      return new ActivityStudentDetailBinding((LinearLayout) rootView, btnMentoringComments,
          ivStudentPhoto, studentLoader, toolbarStudent, tvStudentDept, tvStudentEmail,
          tvStudentGender, tvStudentMobile, tvStudentName, tvStudentRoll, tvStudentYear);
    }
    // Turns the stored id into a package:id/name string, so the exception text names the view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
