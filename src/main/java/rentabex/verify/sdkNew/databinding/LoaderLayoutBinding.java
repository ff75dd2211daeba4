/*
 * Binds the loader_layout layout, whose FrameLayout root holds an image and a text view. inflate
 * creates the layout and bind collects img_loader and txt_validating, throwing a
 * NullPointerException with the resource name of the first one not found.
 */
package rentabex.verify.sdkNew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdkNew.R;

public final class LoaderLayoutBinding implements ViewBinding {
    @NonNull
    public final ImageView imgLoader;
    /**
     * Refers to the same object as rootView; bind sets both fields from the one root view.
     */
    @NonNull
    public final FrameLayout loaderContainer;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView txtValidating;

    private LoaderLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLoader, @NonNull FrameLayout loaderContainer, @NonNull TextView txtValidating) {
        this.rootView = rootView;
        this.imgLoader = imgLoader;
        this.loaderContainer = loaderContainer;
        this.txtValidating = txtValidating;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoaderLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LoaderLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the returned View is the layout's root, not the parent.
        // Attaching happens below when requested and needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.loader_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoaderLayoutBinding bind(@NonNull View view) {
        // The container needs no lookup because findChildViewById searches only below the root, so
        // the root's own ID could never be found that way. Only the two children can be missing.
        int id = R.id.img_loader;
        ImageView imgLoader = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imgLoader != null) {
            // the root view itself is the loader container
            FrameLayout loaderContainer = (FrameLayout) view;
            id = R.id.txt_validating;
            TextView txtValidating = (TextView) ViewBindings.findChildViewById(view, id);
            if (txtValidating != null) {
                return new LoaderLayoutBinding((FrameLayout) view, imgLoader, loaderContainer, txtValidating);
            }
        }
        // If img_loader is missing, id is still R.id.img_loader and txt_validating is never
        // searched. If only txt_validating is missing, id is R.id.txt_validating.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
