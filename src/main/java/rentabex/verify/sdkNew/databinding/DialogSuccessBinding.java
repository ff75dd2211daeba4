/*
 * Gives typed access to the dialog_success layout: a completion animation, one text view and the
 * root LinearLayout. Both inflate methods end in bind, which looks up the two children in order
 * and throws on the first one it cannot find.
 */
package rentabex.verify.sdkNew.databinding;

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

import rentabex.verify.sdkNew.R;

public final class DialogSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView imgScanComplete;

  /**
   * Refers to the root view itself, so it is always present once the cast in bind succeeds.
   */
  @NonNull
  public final LinearLayout mainDialogLyt;

  @NonNull
  public final TextView txtScanCompleted;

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
    // Passes false so that bind gets the layout's own root; attaching to parent happens afterwards
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id records the lookup in progress; a failed lookup breaks out with it unchanged, so the
      // error names that view.
      id = R.id.img_scan_complete;
      LottieAnimationView imgScanComplete = ViewBindings.findChildViewById(rootView, id);
      if (imgScanComplete == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here,
      // after the animation has been found.
      LinearLayout mainDialogLyt = (LinearLayout) rootView;

      id = R.id.txt_scan_completed;
      TextView txtScanCompleted = ViewBindings.findChildViewById(rootView, id);
      if (txtScanCompleted == null) {
        break missingId;
      }

      return new DialogSuccessBinding((LinearLayout) rootView, imgScanComplete, mainDialogLyt,
          txtScanCompleted);
    }
    // Example: if img_scan_complete is found but txt_scan_completed is not, the message reports
    // the resource name of txt_scan_completed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
