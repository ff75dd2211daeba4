/*
 * Holds final references to three ImageViews, two plain Views and a LinearLayout container, all
 * under a LinearLayout root. inflate produces the root, and bind resolves the six child ids in a
 * fixed order. bind returns an instance only when every one is found; otherwise it throws
 * NullPointerException with the first missing id's resource name.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdk.R;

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

  @NonNull
  public final View viewStep1Divider;

  @NonNull
  public final View viewStep2Divider;

  private LayoutStepViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lytStep,
      @NonNull ImageView txtStep1, @NonNull ImageView txtStep2, @NonNull ImageView txtStep3,
      @NonNull View viewStep1Divider, @NonNull View viewStep2Divider) {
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
    return rootView;
  }

  @NonNull
  public static LayoutStepViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStepViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the call returns the step layout's root, which bind
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.layout_step_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStepViewBinding bind(@NonNull View rootView) {
    int id;
    // Because id changes before each lookup, a missing txtStep2 leaves id at R.id.txtStep2 and
    // skips the remaining lookups for txtStep3 and both dividers.
    missingId: {
      id = R.id.lyt_step;
      LinearLayout lytStep = ViewBindings.findChildViewById(rootView, id);
      if (lytStep == null) {
        break missingId;
      }

      id = R.id.txtStep1;
      ImageView txtStep1 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep1 == null) {
        break missingId;
      }

      id = R.id.txtStep2;
      ImageView txtStep2 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep2 == null) {
        break missingId;
      }

      id = R.id.txtStep3;
      ImageView txtStep3 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep3 == null) {
        break missingId;
      }

      id = R.id.view_step1_divider;
      // Dividers are typed as View, so binding fails here only on absence, never on the view's
      // class.
      View viewStep1Divider = ViewBindings.findChildViewById(rootView, id);
      if (viewStep1Divider == null) {
        break missingId;
      }

      id = R.id.view_step2_divider;
      View viewStep2Divider = ViewBindings.findChildViewById(rootView, id);
      if (viewStep2Divider == null) {
        break missingId;
      }

      return new LayoutStepViewBinding((LinearLayout) rootView, lytStep, txtStep1, txtStep2,
          txtStep3, viewStep1Divider, viewStep2Divider);
    }
    // getResourceName turns the int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
