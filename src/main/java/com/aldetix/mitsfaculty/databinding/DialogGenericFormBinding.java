/*
 * Binds the dialog_generic_form layout, a ScrollView, to one object with a public final field for
 * each of its 28 views. Those views are three buttons, an image, four linear layouts, three
 * spinners, six TextInputLayout views, six TextInputEditText views and five text views. inflate
 * builds the tree from the layout with attachToRoot false, adds it to the parent only when asked,
 * and passes the root to bind. bind can also be called alone on a tree that already exists. It
 * finds the views in a fixed order and either returns a complete binding or throws, so callers
 * never get a half-filled instance.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class DialogGenericFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Fields are set only by the private constructor, which bind calls after every lookup has
   * returned a view, so none of them is null on an instance callers get.
   */
  @NonNull
  public final Button btnChooseFile;

  @NonNull
  public final Button btnFormCancel;

  @NonNull
  public final Button btnFormSave;

  @NonNull
  public final ImageView ivUploadCheck;

  /**
   * The numbered dropdown parts (layoutDropdownN, spinnerDropdownN, tvDropdownLabelN) are separate
   * fields, and this class links them only by the shared number in their names; code that shows,
   * hides or fills one group must use the same number on all three.
   */
  @NonNull
  public final LinearLayout layoutDropdown1;

  @NonNull
  public final LinearLayout layoutDropdown2;

  @NonNull
  public final LinearLayout layoutDropdown3;

  @NonNull
  public final LinearLayout layoutUpload;

  @NonNull
  public final Spinner spinnerDropdown1;

  @NonNull
  public final Spinner spinnerDropdown2;

  @NonNull
  public final Spinner spinnerDropdown3;

  @NonNull
  public final TextInputEditText tietDate;

  @NonNull
  public final TextInputEditText tietField1;

  @NonNull
  public final TextInputEditText tietField2;

  @NonNull
  public final TextInputEditText tietField3;

  @NonNull
  public final TextInputEditText tietField4;

  @NonNull
  public final TextInputEditText tietStartDate;

  /**
   * The TextInputLayout fields are the containers, where calls such as setError and setHint apply,
   * while the TextInputEditText fields above are the editors whose getText returns what was typed;
   * each kind of call needs the field of the matching type.
   */
  @NonNull
  public final TextInputLayout tilDate;

  @NonNull
  public final TextInputLayout tilField1;

  @NonNull
  public final TextInputLayout tilField2;

  @NonNull
  public final TextInputLayout tilField3;

  @NonNull
  public final TextInputLayout tilField4;

  @NonNull
  public final TextInputLayout tilStartDate;

  @NonNull
  public final TextView tvAttachedFileName;

  @NonNull
  public final TextView tvDropdownLabel1;

  @NonNull
  public final TextView tvDropdownLabel2;

  @NonNull
  public final TextView tvDropdownLabel3;

  @NonNull
  public final TextView tvFormTitle;

  /**
   * Parameters come in runs of one type, for example six TextInputEditText followed by six
   * TextInputLayout, so swapping two neighbours in bind's call compiles yet binds fields to the
   * wrong views; bind's argument list must follow this parameter order.
   */
  private DialogGenericFormBinding(@NonNull ScrollView rootView, @NonNull Button btnChooseFile,
      @NonNull Button btnFormCancel, @NonNull Button btnFormSave, @NonNull ImageView ivUploadCheck,
      @NonNull LinearLayout layoutDropdown1, @NonNull LinearLayout layoutDropdown2,
      @NonNull LinearLayout layoutDropdown3, @NonNull LinearLayout layoutUpload,
      @NonNull Spinner spinnerDropdown1, @NonNull Spinner spinnerDropdown2,
      @NonNull Spinner spinnerDropdown3, @NonNull TextInputEditText tietDate,
      @NonNull TextInputEditText tietField1, @NonNull TextInputEditText tietField2,
      @NonNull TextInputEditText tietField3, @NonNull TextInputEditText tietField4,
      @NonNull TextInputEditText tietStartDate, @NonNull TextInputLayout tilDate,
      @NonNull TextInputLayout tilField1, @NonNull TextInputLayout tilField2,
      @NonNull TextInputLayout tilField3, @NonNull TextInputLayout tilField4,
      @NonNull TextInputLayout tilStartDate, @NonNull TextView tvAttachedFileName,
      @NonNull TextView tvDropdownLabel1, @NonNull TextView tvDropdownLabel2,
      @NonNull TextView tvDropdownLabel3, @NonNull TextView tvFormTitle) {
    this.rootView = rootView;
    this.btnChooseFile = btnChooseFile;
    this.btnFormCancel = btnFormCancel;
    this.btnFormSave = btnFormSave;
    this.ivUploadCheck = ivUploadCheck;
    this.layoutDropdown1 = layoutDropdown1;
    this.layoutDropdown2 = layoutDropdown2;
    this.layoutDropdown3 = layoutDropdown3;
    this.layoutUpload = layoutUpload;
    this.spinnerDropdown1 = spinnerDropdown1;
    this.spinnerDropdown2 = spinnerDropdown2;
    this.spinnerDropdown3 = spinnerDropdown3;
    this.tietDate = tietDate;
    this.tietField1 = tietField1;
    this.tietField2 = tietField2;
    this.tietField3 = tietField3;
    this.tietField4 = tietField4;
    this.tietStartDate = tietStartDate;
    this.tilDate = tilDate;
    this.tilField1 = tilField1;
    this.tilField2 = tilField2;
    this.tilField3 = tilField3;
    this.tilField4 = tilField4;
    this.tilStartDate = tilStartDate;
    this.tvAttachedFileName = tvAttachedFileName;
    this.tvDropdownLabel1 = tvDropdownLabel1;
    this.tvDropdownLabel2 = tvDropdownLabel2;
    this.tvDropdownLabel3 = tvDropdownLabel3;
    this.tvFormTitle = tvFormTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container: nothing is attached, and the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout's ScrollView and bind always
    // gets the layout root rather than the parent; a null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_generic_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericFormBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves id on the view just found
      // missing; moving the assignment after the call would make the message name the view before
      // it.
      id = R.id.btnChooseFile;
      // The generic return type is inferred from the local, here Button, so a view with this id
      // that has another class throws ClassCastException at this assignment instead of returning
      // null.
      Button btnChooseFile = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseFile == null) {
        break missingId;
      }

      id = R.id.btnFormCancel;
      Button btnFormCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnFormCancel == null) {
        break missingId;
      }

      id = R.id.btnFormSave;
      Button btnFormSave = ViewBindings.findChildViewById(rootView, id);
      if (btnFormSave == null) {
        break missingId;
      }

      id = R.id.ivUploadCheck;
      ImageView ivUploadCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadCheck == null) {
        break missingId;
      }

      id = R.id.layoutDropdown1;
      LinearLayout layoutDropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDropdown1 == null) {
        break missingId;
      }

      id = R.id.layoutDropdown2;
      LinearLayout layoutDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDropdown2 == null) {
        break missingId;
      }

      id = R.id.layoutDropdown3;
      LinearLayout layoutDropdown3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutDropdown3 == null) {
        break missingId;
      }

      id = R.id.layoutUpload;
      LinearLayout layoutUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpload == null) {
        break missingId;
      }

      id = R.id.spinnerDropdown1;
      Spinner spinnerDropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDropdown1 == null) {
        break missingId;
      }

      id = R.id.spinnerDropdown2;
      Spinner spinnerDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDropdown2 == null) {
        break missingId;
      }

      id = R.id.spinnerDropdown3;
      Spinner spinnerDropdown3 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDropdown3 == null) {
        break missingId;
      }

      // The six TextInputEditText lookups all run before the six TextInputLayout ones, so a layout
      // that lost both tietField2 and tilField2 reports tietField2, whose lookup comes first.
      id = R.id.tietDate;
      TextInputEditText tietDate = ViewBindings.findChildViewById(rootView, id);
      if (tietDate == null) {
        break missingId;
      }

      id = R.id.tietField1;
      TextInputEditText tietField1 = ViewBindings.findChildViewById(rootView, id);
      if (tietField1 == null) {
        break missingId;
      }

      id = R.id.tietField2;
      TextInputEditText tietField2 = ViewBindings.findChildViewById(rootView, id);
      if (tietField2 == null) {
        break missingId;
      }

      id = R.id.tietField3;
      TextInputEditText tietField3 = ViewBindings.findChildViewById(rootView, id);
      if (tietField3 == null) {
        break missingId;
      }

      id = R.id.tietField4;
      TextInputEditText tietField4 = ViewBindings.findChildViewById(rootView, id);
      if (tietField4 == null) {
        break missingId;
      }

      id = R.id.tietStartDate;
      TextInputEditText tietStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tietStartDate == null) {
        break missingId;
      }

      id = R.id.tilDate;
      TextInputLayout tilDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDate == null) {
        break missingId;
      }

      id = R.id.tilField1;
      TextInputLayout tilField1 = ViewBindings.findChildViewById(rootView, id);
      if (tilField1 == null) {
        break missingId;
      }

      id = R.id.tilField2;
      TextInputLayout tilField2 = ViewBindings.findChildViewById(rootView, id);
      if (tilField2 == null) {
        break missingId;
      }

      id = R.id.tilField3;
      TextInputLayout tilField3 = ViewBindings.findChildViewById(rootView, id);
      if (tilField3 == null) {
        break missingId;
      }

      id = R.id.tilField4;
      TextInputLayout tilField4 = ViewBindings.findChildViewById(rootView, id);
      if (tilField4 == null) {
        break missingId;
      }

      id = R.id.tilStartDate;
      TextInputLayout tilStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tilStartDate == null) {
        break missingId;
      }

      id = R.id.tvAttachedFileName;
      TextView tvAttachedFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachedFileName == null) {
        break missingId;
      }

      id = R.id.tvDropdownLabel1;
      TextView tvDropdownLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDropdownLabel1 == null) {
        break missingId;
      }

      id = R.id.tvDropdownLabel2;
      TextView tvDropdownLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDropdownLabel2 == null) {
        break missingId;
      }

      id = R.id.tvDropdownLabel3;
      TextView tvDropdownLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDropdownLabel3 == null) {
        break missingId;
      }

      id = R.id.tvFormTitle;
      TextView tvFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFormTitle == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned views; the root's class is not checked until
      // this cast, so a root that is not a ScrollView throws ClassCastException only after every
      // lookup has passed.
      return new DialogGenericFormBinding((ScrollView) rootView, btnChooseFile, btnFormCancel,
          btnFormSave, ivUploadCheck, layoutDropdown1, layoutDropdown2, layoutDropdown3,
          layoutUpload, spinnerDropdown1, spinnerDropdown2, spinnerDropdown3, tietDate, tietField1,
          tietField2, tietField3, tietField4, tietStartDate, tilDate, tilField1, tilField2,
          tilField3, tilField4, tilStartDate, tvAttachedFileName, tvDropdownLabel1,
          tvDropdownLabel2, tvDropdownLabel3, tvFormTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in this method's check order is named, for example
    // "com.aldetix.mitsfaculty:id/btnChooseFile". That order is the order of the lookups above,
    // not the order of the views in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
