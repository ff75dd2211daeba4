/*
 * Gives typed access to the views of the dialog_failure_nfc layout: a retry card and its label,
 * two info images, a failure image, a failure animation, an error row and the dialog text views.
 * Both inflate methods end in bind, and bind can also be called on a root that is already
 * inflated. bind looks up each required child by ID in a fixed order and throws on the first one
 * it cannot find, so a binding it returns never holds a null view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import rentabex.verify.sdkNew.R;

public final class DialogFailureNfcBinding implements ViewBinding {
  /**
   * Exposed through getRoot; this is the same object as mainDialogLyt, so both references reach
   * one view.
   */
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

  /**
   * Not found by ID: bind assigns the root itself here, so this field can never fail the
   * missing-view check.
   */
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
   * Private, so bind is the only way to build an instance; the views it receives have already been
   * null-checked there.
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
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFailureNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build layout parameters; with true
    // it would return the parent, and bind would then receive the wrong root.
    View root = inflater.inflate(R.layout.dialog_failure_nfc, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so passing attachToParent as true needs a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFailureNfcBinding bind(@NonNull View rootView) {
    // Holds the ID being checked; a failed lookup breaks out with id still set. Example: if
    // btn_retry and img_info1 are found but img_info2 is not, id equals R.id.img_info2 when the
    // error is built.
    int id;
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
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view that is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
