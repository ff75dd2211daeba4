/*
 * Binds the success dialog layout to its Lottie animation and completion text. inflate loads
 * R.layout.dialog_success detached, optionally adds it to the parent, and bind resolves both
 * children by id. A missing child aborts with a NullPointerException naming its resource. The
 * LinearLayout root is exposed both through getRoot() and as mainDialogLyt.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import rentabex.verify.sdk.R;

public final class DialogSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView imgScanComplete;

  @NonNull
  public final LinearLayout mainDialogLyt;

  @NonNull
  public final TextView txtScanCompleted;

  /**
   * Private, so only bind creates instances, after both children are found.
   */
  private DialogSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView imgScanComplete, @NonNull LinearLayout mainDialogLyt,
      @NonNull TextView txtScanCompleted) {
    this.rootView = rootView;
    this.imgScanComplete = imgScanComplete;
    this.mainDialogLyt = mainDialogLyt;
    this.txtScanCompleted = txtScanCompleted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of the parent; the parent
    // still sets layout params.
    View root = inflater.inflate(R.layout.dialog_success, parent, false);
    // A true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.img_scan_complete;
      LottieAnimationView imgScanComplete = ViewBindings.findChildViewById(rootView, id);
      if (imgScanComplete == null) {
        break missingId;
      }

      // The root is reused as mainDialogLyt; a root of another type fails with ClassCastException.
      LinearLayout mainDialogLyt = (LinearLayout) rootView;

      id = R.id.txt_scan_completed;
      TextView txtScanCompleted = ViewBindings.findChildViewById(rootView, id);
      if (txtScanCompleted == null) {
        break missingId;
      }

      return new DialogSuccessBinding((LinearLayout) rootView, imgScanComplete, mainDialogLyt,
          txtScanCompleted);
    }
    // Reached only by a break, with id naming the child that was not found, for example
    // txt_scan_completed when only the animation resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
