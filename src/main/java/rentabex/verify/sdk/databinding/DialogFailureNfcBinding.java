/*
 * Binds the NFC-failure dialog layout to typed view references. inflate loads
 * R.layout.dialog_failure_nfc without attaching it, optionally adds it to the parent, and hands
 * the root to bind. bind looks up each required child by id in a fixed order and stops at the
 * first one that is missing, throwing with that id's resource name. Otherwise it builds a holder
 * whose final public fields give callers direct access to the retry button, images, Lottie
 * animation and texts. The root must be a LinearLayout, and it is exposed both as getRoot() and as
 * mainDialogLyt.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import rentabex.verify.sdk.R;

public final class DialogFailureNfcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnRetry;

  @NonNull
  public final ImageView imgInfo1;

  @NonNull
  public final ImageView imgInfo2;

  @NonNull
  public final LottieAnimationView imgNfcFailed;

  @NonNull
  public final ImageView imgScanFailure;

  @NonNull
  public final LinearLayout lyoutError1;

  @NonNull
  public final LinearLayout mainDialogLyt;

  @NonNull
  public final TextView txtBtnRetry;

  @NonNull
  public final TextView txtScanCompleted;

  @NonNull
  public final TextView txtScanNotCompleteDesc1;

  @NonNull
  public final TextView txtScanNotCompleteDesc2;

  /**
   * Private, so instances come only from bind, after every child view has been checked for null.
   */
  private DialogFailureNfcBinding(@NonNull LinearLayout rootView, @NonNull CardView btnRetry,
      @NonNull ImageView imgInfo1, @NonNull ImageView imgInfo2,
      @NonNull LottieAnimationView imgNfcFailed, @NonNull ImageView imgScanFailure,
      @NonNull LinearLayout lyoutError1, @NonNull LinearLayout mainDialogLyt,
      @NonNull TextView txtBtnRetry, @NonNull TextView txtScanCompleted,
      @NonNull TextView txtScanNotCompleteDesc1, @NonNull TextView txtScanNotCompleteDesc2) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.imgInfo1 = imgInfo1;
    this.imgInfo2 = imgInfo2;
    this.imgNfcFailed = imgNfcFailed;
    this.imgScanFailure = imgScanFailure;
    this.lyoutError1 = lyoutError1;
    this.mainDialogLyt = mainDialogLyt;
    this.txtBtnRetry = txtBtnRetry;
    this.txtScanCompleted = txtScanCompleted;
    this.txtScanNotCompleteDesc1 = txtScanNotCompleteDesc1;
    this.txtScanNotCompleteDesc2 = txtScanNotCompleteDesc2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFailureNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFailureNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is the view bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_failure_nfc, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFailureNfcBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block with id still holding the missing view's id; only
    // the path where every view is found returns from inside it.
    missingId: {
      id = R.id.btn_retry;
      CardView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.img_info1;
      ImageView imgInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo1 == null) {
        break missingId;
      }

      id = R.id.img_info2;
      ImageView imgInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo2 == null) {
        break missingId;
      }

      id = R.id.img_nfc_failed;
      LottieAnimationView imgNfcFailed = ViewBindings.findChildViewById(rootView, id);
      if (imgNfcFailed == null) {
        break missingId;
      }

      id = R.id.img_scan_failure;
      ImageView imgScanFailure = ViewBindings.findChildViewById(rootView, id);
      if (imgScanFailure == null) {
        break missingId;
      }

      id = R.id.lyout_error1;
      LinearLayout lyoutError1 = ViewBindings.findChildViewById(rootView, id);
      if (lyoutError1 == null) {
        break missingId;
      }

      // The root doubles as mainDialogLyt without a lookup; a root that is not a LinearLayout
      // fails here with a ClassCastException rather than the missing-view error.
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

      id = R.id.txt_scan_not_complete_desc1;
      TextView txtScanNotCompleteDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (txtScanNotCompleteDesc1 == null) {
        break missingId;
      }

      id = R.id.txt_scan_not_complete_desc2;
      TextView txtScanNotCompleteDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (txtScanNotCompleteDesc2 == null) {
        break missingId;
      }

      return new DialogFailureNfcBinding((LinearLayout) rootView, btnRetry, imgInfo1, imgInfo2,
          imgNfcFailed, imgScanFailure, lyoutError1, mainDialogLyt, txtBtnRetry, txtScanCompleted,
          txtScanNotCompleteDesc1, txtScanNotCompleteDesc2);
    }
    // Example: if img_info2 is absent, btn_retry and img_info1 resolve, id is left at
    // R.id.img_info2, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
