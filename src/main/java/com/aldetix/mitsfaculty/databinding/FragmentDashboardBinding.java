/*
 * Connects the dashboard layout's inflated view tree to typed fields, so callers can reach each
 * view without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which looks up every
 * required child by id and builds the object only when all of them are found. The root must itself
 * be a SwipeRefreshLayout, and it also serves as the swipeRefreshLayout field. The object holds no
 * other state, and its fields are final, so it reflects the tree as it was when bound.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null once a binding exists.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout, kept under its own name so getRoot can return it without a
   * cast.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialCardView layoutKpiCard;

  @NonNull
  public final GridLayout layoutStatsGrid;

  @NonNull
  public final LinearLayout layoutTableCard;

  @NonNull
  public final ProgressBar pbasLoader;

  /**
   * Not found by a child lookup: bind fills this from the root view itself, so this field and
   * getRoot refer to one object.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TableLayout tablePbasBreakdown;

  @NonNull
  public final TextView tvDashboardAcademicYear;

  @NonNull
  public final TextView tvStatAtal;

  @NonNull
  public final TextView tvStatConsultancies;

  @NonNull
  public final TextView tvStatEventsOrganized;

  @NonNull
  public final TextView tvStatExtensionWorks;

  @NonNull
  public final TextView tvStatFdp;

  @NonNull
  public final TextView tvStatNep;

  @NonNull
  public final TextView tvStatNptel;

  @NonNull
  public final TextView tvStatOtherAchievements;

  @NonNull
  public final TextView tvStatPatents;

  @NonNull
  public final TextView tvStatProjects;

  @NonNull
  public final TextView tvStatPublications;

  @NonNull
  public final TextView tvStatStartups;

  @NonNull
  public final TextView tvVerifiedTotalPoints;

  /**
   * Stores the views exactly as bind found them and does no checks of its own, so it relies on
   * bind having rejected any null.
   */
  private FragmentDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialCardView layoutKpiCard, @NonNull GridLayout layoutStatsGrid,
      @NonNull LinearLayout layoutTableCard, @NonNull ProgressBar pbasLoader,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TableLayout tablePbasBreakdown,
      @NonNull TextView tvDashboardAcademicYear, @NonNull TextView tvStatAtal,
      @NonNull TextView tvStatConsultancies, @NonNull TextView tvStatEventsOrganized,
      @NonNull TextView tvStatExtensionWorks, @NonNull TextView tvStatFdp,
      @NonNull TextView tvStatNep, @NonNull TextView tvStatNptel,
      @NonNull TextView tvStatOtherAchievements, @NonNull TextView tvStatPatents,
      @NonNull TextView tvStatProjects, @NonNull TextView tvStatPublications,
      @NonNull TextView tvStatStartups, @NonNull TextView tvVerifiedTotalPoints) {
    this.rootView = rootView;
    this.layoutKpiCard = layoutKpiCard;
    this.layoutStatsGrid = layoutStatsGrid;
    this.layoutTableCard = layoutTableCard;
    this.pbasLoader = pbasLoader;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tablePbasBreakdown = tablePbasBreakdown;
    this.tvDashboardAcademicYear = tvDashboardAcademicYear;
    this.tvStatAtal = tvStatAtal;
    this.tvStatConsultancies = tvStatConsultancies;
    this.tvStatEventsOrganized = tvStatEventsOrganized;
    this.tvStatExtensionWorks = tvStatExtensionWorks;
    this.tvStatFdp = tvStatFdp;
    this.tvStatNep = tvStatNep;
    this.tvStatNptel = tvStatNptel;
    this.tvStatOtherAchievements = tvStatOtherAchievements;
    this.tvStatPatents = tvStatPatents;
    this.tvStatProjects = tvStatProjects;
    this.tvStatPublications = tvStatPublications;
    this.tvStatStartups = tvStatStartups;
    this.tvVerifiedTotalPoints = tvVerifiedTotalPoints;
  }

  /**
   * Returns the top of the tree passed to bind, narrowed to SwipeRefreshLayout by the covariant
   * return type.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since addView is then called on it
   * directly.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards; passing parent here still lets the
    // inflater build layout params for the root when parent is non-null.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id, or ClassCastException if the root is
   * not a SwipeRefreshLayout and the lookups before that cast succeed.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in a fixed order, so when several views are absent only the earliest is
    // reported; for example, if layoutStatsGrid and pbasLoader are both missing, id still holds
    // R.id.layoutStatsGrid when the block is left.
    missingId: {
      id = R.id.layoutKpiCard;
      MaterialCardView layoutKpiCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutKpiCard == null) {
        break missingId;
      }

      id = R.id.layoutStatsGrid;
      GridLayout layoutStatsGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsGrid == null) {
        break missingId;
      }

      id = R.id.layoutTableCard;
      LinearLayout layoutTableCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutTableCard == null) {
        break missingId;
      }

      id = R.id.pbasLoader;
      ProgressBar pbasLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbasLoader == null) {
        break missingId;
      }

      // The root itself serves as swipeRefreshLayout, so this cast must succeed; unlike the other
      // entries it adds no id check, and id keeps the previous value.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tablePbasBreakdown;
      TableLayout tablePbasBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (tablePbasBreakdown == null) {
        break missingId;
      }

      id = R.id.tvDashboardAcademicYear;
      TextView tvDashboardAcademicYear = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardAcademicYear == null) {
        break missingId;
      }

      id = R.id.tvStatAtal;
      TextView tvStatAtal = ViewBindings.findChildViewById(rootView, id);
      if (tvStatAtal == null) {
        break missingId;
      }

      id = R.id.tvStatConsultancies;
      TextView tvStatConsultancies = ViewBindings.findChildViewById(rootView, id);
      if (tvStatConsultancies == null) {
        break missingId;
      }

      id = R.id.tvStatEventsOrganized;
      TextView tvStatEventsOrganized = ViewBindings.findChildViewById(rootView, id);
      if (tvStatEventsOrganized == null) {
        break missingId;
      }

      id = R.id.tvStatExtensionWorks;
      TextView tvStatExtensionWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvStatExtensionWorks == null) {
        break missingId;
      }

      id = R.id.tvStatFdp;
      TextView tvStatFdp = ViewBindings.findChildViewById(rootView, id);
      if (tvStatFdp == null) {
        break missingId;
      }

      id = R.id.tvStatNep;
      TextView tvStatNep = ViewBindings.findChildViewById(rootView, id);
      if (tvStatNep == null) {
        break missingId;
      }

      id = R.id.tvStatNptel;
      TextView tvStatNptel = ViewBindings.findChildViewById(rootView, id);
      if (tvStatNptel == null) {
        break missingId;
      }

      id = R.id.tvStatOtherAchievements;
      TextView tvStatOtherAchievements = ViewBindings.findChildViewById(rootView, id);
      if (tvStatOtherAchievements == null) {
        break missingId;
      }

      id = R.id.tvStatPatents;
      TextView tvStatPatents = ViewBindings.findChildViewById(rootView, id);
      if (tvStatPatents == null) {
        break missingId;
      }

      id = R.id.tvStatProjects;
      TextView tvStatProjects = ViewBindings.findChildViewById(rootView, id);
      if (tvStatProjects == null) {
        break missingId;
      }

      id = R.id.tvStatPublications;
      TextView tvStatPublications = ViewBindings.findChildViewById(rootView, id);
      if (tvStatPublications == null) {
        break missingId;
      }

      id = R.id.tvStatStartups;
      TextView tvStatStartups = ViewBindings.findChildViewById(rootView, id);
      if (tvStatStartups == null) {
        break missingId;
      }

      id = R.id.tvVerifiedTotalPoints;
      TextView tvVerifiedTotalPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifiedTotalPoints == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast again for the rootView
      // field.
      return new FragmentDashboardBinding((SwipeRefreshLayout) rootView, layoutKpiCard,
          layoutStatsGrid, layoutTableCard, pbasLoader, swipeRefreshLayout, tablePbasBreakdown,
          tvDashboardAcademicYear, tvStatAtal, tvStatConsultancies, tvStatEventsOrganized,
          tvStatExtensionWorks, tvStatFdp, tvStatNep, tvStatNptel, tvStatOtherAchievements,
          tvStatPatents, tvStatProjects, tvStatPublications, tvStatStartups, tvVerifiedTotalPoints);
    }
    // Turns the numeric id into its resource name, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
