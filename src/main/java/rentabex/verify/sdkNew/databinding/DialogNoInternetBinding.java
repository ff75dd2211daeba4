/*
 * Gives typed access to the dialog_no_internet layout: a retry card and its label, a failure
 * animation, one text view and the root LinearLayout. Both inflate methods end in bind, which
 * checks four child IDs in order and throws on the first missing one, so a binding it returns has
 * every field set.
 */
package rentabex.verify.sdkNew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import rentabex.verify.sdkNew.R;

public final class DialogNoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnRetry;

  @NonNull
  public final LottieAnimationView imgScanFailure;

  /**
   * The root itself, not a child; bind assigns it without a lookup, so it never triggers the
   * missing-view error.
   */
  @NonNull
  public final LinearLayout mainDialogLyt;

  @NonNull
  public final TextView txtBtnRetry;

  @NonNull
  public final TextView txtScanCompleted;

  private DialogNoInternetBinding(@NonNull LinearLayout rootView, @NonNull CardView btnRetry,
      @NonNull LottieAnimationView imgScanFailure, @NonNull LinearLayout mainDialogLyt,
      @NonNull TextView txtBtnRetry, @NonNull TextView txtScanCompleted) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.imgScanFailure = imgScanFailure;
    this.mainDialogLyt = mainDialogLyt;
    this.txtBtnRetry = txtBtnRetry;
    this.txtScanCompleted = txtScanCompleted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value; attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoInternetBinding bind(@NonNull View rootView) {
    // When a lookup fails, id is left at that ID. Example: if btn_retry is found but
    // img_scan_failure is not, the message names img_scan_failure.
    int id;
    missingId: {
      id = R.id.btn_retry;
      CardView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.img_scan_failure;
      LottieAnimationView imgScanFailure = ViewBindings.findChildViewById(rootView, id);
      if (imgScanFailure == null) {
        break missingId;
      }

      // If the root is some other view group, this cast throws ClassCastException instead of the
      // missing-view error, before the two text views are checked.
      LinearLayout mainDialogLyt = (LinearLayout) rootView;

      id = R.id.txt_btn_retry;
      TextView txtBtnRetry = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnRetry == null) {
        break missingId;
      }

      id = R.id.txt_scan_completed;
      TextView txtScanCompleted = ViewBindings.findChildViewById(rootView, id);
      if (txtScanCompleted == null) {
        break missingId;
      }

      return new DialogNoInternetBinding((LinearLayout) rootView, btnRetry, imgScanFailure,
          mainDialogLyt, txtBtnRetry, txtScanCompleted);
    }
    // Converts the ID left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
