/*
 * Wires the views of the activity_skip_nfc layout into one object whose public fields point
 * straight at a loader image, two further images, a linear layout, the retry button and the
 * validating text. Both inflate overloads build the view tree and funnel into bind. bind looks
 * each of the six children up by id in a fixed order and calls the private constructor only after
 * all of them are found. Callers hand getRoot to the screen and reach children through the fields.
 */
package rentabex.verify.sdkNew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdkNew.R;

public final class ActivitySkipNfcBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgLoader;

    @NonNull
    public final ImageView imgTest12;

    @NonNull
    public final ImageView imgTest123;

    @NonNull
    public final LinearLayout lytYesyImage;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final TextView txtValidating;

    private ActivitySkipNfcBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLoader,
            @NonNull ImageView imgTest12, @NonNull ImageView imgTest123, @NonNull LinearLayout lytYesyImage,
            @NonNull Button retryButton, @NonNull TextView txtValidating) {
        this.rootView = rootView;
        this.imgLoader = imgLoader;
        this.imgTest12 = imgTest12;
        this.imgTest123 = imgTest123;
        this.lytYesyImage = lytYesyImage;
        this.retryButton = retryButton;
        this.txtValidating = txtValidating;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySkipNfcBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root gets no layout params from a container and
        // stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySkipNfcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while keeping attach false lets the inflater build layout params from the
        // parent without adding the view; the explicit addView then attaches it. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_skip_nfc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySkipNfcBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            // findChildViewById searches only below rootView, never rootView itself, so each of
            // these ids must sit on a descendant.
            id = R.id.img_loader;
            ImageView imgLoader = ViewBindings.findChildViewById(rootView, id);
            if (imgLoader == null) {
                break missingId;
            }

            id = R.id.img_test12;
            ImageView imgTest12 = ViewBindings.findChildViewById(rootView, id);
            if (imgTest12 == null) {
                break missingId;
            }

            id = R.id.img_test123;
            ImageView imgTest123 = ViewBindings.findChildViewById(rootView, id);
            if (imgTest123 == null) {
                break missingId;
            }

            id = R.id.lyt_yesy_image;
            LinearLayout lytYesyImage = ViewBindings.findChildViewById(rootView, id);
            if (lytYesyImage == null) {
                break missingId;
            }

            id = R.id.retryButton;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.txt_validating;
            TextView txtValidating = ViewBindings.findChildViewById(rootView, id);
            if (txtValidating == null) {
                break missingId;
            }

            // The cast comes only after every lookup succeeds, so a root that is not a
            // RelativeLayout fails with ClassCastException rather than the missing-view error.
            return new ActivitySkipNfcBinding((RelativeLayout) rootView, imgLoader, imgTest12, imgTest123,
                    lytYesyImage, retryButton, txtValidating);
        }
        // Example: if img_test12 is absent, id still holds R.id.img_test12, getResourceName turns
        // it into its package:id/img_test12 form, and the exception text is the prefix followed by
        // that name; img_test123 and later ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
