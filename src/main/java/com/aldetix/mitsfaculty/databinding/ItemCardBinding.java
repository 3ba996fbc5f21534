/*
 * Gives typed access to the four child views of the card item layout and to its LinearLayout root.
 * Either inflate method inflates the layout and hands it to bind. bind finds each child by id in
 * order and throws, naming the first id it cannot find, so a returned binding always holds all
 * four views.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;

/**
 * ViewBinding for item_card.xml.
 * Holds direct references to every view inside the card.
 */
public final class ItemCardBinding implements ViewBinding {

    // Root
    @NonNull private final LinearLayout rootView;

    // Views — direct references resolved once at bind()
    @NonNull public final LinearLayout layoutProofBadge;
    @NonNull public final TextView tvCardDate;
    @NonNull public final TextView tvCardSubtitle;
    @NonNull public final TextView tvCardTitle;


    // ── Constructor (called by bind()) ────────────────────────────────────────
    private ItemCardBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutProofBadge,
            @NonNull TextView tvCardDate,
            @NonNull TextView tvCardSubtitle,
            @NonNull TextView tvCardTitle
    ) {
        this.rootView = rootView;
        this.layoutProofBadge = layoutProofBadge;
        this.tvCardDate = tvCardDate;
        this.tvCardSubtitle = tvCardSubtitle;
        this.tvCardTitle = tvCardTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    // ── Inflation via standard Layout Inflater ───────────────────────────
    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because the view is added with
     * parent.addView before bind runs.
     */
    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // ── bind() — called inside inflate() ─────
    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {

        // Resolve each view by its R.id; id is kept to report a missing view
        int id;
        // The first failed lookup breaks out of the block with id naming that view. For example,
        // if layoutProofBadge and tvCardDate are found but tvCardSubtitle is missing, the message
        // names tvCardSubtitle and tvCardTitle is never searched.
        missingId: {
            id = R.id.layoutProofBadge;
            LinearLayout layoutProofBadge = ViewBindings.findChildViewById(rootView, id);
            if (layoutProofBadge == null) {
                break missingId;
            }

            id = R.id.tvCardDate;
            TextView tvCardDate = ViewBindings.findChildViewById(rootView, id);
            if (tvCardDate == null) {
                break missingId;
            }

            id = R.id.tvCardSubtitle;
            TextView tvCardSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCardSubtitle == null) {
                break missingId;
            }

            id = R.id.tvCardTitle;
            TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCardTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all four lookups succeed. A root
            // of another type passes the lookups and then fails with ClassCastException.
            return new ItemCardBinding(
                    (LinearLayout) rootView,
                    layoutProofBadge,
                    tvCardDate,
                    tvCardSubtitle,
                    tvCardTitle

            );
        }
        // This is the error path for any missing child: no binding is built, and the exception
        // carries the resource name of the id held in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }



}
