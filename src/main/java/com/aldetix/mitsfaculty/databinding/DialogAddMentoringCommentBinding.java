/*
 * Gives typed access to the dialog_add_mentoring_comment layout: a ScrollView root holding four
 * TextInputEditText fields and eight Spinners. inflate builds the tree and delegates to bind,
 * which resolves the twelve views by id in field order, the edit fields first and then the
 * spinners. bind returns an instance only when all twelve are found and otherwise throws, naming
 * the first one missing.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Every field is final and non-null, fixed by the private constructor that only bind calls.
 */
public final class DialogAddMentoringCommentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etDepression;

  @NonNull
  public final TextInputEditText etDetailComment;

  @NonNull
  public final TextInputEditText etExtraInterest;

  @NonNull
  public final TextInputEditText etHealthCondition;

  @NonNull
  public final Spinner spinnerAttitude;

  @NonNull
  public final Spinner spinnerClassRegularity;

  @NonNull
  public final Spinner spinnerEffortInStudies;

  @NonNull
  public final Spinner spinnerExamPerformance;

  @NonNull
  public final Spinner spinnerExtraCurricular;

  @NonNull
  public final Spinner spinnerMotivationLevel;

  @NonNull
  public final Spinner spinnerPunctuality;

  @NonNull
  public final Spinner spinnerStudentCategory;

  /**
   * The spinner parameters share one type, so reordering them here or in bind would still compile
   * yet wire fields to the wrong views.
   */
  private DialogAddMentoringCommentBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etDepression, @NonNull TextInputEditText etDetailComment,
      @NonNull TextInputEditText etExtraInterest, @NonNull TextInputEditText etHealthCondition,
      @NonNull Spinner spinnerAttitude, @NonNull Spinner spinnerClassRegularity,
      @NonNull Spinner spinnerEffortInStudies, @NonNull Spinner spinnerExamPerformance,
      @NonNull Spinner spinnerExtraCurricular, @NonNull Spinner spinnerMotivationLevel,
      @NonNull Spinner spinnerPunctuality, @NonNull Spinner spinnerStudentCategory) {
    this.rootView = rootView;
    this.etDepression = etDepression;
    this.etDetailComment = etDetailComment;
    this.etExtraInterest = etExtraInterest;
    this.etHealthCondition = etHealthCondition;
    this.spinnerAttitude = spinnerAttitude;
    this.spinnerClassRegularity = spinnerClassRegularity;
    this.spinnerEffortInStudies = spinnerEffortInStudies;
    this.spinnerExamPerformance = spinnerExamPerformance;
    this.spinnerExtraCurricular = spinnerExtraCurricular;
    this.spinnerMotivationLevel = spinnerMotivationLevel;
    this.spinnerPunctuality = spinnerPunctuality;
    this.spinnerStudentCategory = spinnerStudentCategory;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddMentoringCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddMentoringCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the ScrollView root comes back for bind. It is attached below only
    // on request.
    View root = inflater.inflate(R.layout.dialog_add_mentoring_comment, parent, false);
    // parent must be non-null in this case, because addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddMentoringCommentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be named in the exception.
    int id;
    // The labelled block acts as a single exit for all twelve failure checks.
    missingId: {
      // This is the first check; if etDepression is absent, no other view is searched.
      id = R.id.etDepression;
      TextInputEditText etDepression = ViewBindings.findChildViewById(rootView, id);
      if (etDepression == null) {
        break missingId;
      }

      id = R.id.etDetailComment;
      TextInputEditText etDetailComment = ViewBindings.findChildViewById(rootView, id);
      if (etDetailComment == null) {
        break missingId;
      }

      id = R.id.etExtraInterest;
      TextInputEditText etExtraInterest = ViewBindings.findChildViewById(rootView, id);
      if (etExtraInterest == null) {
        break missingId;
      }

      id = R.id.etHealthCondition;
      TextInputEditText etHealthCondition = ViewBindings.findChildViewById(rootView, id);
      if (etHealthCondition == null) {
        break missingId;
      }

      // Spinner lookups begin here, after all four edit fields were found.
      id = R.id.spinnerAttitude;
      Spinner spinnerAttitude = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAttitude == null) {
        break missingId;
      }

      id = R.id.spinnerClassRegularity;
      Spinner spinnerClassRegularity = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClassRegularity == null) {
        break missingId;
      }

      id = R.id.spinnerEffortInStudies;
      Spinner spinnerEffortInStudies = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEffortInStudies == null) {
        break missingId;
      }

      id = R.id.spinnerExamPerformance;
      Spinner spinnerExamPerformance = ViewBindings.findChildViewById(rootView, id);
      if (spinnerExamPerformance == null) {
        break missingId;
      }

      id = R.id.spinnerExtraCurricular;
      Spinner spinnerExtraCurricular = ViewBindings.findChildViewById(rootView, id);
      if (spinnerExtraCurricular == null) {
        break missingId;
      }

      id = R.id.spinnerMotivationLevel;
      Spinner spinnerMotivationLevel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMotivationLevel == null) {
        break missingId;
      }

      id = R.id.spinnerPunctuality;
      Spinner spinnerPunctuality = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPunctuality == null) {
        break missingId;
      }

      // This is the last lookup. For example, if only spinnerStudentCategory is missing, eleven
      // views are found first and the error names id/spinnerStudentCategory.
      id = R.id.spinnerStudentCategory;
      Spinner spinnerStudentCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStudentCategory == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; otherwise ClassCastException is
      // thrown.
      return new DialogAddMentoringCommentBinding((ScrollView) rootView, etDepression,
          etDetailComment, etExtraInterest, etHealthCondition, spinnerAttitude,
          spinnerClassRegularity, spinnerEffortInStudies, spinnerExamPerformance,
          spinnerExtraCurricular, spinnerMotivationLevel, spinnerPunctuality,
          spinnerStudentCategory);
    }
    // Only reached through a break, with id holding the failed lookup, which getResourceName turns
    // into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
