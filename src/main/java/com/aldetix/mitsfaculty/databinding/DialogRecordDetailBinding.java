/*
 * Gives typed access to a dialog layout whose root is a ScrollView and to its 4 child views: two
 * buttons, a TableLayout and a TextView. Calls go from inflate to bind to the private constructor,
 * and bind returns an instance with all 4 fields set or throws.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;

public final class DialogRecordDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDetailClose;

  @NonNull
  public final Button btnDownloadProof;

  @NonNull
  public final TableLayout tableInfo;

  @NonNull
  public final TextView tvDetailTitle;

  /**
   * Private, so instances come only from bind after all 4 lookups pass; the two Button parameters
   * are adjacent, so swapping them at the call would still compile.
   */
  private DialogRecordDetailBinding(@NonNull ScrollView rootView, @NonNull Button btnDetailClose,
      @NonNull Button btnDownloadProof, @NonNull TableLayout tableInfo,
      @NonNull TextView tvDetailTitle) {
    this.rootView = rootView;
    this.btnDetailClose = btnDetailClose;
    this.btnDownloadProof = btnDownloadProof;
    this.tableInfo = tableInfo;
    this.tvDetailTitle = tvDetailTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root while attachToRoot stays false; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order; a break skips the return and leaves id at the first missing
    // view's id, which the throw below reports.
    missingId: {
      id = R.id.btnDetailClose;
      Button btnDetailClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailClose == null) {
        break missingId;
      }

      id = R.id.btnDownloadProof;
      Button btnDownloadProof = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadProof == null) {
        break missingId;
      }

      id = R.id.tableInfo;
      TableLayout tableInfo = ViewBindings.findChildViewById(rootView, id);
      if (tableInfo == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, and it runs only after
      // all 4 lookups succeeded.
      return new DialogRecordDetailBinding((ScrollView) rootView, btnDetailClose, btnDownloadProof,
          tableInfo, tvDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
