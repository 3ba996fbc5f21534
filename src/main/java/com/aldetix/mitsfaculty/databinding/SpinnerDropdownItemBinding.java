/*
 * Binds a layout whose root is itself a single TextView, so no child lookup is needed and bind
 * never reports a missing id. The rootView and text1 fields hold the same object. Both inflate
 * methods inflate the layout and then call bind.
 */
package com.aldetix.mitsfaculty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aldetix.mitsfaculty.R;

public final class SpinnerDropdownItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private SpinnerDropdownItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because the view is added with
     * parent.addView before binding.
     */
    public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View view = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SpinnerDropdownItemBinding bind(@NonNull View view) {
        // Casting null to TextView succeeds, so without this check a null view would produce a
        // binding whose fields are both null.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root is not a TextView. This is the only way bind fails
        // besides a null view.
        TextView rootView = (TextView) view;
        // text1 is the root itself, not a child, so getRoot() and text1 return the same view.
        TextView text1 = rootView;
        return new SpinnerDropdownItemBinding(rootView, text1);
    }
}
