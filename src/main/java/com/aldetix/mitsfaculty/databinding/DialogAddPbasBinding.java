/*
 * Wraps the dialog_add_pbas layout, a ScrollView holding ten TextInputEditText views, in one
 * object whose public fields point straight at those views. Callers get an instance in one of two
 * ways: inflate builds the view tree and passes its root to bind, or bind is called alone on a
 * tree that already exists. bind finds each view by resource id and builds the object only when
 * all ten are present; otherwise it throws. After that, getRoot returns the ScrollView that a
 * dialog or parent container shows.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogAddPbasBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Every field is final and set only by the private constructor, which bind reaches only after
   * all ten lookups return views, so no field is null on an instance a caller receives.
   */
  @NonNull
  public final TextInputEditText etAdminDuty;

  @NonNull
  public final TextInputEditText etAdvLearner;

  @NonNull
  public final TextInputEditText etCoAttainment;

  @NonNull
  public final TextInputEditText etDigitalContent;

  @NonNull
  public final TextInputEditText etHIndex;

  @NonNull
  public final TextInputEditText etMentoring;

  @NonNull
  public final TextInputEditText etPassPercent;

  @NonNull
  public final TextInputEditText etQuestionBank;

  @NonNull
  public final TextInputEditText etRating;

  @NonNull
  public final TextInputEditText etRemedial;

  /**
   * All ten view parameters share one type, so swapping two arguments in bind's call still
   * compiles but ties a field to the wrong input box; bind's argument list must follow this
   * parameter order.
   */
  private DialogAddPbasBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etAdminDuty, @NonNull TextInputEditText etAdvLearner,
      @NonNull TextInputEditText etCoAttainment, @NonNull TextInputEditText etDigitalContent,
      @NonNull TextInputEditText etHIndex, @NonNull TextInputEditText etMentoring,
      @NonNull TextInputEditText etPassPercent, @NonNull TextInputEditText etQuestionBank,
      @NonNull TextInputEditText etRating, @NonNull TextInputEditText etRemedial) {
    this.rootView = rootView;
    this.etAdminDuty = etAdminDuty;
    this.etAdvLearner = etAdvLearner;
    this.etCoAttainment = etCoAttainment;
    this.etDigitalContent = etDigitalContent;
    this.etHIndex = etHIndex;
    this.etMentoring = etMentoring;
    this.etPassPercent = etPassPercent;
    this.etQuestionBank = etQuestionBank;
    this.etRating = etRating;
    this.etRemedial = etRemedial;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPbasBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // layout_width and layout_height are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddPbasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the ScrollView itself rather than the
    // parent, while a non-null parent still supplies layout params; a true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_add_pbas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPbasBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it on the view that failed; setting it
      // after the call would report the previous view instead.
      id = R.id.etAdminDuty;
      // The declared type of the local fixes the generic return type, so a view with this id that
      // is not a TextInputEditText throws ClassCastException here instead of yielding null.
      TextInputEditText etAdminDuty = ViewBindings.findChildViewById(rootView, id);
      if (etAdminDuty == null) {
        break missingId;
      }

      id = R.id.etAdvLearner;
      TextInputEditText etAdvLearner = ViewBindings.findChildViewById(rootView, id);
      if (etAdvLearner == null) {
        break missingId;
      }

      id = R.id.etCoAttainment;
      TextInputEditText etCoAttainment = ViewBindings.findChildViewById(rootView, id);
      if (etCoAttainment == null) {
        break missingId;
      }

      id = R.id.etDigitalContent;
      TextInputEditText etDigitalContent = ViewBindings.findChildViewById(rootView, id);
      if (etDigitalContent == null) {
        break missingId;
      }

      id = R.id.etHIndex;
      TextInputEditText etHIndex = ViewBindings.findChildViewById(rootView, id);
      if (etHIndex == null) {
        break missingId;
      }

      id = R.id.etMentoring;
      TextInputEditText etMentoring = ViewBindings.findChildViewById(rootView, id);
      if (etMentoring == null) {
        break missingId;
      }

      id = R.id.etPassPercent;
      TextInputEditText etPassPercent = ViewBindings.findChildViewById(rootView, id);
      if (etPassPercent == null) {
        break missingId;
      }

      id = R.id.etQuestionBank;
      TextInputEditText etQuestionBank = ViewBindings.findChildViewById(rootView, id);
      if (etQuestionBank == null) {
        break missingId;
      }

      id = R.id.etRating;
      TextInputEditText etRating = ViewBindings.findChildViewById(rootView, id);
      if (etRating == null) {
        break missingId;
      }

      id = R.id.etRemedial;
      TextInputEditText etRemedial = ViewBindings.findChildViewById(rootView, id);
      if (etRemedial == null) {
        break missingId;
      }

      // This cast runs only after all ten lookups succeed, so a root that is not a ScrollView
      // throws ClassCastException here rather than earlier.
      return new DialogAddPbasBinding((ScrollView) rootView, etAdminDuty, etAdvLearner,
          etCoAttainment, etDigitalContent, etHIndex, etMentoring, etPassPercent, etQuestionBank,
          etRating, etRemedial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in check order is named, for example
    // "com.aldetix.mitsfaculty:id/etAdminDuty" even when etRating is missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
