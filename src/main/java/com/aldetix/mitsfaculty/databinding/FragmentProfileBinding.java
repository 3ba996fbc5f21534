/*
 * Binds the views of the profile fragment layout to typed fields, so callers use them directly
 * instead of searching by id. Both inflate methods inflate the layout and pass the result to bind;
 * a caller that already holds an inflated root can call bind directly. bind looks up every child
 * by id in a fixed order, stops at the first one it cannot find, and throws with that id's
 * resource name, so a binding is only built when every view exists. The root SwipeRefreshLayout is
 * stored twice: as rootView, which getRoot returns, and as the public swipeRefreshLayout field.
 * Both hold the same object.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View Binding class for fragment_profile.xml.
 *
 * Holds references to the views in fragment_profile.xml so they can be
 * used by name instead of findViewById().
 */
public final class FragmentProfileBinding implements ViewBinding {

    // ── Root View ──────────────────────────────────────────────────────────
    // swipeRefreshLayout is the ROOT of fragment_profile.xml
    @NonNull
    private final SwipeRefreshLayout rootView;

    // ── All Views from fragment_profile.xml ───────────────────────────────
    // Profile image
    public final ImageView  ivProfilePhoto;

    // Text fields
    public final TextView tvProfileName;
    /**
     * bind looks this view up as a plain TextView, so any TextView subclass with this id is
     * accepted. A view with this id that is not a TextView fails with ClassCastException when it
     * is assigned.
     */
    public final TextView tietProfileMitsEmail;
    /**
     * Personal email, mobile and address are the only fields typed TextInputEditText. Each has a
     * TextInputLayout field below with its own id, and bind requires that id to exist as well.
     */
    public final TextInputEditText tietProfilePersonalEmail;
    public final TextView tvProfileDegree;
    public final TextView tvProfileDegreeInstitute;
    public final TextView tvProfileInstDesignation;
    public final TextView tvProfileInstDepartment;
    public final TextView tvProfileEmpId;
    public final TextView tvProfileDesignation;
    public final TextView tvProfileSpecialisation;
    public final TextView tvProfileJoinDate;
    public final TextView tvProfileDob;
    public final TextView tvProfileGender;
    public final TextInputEditText tietProfileMobile;
    public final TextView tvProfileOfficePhone;
    public final TextInputEditText tietProfileAddress;
    public final TextView tvProfileAcadExp;
    public final TextView tvProfileIndExp;

    // Profile identifier
    public final TextView tvProfileVidwanId;
    public final TextView tvProfileScopusId;
    public final TextView tvProfileResearcherId;
    public final TextView tvProfileOrcidId;
    public final TextView tvProfileTeacherId;

    // Edit Profile
    public final Button  btnProfileSave;
    /**
     * Like every view field here, this is never null once a binding exists, because bind throws
     * before it calls the constructor if any lookup fails.
     */
    public final ProgressBar profileLoader;

    // Text input layouts
    public final TextInputLayout tilProfilePersonalEmail;
    /**
     * These three layouts are found by their own ids, separately from the edit text fields.
     * Missing any one of them makes bind throw, even when its matching edit text was found.
     */
    public final TextInputLayout tilProfileMobile;
    public final TextInputLayout tilProfileAddress;

    // --- Main Layout ---
    public final SwipeRefreshLayout swipeRefreshLayout;


