/*
 * Gives typed access to the views of the layout_header layout, whose root is a LinearLayout. Both
 * inflate overloads produce the root view and pass it to bind, which finds img_back,
 * lyt_header_main and txt_help below the root and builds the binding only when all three exist.
 * LivenessActivityMainBinding also calls bind directly on its included header view, so a missing
 * header child makes that outer bind fail too.
 */
package rentabex.verify.sdkNew.databinding;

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

import rentabex.verify.sdkNew.R;

public final class LayoutHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final LinearLayout lytHeaderMain;
    @NonNull
    public final TextView txtHelp;

    private LayoutHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack, @NonNull LinearLayout lytHeaderMain, @NonNull TextView txtHelp) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.lytHeaderMain = lytHeaderMain;
        this.txtHelp = txtHelp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the header root rather than the parent.
        // Attaching is done by hand below, which needs a non-null viewGroup when attachToParent is
        // true, or addView throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.layout_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHeaderBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so on failure it names the first missing view. For
        // example, with img_back found but lyt_header_main absent, the message reports
        // lyt_header_main and txt_help is never searched.
        int id = R.id.img_back;
        ImageView imgBack = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imgBack != null) {
            id = R.id.lyt_header_main;
            LinearLayout lytHeaderMain = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (lytHeaderMain != null) {
                id = R.id.txt_help;
                TextView txtHelp = (TextView) ViewBindings.findChildViewById(view, id);
                if (txtHelp != null) {
                    return new LayoutHeaderBinding((LinearLayout) view, imgBack, lytHeaderMain, txtHelp);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
