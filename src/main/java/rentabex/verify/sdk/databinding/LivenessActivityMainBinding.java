/*
 * Ties the views of the liveness_activity_main layout to typed fields, so callers need no id
 * lookups. Both inflate overloads turn the layout resource into a view tree and hand its root to
 * bind. bind resolves every required child by id in a fixed order, wraps two included sub-layouts
 * in their own binding objects, and passes everything to the private constructor. The fields point
 * at the same views that live in the tree under getRoot, so changing a field's view changes what
 * is shown. If a layout edit drops or renames any of these ids, bind fails at runtime rather than
 * returning a partial binding.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.caverock.androidsvg.SVGImageView;

import rentabex.mv.liveness.CoverView;
import rentabex.mv.liveness.RectView;
import rentabex.verify.sdk.R;

public final class LivenessActivityMainBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it receives to RelativeLayout, so the layout's
   * root element must stay that type or bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnRescanningDocuments;

  @NonNull
  public final CardView cardPressDesc;

  @NonNull
  public final CardView cardStartDesc;

  @NonNull
  public final LinearLayout coverMainView;

  @NonNull
  public final CoverView coverView;

  @NonNull
  public final LottieAnimationView imgScanComplete;

  @NonNull
  public final ImageView imgScanFail;

  @NonNull
  public final SVGImageView imgStartRecording;

  /**
   * Holds a nested binding, not a raw view. bind finds the view with id layout_header and hands it
   * to LayoutHeaderBinding.bind, so the header's own children are reached through this object.
   */
  @NonNull
  public final LayoutHeaderBinding layoutHeader;

  /**
   * Built the same way as layoutHeader, from the view with id layout_step_main passed to
   * LayoutStepViewBinding.bind.
   */
  @NonNull
  public final LayoutStepViewBinding layoutStepMain;

  @NonNull
  public final LinearLayout lyoutScanFail;

  @NonNull
  public final FrameLayout lytBottomMain;

  @NonNull
  public final LinearLayout lytStartRecording;

  @NonNull
  public final LinearLayout lytTopView;

  @NonNull
  public final LinearLayout lyutSucess;

  @NonNull
  public final LinearLayout overlayMainLayout;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final RectView rectView;

  @NonNull
  public final TextView txtError3;

  @NonNull
  public final TextView txtPressDesc;

  @NonNull
  public final TextView txtRescanningDocuments;

  @NonNull
  public final TextView txtScanCompleted;

  @NonNull
  public final TextView txtScanFail;

  @NonNull
  public final TextView txtStartRecording;

  @NonNull
  public final TextView txtStartRecordingDesc2;

  @NonNull
  public final TextView txtTakeSelfie;

  /**
   * Only bind calls this, after null-checking every argument, so each public field is non-null for
   * the binding's lifetime.
   */
  private LivenessActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView btnRescanningDocuments, @NonNull CardView cardPressDesc,
      @NonNull CardView cardStartDesc, @NonNull LinearLayout coverMainView,
      @NonNull CoverView coverView, @NonNull LottieAnimationView imgScanComplete,
      @NonNull ImageView imgScanFail, @NonNull SVGImageView imgStartRecording,
      @NonNull LayoutHeaderBinding layoutHeader, @NonNull LayoutStepViewBinding layoutStepMain,
      @NonNull LinearLayout lyoutScanFail, @NonNull FrameLayout lytBottomMain,
      @NonNull LinearLayout lytStartRecording, @NonNull LinearLayout lytTopView,
      @NonNull LinearLayout lyutSucess, @NonNull LinearLayout overlayMainLayout,
      @NonNull PreviewView preview, @NonNull RectView rectView, @NonNull TextView txtError3,
      @NonNull TextView txtPressDesc, @NonNull TextView txtRescanningDocuments,
      @NonNull TextView txtScanCompleted, @NonNull TextView txtScanFail,
      @NonNull TextView txtStartRecording, @NonNull TextView txtStartRecordingDesc2,
      @NonNull TextView txtTakeSelfie) {
    this.rootView = rootView;
    this.btnRescanningDocuments = btnRescanningDocuments;
    this.cardPressDesc = cardPressDesc;
    this.cardStartDesc = cardStartDesc;
    this.coverMainView = coverMainView;
    this.coverView = coverView;
    this.imgScanComplete = imgScanComplete;
    this.imgScanFail = imgScanFail;
    this.imgStartRecording = imgStartRecording;
    this.layoutHeader = layoutHeader;
    this.layoutStepMain = layoutStepMain;
    this.lyoutScanFail = lyoutScanFail;
    this.lytBottomMain = lytBottomMain;
    this.lytStartRecording = lytStartRecording;
    this.lytTopView = lytTopView;
    this.lyutSucess = lyutSucess;
    this.overlayMainLayout = overlayMainLayout;
    this.preview = preview;
    this.rectView = rectView;
    this.txtError3 = txtError3;
    this.txtPressDesc = txtPressDesc;
    this.txtRescanningDocuments = txtRescanningDocuments;
    this.txtScanCompleted = txtScanCompleted;
    this.txtScanFail = txtScanFail;
    this.txtStartRecording = txtStartRecording;
    this.txtStartRecordingDesc2 = txtStartRecordingDesc2;
    this.txtTakeSelfie = txtTakeSelfie;
  }

  /**
   * Returns the exact RelativeLayout that bind received, typed narrower than View so callers need
   * no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For a screen that places the view itself: with no parent, the root gets no layout params from
   * one and is attached nowhere.
   */
  @NonNull
  public static LivenessActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, a non-null parent is required, since the method calls
   * parent.addView itself; a null parent then throws NullPointerException.
   */
  @NonNull
  public static LivenessActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching with addView below means bind always receives the layout's
    // own root. LayoutInflater would instead return the parent if it did the attaching. A given
    // parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.liveness_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view under rootView by id and stops at the first one that is absent.
   * Checks run in field order, so if both preview and txt_take_selfie are missing, the error names
   * only preview. This also works on a tree inflated elsewhere, as long as its root is a
   * RelativeLayout.
   */
  @NonNull
  public static LivenessActivityMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_rescanning_documents;
      // findChildViewById returns null rather than throwing when the id is absent. Setting id just
      // above lets the shared error path name this view.
      CardView btnRescanningDocuments = ViewBindings.findChildViewById(rootView, id);
      if (btnRescanningDocuments == null) {
        break missingId;
      }

      id = R.id.card_press_desc;
      CardView cardPressDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardPressDesc == null) {
        break missingId;
      }

      id = R.id.card_start_desc;
      CardView cardStartDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardStartDesc == null) {
        break missingId;
      }

      id = R.id.cover_main_view;
      LinearLayout coverMainView = ViewBindings.findChildViewById(rootView, id);
      if (coverMainView == null) {
        break missingId;
      }

      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.img_scan_complete;
      LottieAnimationView imgScanComplete = ViewBindings.findChildViewById(rootView, id);
      if (imgScanComplete == null) {
        break missingId;
      }

      id = R.id.img_scan_fail;
      ImageView imgScanFail = ViewBindings.findChildViewById(rootView, id);
      if (imgScanFail == null) {
        break missingId;
      }

      id = R.id.img_start_recording;
      SVGImageView imgStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (imgStartRecording == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The included view must exist before it is wrapped. Its inner views are resolved by
      // LayoutHeaderBinding.bind, and any exception that call throws propagates out of this method
      // unchanged.
      LayoutHeaderBinding binding_layoutHeader = LayoutHeaderBinding.bind(layoutHeader);

      id = R.id.layout_step_main;
      View layoutStepMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepMain == null) {
        break missingId;
      }
      LayoutStepViewBinding binding_layoutStepMain = LayoutStepViewBinding.bind(layoutStepMain);

      id = R.id.lyout_scan_fail;
      LinearLayout lyoutScanFail = ViewBindings.findChildViewById(rootView, id);
      if (lyoutScanFail == null) {
        break missingId;
      }

      id = R.id.lyt_bottom_main;
      FrameLayout lytBottomMain = ViewBindings.findChildViewById(rootView, id);
      if (lytBottomMain == null) {
        break missingId;
      }

      id = R.id.lyt_start_recording;
      LinearLayout lytStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (lytStartRecording == null) {
        break missingId;
      }

      id = R.id.lyt_top_view;
      LinearLayout lytTopView = ViewBindings.findChildViewById(rootView, id);
      if (lytTopView == null) {
        break missingId;
      }

      id = R.id.lyut_sucess;
      LinearLayout lyutSucess = ViewBindings.findChildViewById(rootView, id);
      if (lyutSucess == null) {
        break missingId;
      }

      id = R.id.overlay_main_layout;
      LinearLayout overlayMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayMainLayout == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.rectView;
      RectView rectView = ViewBindings.findChildViewById(rootView, id);
      if (rectView == null) {
        break missingId;
      }

      id = R.id.txt_error3;
      TextView txtError3 = ViewBindings.findChildViewById(rootView, id);
      if (txtError3 == null) {
        break missingId;
      }

      id = R.id.txt_press_desc;
      TextView txtPressDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtPressDesc == null) {
        break missingId;
      }

      id = R.id.txt_rescanning_documents;
      TextView txtRescanningDocuments = ViewBindings.findChildViewById(rootView, id);
      if (txtRescanningDocuments == null) {
        break missingId;
      }

      id = R.id.txt_scan_completed;
      TextView txtScanCompleted = ViewBindings.findChildViewById(rootView, id);
      if (txtScanCompleted == null) {
        break missingId;
      }

      id = R.id.txt_scan_fail;
      TextView txtScanFail = ViewBindings.findChildViewById(rootView, id);
      if (txtScanFail == null) {
        break missingId;
      }

      id = R.id.txt_start_recording;
      TextView txtStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (txtStartRecording == null) {
        break missingId;
      }

      id = R.id.txt_start_recording_desc2;
      TextView txtStartRecordingDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (txtStartRecordingDesc2 == null) {
        break missingId;
      }

      id = R.id.txt_take_selfie;
      TextView txtTakeSelfie = ViewBindings.findChildViewById(rootView, id);
      if (txtTakeSelfie == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      // layoutHeader and layoutStepMain are passed as binding objects rather than raw views.
      return new LivenessActivityMainBinding((RelativeLayout) rootView, btnRescanningDocuments,
          cardPressDesc, cardStartDesc, coverMainView, coverView, imgScanComplete, imgScanFail,
          imgStartRecording, binding_layoutHeader, binding_layoutStepMain, lyoutScanFail,
          lytBottomMain, lytStartRecording, lytTopView, lyutSucess, overlayMainLayout, preview,
          rectView, txtError3, txtPressDesc, txtRescanningDocuments, txtScanCompleted, txtScanFail,
          txtStartRecording, txtStartRecordingDesc2, txtTakeSelfie);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into
    // its package:type/name form, so a missing R.id.preview yields a name ending in id/preview.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never get a half-filled binding. The
    // message carries the resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