    // ── Private Constructor ────────────────────────────────────────────────
    // Called only from the bind() factory method
    private FragmentProfileBinding(

            @NonNull SwipeRefreshLayout rootView,
            // Save button
            Button  btnProfileSave,

            ImageView  ivProfilePhoto,
            @NonNull ProgressBar profileLoader,
            // Root
            SwipeRefreshLayout swipeRefreshLayout,
            // Text fields
            TextInputEditText tietProfileAddress,
            TextView tietProfileMitsEmail,
            TextInputEditText tietProfileMobile,
            TextInputEditText tietProfilePersonalEmail,

            // Input Layouts
            TextInputLayout tilProfileAddress,
            TextInputLayout tilProfileMobile,
            TextInputLayout tilProfilePersonalEmail,

            TextView tvProfileAcadExp,
            TextView tvProfileDegree,
            TextView tvProfileDegreeInstitute,
            TextView tvProfileDesignation,
            TextView tvProfileDob,
            TextView tvProfileEmpId,
            TextView tvProfileGender,
            TextView tvProfileIndExp,
            TextView tvProfileInstDepartment,
            TextView tvProfileInstDesignation,
            TextView tvProfileJoinDate,
            TextView tvProfileName,
            TextView tvProfileOfficePhone,
            TextView tvProfileOrcidId,

            // Profile identifier
            TextView tvProfileResearcherId,
            TextView tvProfileScopusId,
            TextView tvProfileSpecialisation,
            TextView tvProfileTeacherId,
            TextView tvProfileVidwanId
    ) {
        // The constructor only assigns fields. It is private and called only from bind, which has
        // already null-checked every argument.
        this.rootView = rootView;
        this.btnProfileSave = btnProfileSave;

        this.ivProfilePhoto = ivProfilePhoto;
        this.profileLoader  = profileLoader;

        // Root
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Text fields
        this.tietProfileAddress = tietProfileAddress;
        this.tietProfileMitsEmail = tietProfileMitsEmail;
        this.tietProfileMobile = tietProfileMobile;
        this.tietProfilePersonalEmail = tietProfilePersonalEmail;

        // Input Layouts (Initialized)
        this.tilProfileAddress = tilProfileAddress;
        this.tilProfileMobile = tilProfileMobile;
        this.tilProfilePersonalEmail = tilProfilePersonalEmail;
        // The parameters are sorted by name rather than by field order. bind must pass its
        // arguments in exactly this order, and because most of them are TextView, swapping two
        // would still compile but would point those fields at each other's views.
        this.tvProfileAcadExp = tvProfileAcadExp;
        this.tvProfileDegree = tvProfileDegree;
        this.tvProfileDegreeInstitute = tvProfileDegreeInstitute;
        this.tvProfileDesignation = tvProfileDesignation;
        this.tvProfileDob = tvProfileDob;
        this.tvProfileEmpId = tvProfileEmpId;
        this.tvProfileGender = tvProfileGender;
        this.tvProfileIndExp = tvProfileIndExp;
        this.tvProfileInstDepartment = tvProfileInstDepartment;
        this.tvProfileInstDesignation = tvProfileInstDesignation;
        this.tvProfileJoinDate = tvProfileJoinDate;
        this.tvProfileName = tvProfileName;
        this.tvProfileOfficePhone = tvProfileOfficePhone;
        this.tvProfileOrcidId = tvProfileOrcidId;
        this.tvProfileResearcherId = tvProfileResearcherId;
        this.tvProfileScopusId = tvProfileScopusId;
        this.tvProfileSpecialisation = tvProfileSpecialisation;
        this.tvProfileTeacherId = tvProfileTeacherId;
        this.tvProfileVidwanId = tvProfileVidwanId;
    }

