/*
 * Binds the navigation header layout, whose LinearLayout root holds an avatar image and two text
 * views. inflate inflates the layout and passes it to bind, which looks up the three children by
 * id in order and throws with the resource name of the first one that is missing.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldetix.mitsfaculty.R;

public final class NavHeaderMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivUserAvatar;

    @NonNull
    public final TextView tvHeaderUserName;

    @NonNull
    public final TextView tvHeaderUserRole;

    private NavHeaderMainBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageView ivUserAvatar,
                                 @NonNull TextView tvHeaderUserName,
                                 @NonNull TextView tvHeaderUserRole) {
        this.rootView = rootView;
        this.ivUserAvatar = ivUserAvatar;
        this.tvHeaderUserName = tvHeaderUserName;
        this.tvHeaderUserRole = tvHeaderUserRole;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place getRoot() into a
     * hierarchy itself.
     */
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because parent.addView is called on it
     * directly before bind.
     */
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View view = inflater.inflate(R.layout.nav_header_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static NavHeaderMainBinding bind(@NonNull View view) {
        int id;
        // Each break missingId leaves the block with id still set to the lookup that failed, and
        // the lines after the block turn it into a resource name. For example, a header without
        // tvHeaderUserRole reports that id only after the other two children are found.
        missingId: {
            id = R.id.ivUserAvatar;
            ImageView ivUserAvatar = ViewBindings.findChildViewById(view, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.tvHeaderUserName;
            TextView tvHeaderUserName = ViewBindings.findChildViewById(view, id);
            if (tvHeaderUserName == null) {
                break missingId;
            }

            id = R.id.tvHeaderUserRole;
            TextView tvHeaderUserRole = ViewBindings.findChildViewById(view, id);
            if (tvHeaderUserRole == null) {
                break missingId;
            }

            // view is cast to LinearLayout only after all three children are found. A root of
            // another type throws ClassCastException here rather than the missing-view error.
            return new NavHeaderMainBinding((LinearLayout) view, ivUserAvatar, tvHeaderUserName, tvHeaderUserRole);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
