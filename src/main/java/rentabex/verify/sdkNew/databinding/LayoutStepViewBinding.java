/*
 * Binds the layout_step_view layout. inflate inflates it and delegates to bind, which looks up six
 * required child views in a fixed order and wraps them, with the LinearLayout root, in one object
 * whose fields are all final. A missing child stops the lookup at that point and raises a
 * NullPointerException carrying that child's resource name. LivenessActivityMainBinding calls bind
 * on its layout_step_main view, so the same rules apply to that included layout.
 */
package rentabex.verify.sdkNew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdkNew.R;

public final class LayoutStepViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout lytStep;
    @NonNull
    public final ImageView txtStep1;
    @NonNull
    public final ImageView txtStep2;
    @NonNull
    public final ImageView txtStep3;
    /**
     * The dividers are kept as plain View, so bind accepts any view class under these IDs without
     * a cast.
     */
    @NonNull
    public final View viewStep1Divider;
    @NonNull
    public final View viewStep2Divider;

    private LayoutStepViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lytStep, @NonNull ImageView txtStep1, @NonNull ImageView txtStep2, @NonNull ImageView txtStep3, @NonNull View viewStep1Divider, @NonNull View viewStep2Divider) {
        this.rootView = rootView;
        this.lytStep = lytStep;
        this.txtStep1 = txtStep1;
        this.txtStep2 = txtStep2;
        this.txtStep3 = txtStep3;
        this.viewStep1Divider = viewStep1Divider;
        this.viewStep2Divider = viewStep2Divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutStepViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent the root's own layout_ attributes in the XML have no parent to build
        // layout parameters from, and the view is returned unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutStepViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.layout_step_view, viewGroup, false);
        // If attachToParent is true and viewGroup is null, addView throws NullPointerException
        // before any binding happens, so callers that attach must pass a parent.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStepViewBinding bind(@NonNull View view) {
        // Lookups run in this order and the first null ends the chain, so later IDs are never
        // searched. If, say, txtStep2 is absent, id still holds R.id.txtStep2 when execution falls
        // through to the error below.
        int id = R.id.lyt_step;
        LinearLayout lytStep = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (lytStep != null) {
            id = R.id.txtStep1;
            ImageView txtStep1 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (txtStep1 != null) {
                id = R.id.txtStep2;
                ImageView txtStep2 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (txtStep2 != null) {
                    id = R.id.txtStep3;
                    ImageView txtStep3 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (txtStep3 != null) {
                        id = R.id.view_step1_divider;
                        View viewStep1Divider = ViewBindings.findChildViewById(view, id);
                        if (viewStep1Divider != null) {
                            id = R.id.view_step2_divider;
                            View viewStep2Divider = ViewBindings.findChildViewById(view, id);
                            if (viewStep2Divider != null) {
                                return new LayoutStepViewBinding((LinearLayout) view, lytStep, txtStep1, txtStep2, txtStep3, viewStep1Divider, viewStep2Divider);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored numeric ID into its package:type/entry name, such as
        // <package>:id/lyt_step, which is appended to the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