    // ── ViewBinding Interface ──────────────────────────────────────────────
    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        // This is the SwipeRefreshLayout that bind received as its root, the same object as the
        // swipeRefreshLayout field.
        return rootView;
    }

    // ── Static Factory Methods ─────────────────────────────────────────────

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must place getRoot() into a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls parent.addView
     * on it directly.
     */
    @NonNull
    public static FragmentProfileBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Passing parent with attachToRoot false lets the inflater build layout params from
        // parent, while the attach step is left to the check below.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            // The view is attached before bind runs. If bind then throws for a missing id, the
            // view stays added to parent even though no binding is returned.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Builds the binding from an inflated root, which must be a SwipeRefreshLayout containing
     * every id looked up below. For example, if btnProfileSave and ivProfilePhoto are found but
     * profileLoader is not, id still holds R.id.profileLoader when the block is left, and the
     * exception names that id.
     */
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a missing view can be reported by name
        int id;
        // This is a labeled block: each break missingId skips the return and falls through to the
        // error path with id still set. Only a pass in which every lookup succeeds reaches the
        // constructor.
        missingId: {
            // ── Edit Profile ───────────────────────────────────────────────
            id = R.id.btnProfileSave;
            // Each lookup sets id before it searches, so the error path reports the view being
            // sought. The declared type on the left is what the found view is cast to, so a view
            // of another class under this id throws ClassCastException instead of the missing-view
            // error.
            Button  btnProfileSave = ViewBindings.findChildViewById(rootView, id);
            if (btnProfileSave == null) {
                break missingId;
            }

            // ── Profile Photo ──────────────────────────────────────────────
            id = R.id.ivProfilePhoto;
            ImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivProfilePhoto == null) {
                break missingId;
            }

            id = R.id.profileLoader;
            ProgressBar profileLoader = ViewBindings.findChildViewById(rootView, id);
            if (profileLoader == null) {
                break missingId;
            }

            // ── Main container ─────────────────────────────────────────────
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

            // ── Inputs ─────────────────────────────────────────────────────
            id = R.id.tietProfileAddress;
            // The root cast just above runs only after the first three lookups have succeeded. A
            // root that is not a SwipeRefreshLayout is therefore noticed, as a ClassCastException,
            // only once those three views have been found.
            TextInputEditText tietProfileAddress = ViewBindings.findChildViewById(rootView, id);
            if (tietProfileAddress == null) {
                break missingId;
            }

            id = R.id.tietProfileMitsEmail;
            TextView tietProfileMitsEmail = ViewBindings.findChildViewById(rootView, id);
            if (tietProfileMitsEmail == null) {
                break missingId;
            }

            id = R.id.tietProfileMobile;
            TextInputEditText tietProfileMobile = ViewBindings.findChildViewById(rootView, id);
            if (tietProfileMobile == null) {
                break missingId;
            }

            id = R.id.tietProfilePersonalEmail;
            TextInputEditText tietProfilePersonalEmail = ViewBindings.findChildViewById(rootView, id);
            if (tietProfilePersonalEmail == null) {
                break missingId;
            }

            // The three layout lookups follow their edit texts. Lookup order only changes which id
            // is reported when several views are missing, because only the first failure is
            // reported.
            id = R.id.tilProfileAddress;
            TextInputLayout tilProfileAddress = ViewBindings.findChildViewById(rootView, id);
            if (tilProfileAddress == null) {
                break missingId;
            }

            id = R.id.tilProfileMobile;
            TextInputLayout tilProfileMobile = ViewBindings.findChildViewById(rootView, id);
            if (tilProfileMobile == null) {
                break missingId;
            }

            id = R.id.tilProfilePersonalEmail;
            TextInputLayout tilProfilePersonalEmail = ViewBindings.findChildViewById(rootView, id);
            if (tilProfilePersonalEmail == null) {
                break missingId;
            }

            // The remaining TextView lookups run in alphabetical order of id name, the same order
            // as the matching constructor parameters.
            id = R.id.tvProfileAcadExp;
            TextView tvProfileAcadExp = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileAcadExp == null) {
                break missingId;
            }

            id = R.id.tvProfileDegree;
            TextView tvProfileDegree = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileDegree == null) {
                break missingId;
            }

            id = R.id.tvProfileDegreeInstitute;
            TextView tvProfileDegreeInstitute = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileDegreeInstitute == null) {
                break missingId;
            }

            id = R.id.tvProfileDesignation;
            TextView tvProfileDesignation = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileDesignation == null) {
                break missingId;
            }

            id = R.id.tvProfileDob;
            TextView tvProfileDob = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileDob == null) {
                break missingId;
            }

            id = R.id.tvProfileEmpId;
            TextView tvProfileEmpId = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileEmpId == null) {
                break missingId;
            }

            id = R.id.tvProfileGender;
            TextView tvProfileGender = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileGender == null) {
                break missingId;
            }

            id = R.id.tvProfileIndExp;
            TextView tvProfileIndExp = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileIndExp == null) {
                break missingId;
            }

            id = R.id.tvProfileInstDepartment;
            TextView tvProfileInstDepartment = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileInstDepartment == null) {
                break missingId;
            }

            id = R.id.tvProfileInstDesignation;
            TextView tvProfileInstDesignation = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileInstDesignation == null) {
                break missingId;
            }

            id = R.id.tvProfileJoinDate;
            TextView tvProfileJoinDate = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileJoinDate == null) {
                break missingId;
            }

            id = R.id.tvProfileName;
            TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileName == null) {
                break missingId;
            }

            id = R.id.tvProfileOfficePhone;
            TextView tvProfileOfficePhone = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileOfficePhone == null) {
                break missingId;
            }

            id = R.id.tvProfileOrcidId;
            TextView tvProfileOrcidId = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileOrcidId == null) {
                break missingId;
            }

            id = R.id.tvProfileResearcherId;
            TextView tvProfileResearcherId = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileResearcherId == null) {
                break missingId;
            }

            id = R.id.tvProfileScopusId;
            TextView tvProfileScopusId = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileScopusId == null) {
                break missingId;
            }

            id = R.id.tvProfileSpecialisation;
            TextView tvProfileSpecialisation = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileSpecialisation == null) {
                break missingId;
            }

            id = R.id.tvProfileTeacherId;
            TextView tvProfileTeacherId = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileTeacherId == null) {
                break missingId;
            }

            id = R.id.tvProfileVidwanId;
            TextView tvProfileVidwanId = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileVidwanId == null) {
                break missingId;
            }

            // Reached only when all lookups succeed. swipeRefreshLayout is passed twice, filling
            // both rootView and the public swipeRefreshLayout field.
            return new FragmentProfileBinding(
                    swipeRefreshLayout,
                    btnProfileSave,
                    ivProfilePhoto,
                    profileLoader,
                    swipeRefreshLayout,
                    tietProfileAddress,
                    tietProfileMitsEmail,
                    tietProfileMobile,
                    tietProfilePersonalEmail,
                    tilProfileAddress,
                    tilProfileMobile,
                    tilProfilePersonalEmail,
                    tvProfileAcadExp,
                    tvProfileDegree,
                    tvProfileDegreeInstitute,
                    tvProfileDesignation,
                    tvProfileDob,
                    tvProfileEmpId,
                    tvProfileGender,
                    tvProfileIndExp,
                    tvProfileInstDepartment,
                    tvProfileInstDesignation,
                    tvProfileJoinDate,
                    tvProfileName,
                    tvProfileOfficePhone,
                    tvProfileOrcidId,
                    tvProfileResearcherId,
                    tvProfileScopusId,
                    tvProfileSpecialisation,
                    tvProfileTeacherId,
                    tvProfileVidwanId
            );
        }
        // getResourceName turns the numeric id of the failed lookup into its full resource name,
        // so the message names the layout id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned in this case. Callers of either inflate method get this exception
        // too, since both end in bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }}
