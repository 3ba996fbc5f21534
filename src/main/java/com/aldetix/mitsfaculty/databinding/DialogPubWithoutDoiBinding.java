/*
 * Gives typed access to a dialog layout whose root is a ScrollView and to its 32 child views, so
 * callers use fields instead of repeated id lookups. Control runs from inflate(inflater) to
 * inflate(inflater, parent, attachToParent) to bind(root) to the private constructor, and bind can
 * also be called alone on a view that is already inflated. bind looks each id up in a fixed order
 * and either returns an instance with all 32 child fields set or throws, so none of them is null
 * on a returned binding. All fields are final and set once in the constructor, so the binding
 * holds no state beyond those references.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * Each public field matches the R.id entry of the same name; the tiet* and til* fields are found
 * independently, and bind does not check that any til* view contains the tiet* view with the same
 * suffix.
 */
public final class DialogPubWithoutDoiBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type requires the layout's top-level element to
   * be a ScrollView, which the cast in bind enforces at run time.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnChooseProof;

  @NonNull
  public final Button btnChooseScopus;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView ivProofCheck;

  @NonNull
  public final ImageView ivScopusCheck;

  @NonNull
  public final Spinner spinnerIndexing;

  @NonNull
  public final Spinner spinnerMitsAffil;

  @NonNull
  public final Spinner spinnerPubltype;

  @NonNull
  public final Spinner spinnerQuartile;

  @NonNull
  public final TextInputEditText tietAuthors;

  @NonNull
  public final TextInputEditText tietIsbn;

  @NonNull
  public final TextInputEditText tietIssn;

  @NonNull
  public final TextInputEditText tietIssue;

  @NonNull
  public final TextInputEditText tietJournal;

  @NonNull
  public final TextInputEditText tietLinkToPaper;

  @NonNull
  public final TextInputEditText tietPage;

  @NonNull
  public final TextInputEditText tietPublDate;

  @NonNull
  public final TextInputEditText tietTitle;

  @NonNull
  public final TextInputEditText tietVol;

  @NonNull
  public final TextInputLayout tilAuthors;

  @NonNull
  public final TextInputLayout tilIsbn;

  @NonNull
  public final TextInputLayout tilIssn;

  @NonNull
  public final TextInputLayout tilIssue;

  @NonNull
  public final TextInputLayout tilJournal;

  @NonNull
  public final TextInputLayout tilLinkToPaper;

  @NonNull
  public final TextInputLayout tilPage;

  @NonNull
  public final TextInputLayout tilPublDate;

  @NonNull
  public final TextInputLayout tilTitle;

  @NonNull
  public final TextInputLayout tilVol;

  @NonNull
  public final TextView tvProofName;

  @NonNull
  public final TextView tvScopusName;

  /**
   * Private, so the only way to build an instance is through bind, after every lookup has passed
   * its null check. Many neighbouring parameters share a type, so swapping two of them at the call
   * in bind would still compile but put the wrong view into a field; keep that call in this
   * parameter order.
   */
  private DialogPubWithoutDoiBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnChooseProof, @NonNull Button btnChooseScopus, @NonNull Button btnSave,
      @NonNull ImageView ivProofCheck, @NonNull ImageView ivScopusCheck,
      @NonNull Spinner spinnerIndexing, @NonNull Spinner spinnerMitsAffil,
      @NonNull Spinner spinnerPubltype, @NonNull Spinner spinnerQuartile,
      @NonNull TextInputEditText tietAuthors, @NonNull TextInputEditText tietIsbn,
      @NonNull TextInputEditText tietIssn, @NonNull TextInputEditText tietIssue,
      @NonNull TextInputEditText tietJournal, @NonNull TextInputEditText tietLinkToPaper,
      @NonNull TextInputEditText tietPage, @NonNull TextInputEditText tietPublDate,
      @NonNull TextInputEditText tietTitle, @NonNull TextInputEditText tietVol,
      @NonNull TextInputLayout tilAuthors, @NonNull TextInputLayout tilIsbn,
      @NonNull TextInputLayout tilIssn, @NonNull TextInputLayout tilIssue,
      @NonNull TextInputLayout tilJournal, @NonNull TextInputLayout tilLinkToPaper,
      @NonNull TextInputLayout tilPage, @NonNull TextInputLayout tilPublDate,
      @NonNull TextInputLayout tilTitle, @NonNull TextInputLayout tilVol,
      @NonNull TextView tvProofName, @NonNull TextView tvScopusName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChooseProof = btnChooseProof;
    this.btnChooseScopus = btnChooseScopus;
    this.btnSave = btnSave;
    this.ivProofCheck = ivProofCheck;
    this.ivScopusCheck = ivScopusCheck;
    this.spinnerIndexing = spinnerIndexing;
    this.spinnerMitsAffil = spinnerMitsAffil;
    this.spinnerPubltype = spinnerPubltype;
    this.spinnerQuartile = spinnerQuartile;
    this.tietAuthors = tietAuthors;
    this.tietIsbn = tietIsbn;
    this.tietIssn = tietIssn;
    this.tietIssue = tietIssue;
    this.tietJournal = tietJournal;
    this.tietLinkToPaper = tietLinkToPaper;
    this.tietPage = tietPage;
    this.tietPublDate = tietPublDate;
    this.tietTitle = tietTitle;
    this.tietVol = tietVol;
    this.tilAuthors = tilAuthors;
    this.tilIsbn = tilIsbn;
    this.tilIssn = tilIssn;
    this.tilIssue = tilIssue;
    this.tilJournal = tilJournal;
    this.tilLinkToPaper = tilLinkToPaper;
    this.tilPage = tilPage;
    this.tilPublDate = tilPublDate;
    this.tilTitle = tilTitle;
    this.tilVol = tilVol;
    this.tvProofName = tvProofName;
    this.tvScopusName = tvScopusName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView instance every time; this is the view a caller shows or
    // attaches, while the child fields stay reachable through this binding.
    return rootView;
  }

  @NonNull
  public static DialogPubWithoutDoiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater builds no LayoutParams from a parent for the root and
    // the root stays detached; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPubWithoutDoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent is still used to build
    // LayoutParams of its type for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_pub_without_doi, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException before bind runs; with false the caller must attach getRoot() itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, but its result is the same either way because its lookups start
    // at root.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ScrollView holding views for all 32 ids below, each of its
   * field's type; otherwise this throws instead of returning a partial binding.
   */
  @NonNull
  public static DialogPubWithoutDoiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break missingId jumps past the return at the end of this block straight to the throw
    // below, with id still holding the id whose lookup just failed.
    missingId: {
      // Ids are tried in the order listed, and only the first missing one is reported: if
      // btnCancel is found but btnChooseProof is not, id is R.id.btnChooseProof at the break and
      // the message names it even if later ids are missing too.
      id = R.id.btnCancel;
      // findChildViewById is generic, so its result is cast to the declared type here; a view with
      // this id but of another class gives a ClassCastException, not the break.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChooseProof;
      Button btnChooseProof = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseProof == null) {
        break missingId;
      }

      id = R.id.btnChooseScopus;
      Button btnChooseScopus = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseScopus == null) {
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

      id = R.id.ivScopusCheck;
      ImageView ivScopusCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivScopusCheck == null) {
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

      id = R.id.spinnerPubltype;
      Spinner spinnerPubltype = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPubltype == null) {
        break missingId;
      }

      id = R.id.spinnerQuartile;
      Spinner spinnerQuartile = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQuartile == null) {
        break missingId;
      }

      id = R.id.tietAuthors;
      TextInputEditText tietAuthors = ViewBindings.findChildViewById(rootView, id);
      if (tietAuthors == null) {
        break missingId;
      }

      id = R.id.tietIsbn;
      TextInputEditText tietIsbn = ViewBindings.findChildViewById(rootView, id);
      if (tietIsbn == null) {
        break missingId;
      }

      id = R.id.tietIssn;
      TextInputEditText tietIssn = ViewBindings.findChildViewById(rootView, id);
      if (tietIssn == null) {
        break missingId;
      }

      id = R.id.tietIssue;
      TextInputEditText tietIssue = ViewBindings.findChildViewById(rootView, id);
      if (tietIssue == null) {
        break missingId;
      }

      id = R.id.tietJournal;
      TextInputEditText tietJournal = ViewBindings.findChildViewById(rootView, id);
      if (tietJournal == null) {
        break missingId;
      }

      id = R.id.tietLinkToPaper;
      TextInputEditText tietLinkToPaper = ViewBindings.findChildViewById(rootView, id);
      if (tietLinkToPaper == null) {
        break missingId;
      }

      id = R.id.tietPage;
      TextInputEditText tietPage = ViewBindings.findChildViewById(rootView, id);
      if (tietPage == null) {
        break missingId;
      }

      id = R.id.tietPublDate;
      TextInputEditText tietPublDate = ViewBindings.findChildViewById(rootView, id);
      if (tietPublDate == null) {
        break missingId;
      }

      id = R.id.tietTitle;
      TextInputEditText tietTitle = ViewBindings.findChildViewById(rootView, id);
      if (tietTitle == null) {
        break missingId;
      }

      id = R.id.tietVol;
      TextInputEditText tietVol = ViewBindings.findChildViewById(rootView, id);
      if (tietVol == null) {
        break missingId;
      }

      id = R.id.tilAuthors;
      TextInputLayout tilAuthors = ViewBindings.findChildViewById(rootView, id);
      if (tilAuthors == null) {
        break missingId;
      }

      id = R.id.tilIsbn;
      TextInputLayout tilIsbn = ViewBindings.findChildViewById(rootView, id);
      if (tilIsbn == null) {
        break missingId;
      }

      id = R.id.tilIssn;
      TextInputLayout tilIssn = ViewBindings.findChildViewById(rootView, id);
      if (tilIssn == null) {
        break missingId;
      }

      id = R.id.tilIssue;
      TextInputLayout tilIssue = ViewBindings.findChildViewById(rootView, id);
      if (tilIssue == null) {
        break missingId;
      }

      id = R.id.tilJournal;
      TextInputLayout tilJournal = ViewBindings.findChildViewById(rootView, id);
      if (tilJournal == null) {
        break missingId;
      }

      id = R.id.tilLinkToPaper;
      TextInputLayout tilLinkToPaper = ViewBindings.findChildViewById(rootView, id);
      if (tilLinkToPaper == null) {
        break missingId;
      }

      id = R.id.tilPage;
      TextInputLayout tilPage = ViewBindings.findChildViewById(rootView, id);
      if (tilPage == null) {
        break missingId;
      }

      id = R.id.tilPublDate;
      TextInputLayout tilPublDate = ViewBindings.findChildViewById(rootView, id);
      if (tilPublDate == null) {
        break missingId;
      }

      id = R.id.tilTitle;
      TextInputLayout tilTitle = ViewBindings.findChildViewById(rootView, id);
      if (tilTitle == null) {
        break missingId;
      }

      id = R.id.tilVol;
      TextInputLayout tilVol = ViewBindings.findChildViewById(rootView, id);
      if (tilVol == null) {
        break missingId;
      }

      id = R.id.tvProofName;
      TextView tvProofName = ViewBindings.findChildViewById(rootView, id);
      if (tvProofName == null) {
        break missingId;
      }

      id = R.id.tvScopusName;
      TextView tvScopusName = ViewBindings.findChildViewById(rootView, id);
      if (tvScopusName == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded; the cast to ScrollView throws
      // ClassCastException if the root is some other view, and the arguments must follow the
      // constructor's parameter order.
      return new DialogPubWithoutDoiBinding((ScrollView) rootView, btnCancel, btnChooseProof,
          btnChooseScopus, btnSave, ivProofCheck, ivScopusCheck, spinnerIndexing, spinnerMitsAffil,
          spinnerPubltype, spinnerQuartile, tietAuthors, tietIsbn, tietIssn, tietIssue, tietJournal,
          tietLinkToPaper, tietPage, tietPublDate, tietTitle, tietVol, tilAuthors, tilIsbn, tilIssn,
          tilIssue, tilJournal, tilLinkToPaper, tilPage, tilPublDate, tilTitle, tilVol, tvProofName,
          tvScopusName);
    }
    // getResourceName returns the full resource name, for example
    // "com.aldetix.mitsfaculty:id/btnSave", so the message shows which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so a caller never gets a binding with some fields unset;
    // the message is built from the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
