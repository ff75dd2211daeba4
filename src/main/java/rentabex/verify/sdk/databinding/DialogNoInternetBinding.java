/*
 * Binds the no-internet dialog layout to typed views. inflate loads R.layout.dialog_no_internet
 * detached, optionally adds it to the parent, and then bind resolves the retry button, Lottie
 * animation and two texts by id. Lookups run in a fixed order, and the first missing one aborts
 * with a NullPointerException naming that resource. The LinearLayout root is also exposed as
 * mainDialogLyt.
 */
package rentabex.verify.sdk.databinding;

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

import rentabex.verify.sdk.R;

public final class DialogNoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnRetry;

  @NonNull
  public final LottieAnimationView imgScanFailure;

  @NonNull
  public final LinearLayout mainDialogLyt;

  @NonNull
  public final TextView txtBtnRetry;

  @NonNull
  public final TextView txtScanCompleted;

  /**
   * Private, so only bind creates instances once all four children are found.
   */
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
    // attachToRoot false keeps the returned view as the layout root rather than the parent, so
    // bind receives the right view; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
    // Needs a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoInternetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A break leaves id set to the first view not found and skips the constructor call.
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

      // Cast without a lookup because the root is this view; a non-LinearLayout root throws
      // ClassCastException here.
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
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
