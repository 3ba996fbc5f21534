/*
 * Binds the dialog_pub_with_doi layout, a ScrollView, to one object with a public final field for
 * each of its 18 views. Those views are four buttons, an ImageView, a LinearLayout, a ProgressBar,
 * three spinners, two TextInputEditText views, two TextInputLayout views and four TextViews.
 * inflate turns the layout into a view tree and passes its root to bind. bind finds each view by
 * id in a fixed order and either returns a full binding or throws. Callers then show getRoot and
 * work through the public fields.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogPubWithDoiBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * None of these fields is reassigned after construction; to bind a different view tree a caller
   * needs a new instance from bind.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnChooseProof;

  @NonNull
  public final Button btnResolveDoi;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView ivProofCheck;

  @NonNull
  public final LinearLayout layoutDoiPreview;

  @NonNull
  public final ProgressBar pbResolve;

  @NonNull
  public final Spinner spinnerIndexing;

  @NonNull
  public final Spinner spinnerMitsAffil;

  @NonNull
  public final Spinner spinnerQuartile;

  @NonNull
  public final TextInputEditText tietDoi;

  @NonNull
  public final TextInputEditText tietPublDate;

  @NonNull
  public final TextInputLayout tilDoi;

  @NonNull
  public final TextInputLayout tilPublDate;

  @NonNull
  public final TextView tvProofName;

  @NonNull
  public final TextView tvResolvedAuthors;

  @NonNull
  public final TextView tvResolvedJournal;

  @NonNull
  public final TextView tvResolvedTitle;

  /**
   * Several parameters share a type, such as the four Buttons at the start and the four TextViews
   * at the end, so a reordering in bind's call passes the compiler and can, for example, put
   * btnSave's view into btnCancel.
   */
  private DialogPubWithDoiBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnChooseProof, @NonNull Button btnResolveDoi, @NonNull Button btnSave,
      @NonNull ImageView ivProofCheck, @NonNull LinearLayout layoutDoiPreview,
      @NonNull ProgressBar pbResolve, @NonNull Spinner spinnerIndexing,
      @NonNull Spinner spinnerMitsAffil, @NonNull Spinner spinnerQuartile,
      @NonNull TextInputEditText tietDoi, @NonNull TextInputEditText tietPublDate,
      @NonNull TextInputLayout tilDoi, @NonNull TextInputLayout tilPublDate,
      @NonNull TextView tvProofName, @NonNull TextView tvResolvedAuthors,
      @NonNull TextView tvResolvedJournal, @NonNull TextView tvResolvedTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChooseProof = btnChooseProof;
    this.btnResolveDoi = btnResolveDoi;
    this.btnSave = btnSave;
    this.ivProofCheck = ivProofCheck;
    this.layoutDoiPreview = layoutDoiPreview;
    this.pbResolve = pbResolve;
    this.spinnerIndexing = spinnerIndexing;
    this.spinnerMitsAffil = spinnerMitsAffil;
    this.spinnerQuartile = spinnerQuartile;
    this.tietDoi = tietDoi;
    this.tietPublDate = tietPublDate;
    this.tilDoi = tilDoi;
    this.tilPublDate = tilPublDate;
    this.tvProofName = tvProofName;
    this.tvResolvedAuthors = tvResolvedAuthors;
    this.tvResolvedJournal = tvResolvedJournal;
    this.tvResolvedTitle = tvResolvedTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPubWithDoiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no container: nothing is attached, and the root gets
    // no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPubWithDoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the ScrollView itself and bind always gets the
    // layout root; when attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_pub_with_doi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPubWithDoiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // Assigning id before the lookup is what lets the throw below report the view that failed,
      // not the one checked before it.
      id = R.id.btnCancel;
      // The local's type, Button, is the type the lookup casts to, so a view with this id of
      // another class throws ClassCastException here rather than counting as missing.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChooseProof;
      Button btnChooseProof = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseProof == null) {
        break missingId;
      }

      id = R.id.btnResolveDoi;
      Button btnResolveDoi = ViewBindings.findChildViewById(rootView, id);
      if (btnResolveDoi == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ivProofCheck;
      ImageView ivProofCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivProofCheck == null) {
        break missingId;
      }

      id = R.id.layoutDoiPreview;
      LinearLayout layoutDoiPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutDoiPreview == null) {
        break missingId;
      }

      id = R.id.pbResolve;
      ProgressBar pbResolve = ViewBindings.findChildViewById(rootView, id);
      if (pbResolve == null) {
        break missingId;
      }

      id = R.id.spinnerIndexing;
      Spinner spinnerIndexing = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIndexing == null) {
        break missingId;
      }

      id = R.id.spinnerMitsAffil;
      Spinner spinnerMitsAffil = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMitsAffil == null) {
        break missingId;
      }

      id = R.id.spinnerQuartile;
      Spinner spinnerQuartile = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQuartile == null) {
        break missingId;
      }

      id = R.id.tietDoi;
      TextInputEditText tietDoi = ViewBindings.findChildViewById(rootView, id);
      if (tietDoi == null) {
        break missingId;
      }

      id = R.id.tietPublDate;
      TextInputEditText tietPublDate = ViewBindings.findChildViewById(rootView, id);
      if (tietPublDate == null) {
        break missingId;
      }

      // tilDoi is checked after both TextInputEditText lookups, so a layout missing both tilDoi
      // and tietPublDate reports tietPublDate.
      id = R.id.tilDoi;
      TextInputLayout tilDoi = ViewBindings.findChildViewById(rootView, id);
      if (tilDoi == null) {
        break missingId;
      }

      id = R.id.tilPublDate;
      TextInputLayout tilPublDate = ViewBindings.findChildViewById(rootView, id);
      if (tilPublDate == null) {
        break missingId;
      }

      id = R.id.tvProofName;
      TextView tvProofName = ViewBindings.findChildViewById(rootView, id);
      if (tvProofName == null) {
        break missingId;
      }

      id = R.id.tvResolvedAuthors;
      TextView tvResolvedAuthors = ViewBindings.findChildViewById(rootView, id);
      if (tvResolvedAuthors == null) {
        break missingId;
      }

      id = R.id.tvResolvedJournal;
      TextView tvResolvedJournal = ViewBindings.findChildViewById(rootView, id);
      if (tvResolvedJournal == null) {
        break missingId;
      }

      id = R.id.tvResolvedTitle;
      TextView tvResolvedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResolvedTitle == null) {
        break missingId;
      }

      // Reached only when all 18 lookups found their views; a root that is not a ScrollView fails
      // with ClassCastException only at this cast.
      return new DialogPubWithDoiBinding((ScrollView) rootView, btnCancel, btnChooseProof,
          btnResolveDoi, btnSave, ivProofCheck, layoutDoiPreview, pbResolve, spinnerIndexing,
          spinnerMitsAffil, spinnerQuartile, tietDoi, tietPublDate, tilDoi, tilPublDate,
          tvProofName, tvResolvedAuthors, tvResolvedJournal, tvResolvedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in check order is named, for example
    // "com.aldetix.mitsfaculty:id/btnCancel" even when later views are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
