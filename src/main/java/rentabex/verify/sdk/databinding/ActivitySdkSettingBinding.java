/*
 * Binds the views of the activity_sdk_setting layout to typed final fields, so callers reach them
 * without repeated lookups. Control runs from inflate(inflater) to inflate(inflater, parent,
 * attachToParent) to bind(root) to the private constructor, and bind can also be called directly
 * on a view that is already inflated. bind looks up each required child by id inside a labelled
 * block. The first id found missing leaves the block and is reported as a NullPointerException
 * naming that resource, so an instance exists only when every view was found. The header child is
 * wrapped in its own LayoutHeaderBinding instead of being kept as a raw view.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdk.R;

public final class ActivitySdkSettingBinding implements ViewBinding {
  /**
   * The root of the inflated layout, which getRoot returns; it is the same object that was passed
   * to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLoader;

  @NonNull
  public final ImageView imgScan;

  @NonNull
  public final ImageView imgScanLiveness;

  @NonNull
  public final ImageView imgScanNfc;

  @NonNull
  public final ImageView imgScanNfcLiveness;

  /**
   * Holds a nested binding rather than a View, so the header's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final LayoutHeaderBinding lytHeaderMain;

  @NonNull
  public final LinearLayout lytLoading;

  @NonNull
  public final LinearLayout lytScan;

  @NonNull
  public final LinearLayout lytScanLiveness;

  @NonNull
  public final LinearLayout lytScanNfc;

  @NonNull
  public final LinearLayout lytScanNfcLiveness;

  @NonNull
  public final LinearLayout lytSettingMain;

  @NonNull
  public final TextView txtScan;

  @NonNull
  public final TextView txtScanLiveness;

  @NonNull
  public final TextView txtScanNfc;

  @NonNull
  public final TextView txtScanNfcLiveness;

  @NonNull
  public final TextView txtSelectVerification;

  @NonNull
  public final TextView txtValidating;

  private ActivitySdkSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLoader,
      @NonNull ImageView imgScan, @NonNull ImageView imgScanLiveness, @NonNull ImageView imgScanNfc,
      @NonNull ImageView imgScanNfcLiveness, @NonNull LayoutHeaderBinding lytHeaderMain,
      @NonNull LinearLayout lytLoading, @NonNull LinearLayout lytScan,
      @NonNull LinearLayout lytScanLiveness, @NonNull LinearLayout lytScanNfc,
      @NonNull LinearLayout lytScanNfcLiveness, @NonNull LinearLayout lytSettingMain,
      @NonNull TextView txtScan, @NonNull TextView txtScanLiveness, @NonNull TextView txtScanNfc,
      @NonNull TextView txtScanNfcLiveness, @NonNull TextView txtSelectVerification,
      @NonNull TextView txtValidating) {
    this.rootView = rootView;
    this.imgLoader = imgLoader;
    this.imgScan = imgScan;
    this.imgScanLiveness = imgScanLiveness;
    this.imgScanNfc = imgScanNfc;
    this.imgScanNfcLiveness = imgScanNfcLiveness;
    this.lytHeaderMain = lytHeaderMain;
    this.lytLoading = lytLoading;
    this.lytScan = lytScan;
    this.lytScanLiveness = lytScanLiveness;
    this.lytScanNfc = lytScanNfc;
    this.lytScanNfcLiveness = lytScanNfcLiveness;
    this.lytSettingMain = lytSettingMain;
    this.txtScan = txtScan;
    this.txtScanLiveness = txtScanLiveness;
    this.txtScanNfc = txtScanNfc;
    this.txtScanNfcLiveness = txtScanNfcLiveness;
    this.txtSelectVerification = txtSelectVerification;
    this.txtValidating = txtValidating;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false inflates the layout without parent layout params and
    // leaves it detached, for callers such as an activity passing the result's root to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand afterwards makes root the
    // layout's own root even when a parent is given, while the parent still supplies layout
    // params; attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_sdk_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdkSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Each lookup that succeeds falls through to the next, and any null breaks out with id still
    // holding the failing id; the return at the end of the block is reached only when every view
    // was found, so views are checked in this order and only the first missing one is reported.
    missingId: {
      id = R.id.img_loader;
      ImageView imgLoader = ViewBindings.findChildViewById(rootView, id);
      if (imgLoader == null) {
        break missingId;
      }

      id = R.id.img_scan;
      ImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.img_scan_liveness;
      ImageView imgScanLiveness = ViewBindings.findChildViewById(rootView, id);
      if (imgScanLiveness == null) {
        break missingId;
      }

      id = R.id.img_scan_nfc;
      ImageView imgScanNfc = ViewBindings.findChildViewById(rootView, id);
      if (imgScanNfc == null) {
        break missingId;
      }

      id = R.id.img_scan_nfc_liveness;
      ImageView imgScanNfcLiveness = ViewBindings.findChildViewById(rootView, id);
      if (imgScanNfcLiveness == null) {
        break missingId;
      }

      id = R.id.lyt_header_main;
      View lytHeaderMain = ViewBindings.findChildViewById(rootView, id);
      if (lytHeaderMain == null) {
        break missingId;
      }
      // Only the header's binding reaches the constructor; the raw view is not kept.
      LayoutHeaderBinding binding_lytHeaderMain = LayoutHeaderBinding.bind(lytHeaderMain);

      id = R.id.lyt_loading;
      LinearLayout lytLoading = ViewBindings.findChildViewById(rootView, id);
      if (lytLoading == null) {
        break missingId;
      }

      id = R.id.lyt_scan;
      LinearLayout lytScan = ViewBindings.findChildViewById(rootView, id);
      if (lytScan == null) {
        break missingId;
      }

      id = R.id.lyt_scan_liveness;
      LinearLayout lytScanLiveness = ViewBindings.findChildViewById(rootView, id);
      if (lytScanLiveness == null) {
        break missingId;
      }

      id = R.id.lyt_scan_nfc;
      LinearLayout lytScanNfc = ViewBindings.findChildViewById(rootView, id);
      if (lytScanNfc == null) {
        break missingId;
      }

      id = R.id.lyt_scan_nfc_liveness;
      LinearLayout lytScanNfcLiveness = ViewBindings.findChildViewById(rootView, id);
      if (lytScanNfcLiveness == null) {
        break missingId;
      }

      id = R.id.lyt_setting_main;
      LinearLayout lytSettingMain = ViewBindings.findChildViewById(rootView, id);
      if (lytSettingMain == null) {
        break missingId;
      }

      id = R.id.txt_scan;
      TextView txtScan = ViewBindings.findChildViewById(rootView, id);
      if (txtScan == null) {
        break missingId;
      }

      id = R.id.txt_scan_liveness;
      TextView txtScanLiveness = ViewBindings.findChildViewById(rootView, id);
      if (txtScanLiveness == null) {
        break missingId;
      }

      id = R.id.txt_scan_nfc;
      TextView txtScanNfc = ViewBindings.findChildViewById(rootView, id);
      if (txtScanNfc == null) {
        break missingId;
      }

      id = R.id.txt_scan_nfc_liveness;
      TextView txtScanNfcLiveness = ViewBindings.findChildViewById(rootView, id);
      if (txtScanNfcLiveness == null) {
        break missingId;
      }

      id = R.id.txt_select_verification;
      TextView txtSelectVerification = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectVerification == null) {
        break missingId;
      }

      id = R.id.txt_validating;
      TextView txtValidating = ViewBindings.findChildViewById(rootView, id);
      if (txtValidating == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, so bind must be
      // given the root of this layout and not some other view that merely contains these ids.
      return new ActivitySdkSettingBinding((RelativeLayout) rootView, imgLoader, imgScan,
          imgScanLiveness, imgScanNfc, imgScanNfcLiveness, binding_lytHeaderMain, lytLoading,
          lytScan, lytScanLiveness, lytScanNfc, lytScanNfcLiveness, lytSettingMain, txtScan,
          txtScanLiveness, txtScanNfc, txtScanNfcLiveness, txtSelectVerification, txtValidating);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // "package:type/entry" form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
