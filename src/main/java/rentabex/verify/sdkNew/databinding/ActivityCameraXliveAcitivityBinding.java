/*
 * Holds typed references to the views of R.layout.activity_camera_xlive_acitivity, a screen built
 * around a CameraX PreviewView, so callers can skip repeated id lookups. The two inflate methods
 * build the view tree from that layout resource and pass its root to bind. bind resolves each
 * required id in a fixed order, wraps the three included sub-layouts in their own binding objects,
 * and hands everything to the private constructor. Every field is final and set once, so a binding
 * always reflects the tree it was bound to. If a required id is absent, bind stops at the first
 * one and throws a NullPointerException naming that resource.
 */
package rentabex.verify.sdkNew.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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

import rentabex.verify.sdkNew.R;

/**
 * Instances come only from bind, because the constructor is private; inflate also ends in bind.
 * When an instance exists, every id lookup succeeded.
 */
public final class ActivityCameraXliveAcitivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object that bind stores in
   * parentLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnRescanningDocuments;

  @NonNull
  public final CardView cardInstruction;

  /**
   * Not a view but a nested binding. bind creates it with LoaderLayoutBinding.bind from the view
   * found under R.id.custom_loader.
   */
  @NonNull
  public final LoaderLayoutBinding customLoader;

  @NonNull
  public final ImageView gifView;

  @NonNull
  public final ImageView imgBackcrdScan;

  @NonNull
  public final ImageView imgBottom;

  @NonNull
  public final ImageView imgError1;

  @NonNull
  public final ImageView imgError2;

  @NonNull
  public final ImageView imgError3;

  @NonNull
  public final LottieAnimationView imgScanComplete;

  @NonNull
  public final ImageView imgScanFail;

  /**
   * Nested binding built with LayoutHeaderBinding.bind from the included view found under
   * R.id.layout_header.
   */
  @NonNull
  public final LayoutHeaderBinding layoutHeader;

  @NonNull
  public final LinearLayout layoutParentHeader;

  /**
   * Nested binding built with LayoutStepViewBinding.bind from the included view found under
   * R.id.layout_step_main.
   */
  @NonNull
  public final LayoutStepViewBinding layoutStepMain;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final LinearLayout lyoutScanComplete;

  @NonNull
  public final LinearLayout lyoutScanFail;

  @NonNull
  public final LinearLayout lytBottom;

  @NonNull
  public final LinearLayout lytError1;

  @NonNull
  public final LinearLayout lytError2;

  @NonNull
  public final LinearLayout lytError3;

  @NonNull
  public final LinearLayout lytScanInstruction;

  @NonNull
  public final RelativeLayout lytTransparent;

  @NonNull
  public final SurfaceView overlay;

  /**
   * Not found by id. bind fills it with the root itself cast to RelativeLayout, so it and
   * getRoot() return the same instance.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final LinearLayout scan;

  @NonNull
  public final TextView statusTxt;

  @NonNull
  public final ImageView testimg;

  @NonNull
  public final ImageView testimg1;

  @NonNull
  public final ImageView testimg2;

  @NonNull
  public final ImageView testimg3;

  @NonNull
  public final TextView txtBottom;

  @NonNull
  public final TextView txtError1;

  @NonNull
  public final TextView txtError2;

  @NonNull
  public final TextView txtError3;

  @NonNull
  public final TextView txtGlare;

  @NonNull
  public final TextView txtRescanningDocuments;

  @NonNull
  public final TextView txtScanCompleted;

  @NonNull
  public final TextView txtScanFail;

  @NonNull
  public final TextView txtScanInstruction;

  @NonNull
  public final TextView txtTurnDoc;

  /**
   * Only stores its arguments and does no checking. The null checks all happen in bind before this
   * is called.
   */
  private ActivityCameraXliveAcitivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView btnRescanningDocuments, @NonNull CardView cardInstruction,
      @NonNull LoaderLayoutBinding customLoader, @NonNull ImageView gifView,
      @NonNull ImageView imgBackcrdScan, @NonNull ImageView imgBottom, @NonNull ImageView imgError1,
      @NonNull ImageView imgError2, @NonNull ImageView imgError3,
      @NonNull LottieAnimationView imgScanComplete, @NonNull ImageView imgScanFail,
      @NonNull LayoutHeaderBinding layoutHeader, @NonNull LinearLayout layoutParentHeader,
      @NonNull LayoutStepViewBinding layoutStepMain,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull LinearLayout lyoutScanComplete,
      @NonNull LinearLayout lyoutScanFail, @NonNull LinearLayout lytBottom,
      @NonNull LinearLayout lytError1, @NonNull LinearLayout lytError2,
      @NonNull LinearLayout lytError3, @NonNull LinearLayout lytScanInstruction,
      @NonNull RelativeLayout lytTransparent, @NonNull SurfaceView overlay,
      @NonNull RelativeLayout parentLayout, @NonNull PreviewView previewView,
      @NonNull LinearLayout scan, @NonNull TextView statusTxt, @NonNull ImageView testimg,
      @NonNull ImageView testimg1, @NonNull ImageView testimg2, @NonNull ImageView testimg3,
      @NonNull TextView txtBottom, @NonNull TextView txtError1, @NonNull TextView txtError2,
      @NonNull TextView txtError3, @NonNull TextView txtGlare,
      @NonNull TextView txtRescanningDocuments, @NonNull TextView txtScanCompleted,
      @NonNull TextView txtScanFail, @NonNull TextView txtScanInstruction,
      @NonNull TextView txtTurnDoc) {
    this.rootView = rootView;
    this.btnRescanningDocuments = btnRescanningDocuments;
    this.cardInstruction = cardInstruction;
    this.customLoader = customLoader;
    this.gifView = gifView;
    this.imgBackcrdScan = imgBackcrdScan;
    this.imgBottom = imgBottom;
    this.imgError1 = imgError1;
    this.imgError2 = imgError2;
    this.imgError3 = imgError3;
    this.imgScanComplete = imgScanComplete;
    this.imgScanFail = imgScanFail;
    this.layoutHeader = layoutHeader;
    this.layoutParentHeader = layoutParentHeader;
    this.layoutStepMain = layoutStepMain;
    this.lottieAnimationView = lottieAnimationView;
    this.lyoutScanComplete = lyoutScanComplete;
    this.lyoutScanFail = lyoutScanFail;
    this.lytBottom = lytBottom;
    this.lytError1 = lytError1;
    this.lytError2 = lytError2;
    this.lytError3 = lytError3;
    this.lytScanInstruction = lytScanInstruction;
    this.lytTransparent = lytTransparent;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.previewView = previewView;
    this.scan = scan;
    this.statusTxt = statusTxt;
    this.testimg = testimg;
    this.testimg1 = testimg1;
    this.testimg2 = testimg2;
    this.testimg3 = testimg3;
    this.txtBottom = txtBottom;
    this.txtError1 = txtError1;
    this.txtError2 = txtError2;
    this.txtError3 = txtError3;
    this.txtGlare = txtGlare;
    this.txtRescanningDocuments = txtRescanningDocuments;
    this.txtScanCompleted = txtScanCompleted;
    this.txtScanFail = txtScanFail;
    this.txtScanInstruction = txtScanInstruction;
    this.txtTurnDoc = txtTurnDoc;
  }

  /**
   * Returns the outermost RelativeLayout of the inflated tree, the same object held in
   * parentLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing. The caller must add it somewhere, for example through setContentView.
   */
  @NonNull
  public static ActivityCameraXliveAcitivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater while attachRoot is false. The inflater can then build
   * layout params for the root from the parent's type, and attaching is left to the explicit
   * addView below.
   */
  @NonNull
  public static ActivityCameraXliveAcitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera_xlive_acitivity, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view makes bind throw here, after inflation has finished. If
    // attachToParent was true, the root is already added to parent at that point.
    return bind(root);
  }

  /**
   * Checks each required id under rootView, one at a time in declaration order. It returns a
   * binding only if all of them resolve; otherwise it reports the first id that failed.
   */
  @NonNull
  public static ActivityCameraXliveAcitivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just returned null. The error message is built from that value.
    int id;
    // Each failed lookup breaks out of this block to the throw below. Falling through to the
    // return inside means every view was found. Lookups after the first failure never run.
    missingId: {
      id = R.id.btn_rescanning_documents;
      CardView btnRescanningDocuments = ViewBindings.findChildViewById(rootView, id);
      if (btnRescanningDocuments == null) {
        break missingId;
      }

      id = R.id.card_instruction;
      CardView cardInstruction = ViewBindings.findChildViewById(rootView, id);
      if (cardInstruction == null) {
        break missingId;
      }

      // An included layout is first found as a plain View. LoaderLayoutBinding.bind then checks
      // that layout's own required views and may throw its own exception even though this id was
      // found.
      id = R.id.custom_loader;
      View customLoader = ViewBindings.findChildViewById(rootView, id);
      if (customLoader == null) {
        break missingId;
      }
      LoaderLayoutBinding binding_customLoader = LoaderLayoutBinding.bind(customLoader);

      id = R.id.gifView;
      ImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.img_backcrd_scan;
      ImageView imgBackcrdScan = ViewBindings.findChildViewById(rootView, id);
      if (imgBackcrdScan == null) {
        break missingId;
      }

      id = R.id.img_bottom;
      ImageView imgBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgBottom == null) {
        break missingId;
      }

      id = R.id.img_error1;
      ImageView imgError1 = ViewBindings.findChildViewById(rootView, id);
      if (imgError1 == null) {
        break missingId;
      }

      id = R.id.img_error2;
      ImageView imgError2 = ViewBindings.findChildViewById(rootView, id);
      if (imgError2 == null) {
        break missingId;
      }

      id = R.id.img_error3;
      ImageView imgError3 = ViewBindings.findChildViewById(rootView, id);
      if (imgError3 == null) {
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

      // Same pattern as custom_loader: if the include is found but its contents are incomplete,
      // LayoutHeaderBinding.bind can throw.
      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      LayoutHeaderBinding binding_layoutHeader = LayoutHeaderBinding.bind(layoutHeader);

      id = R.id.layout_parent_header;
      LinearLayout layoutParentHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutParentHeader == null) {
        break missingId;
      }

      // Same pattern again. LayoutStepViewBinding.bind validates the included step layout's own
      // views.
      id = R.id.layout_step_main;
      View layoutStepMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepMain == null) {
        break missingId;
      }
      LayoutStepViewBinding binding_layoutStepMain = LayoutStepViewBinding.bind(layoutStepMain);

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.lyout_scan_complete;
      LinearLayout lyoutScanComplete = ViewBindings.findChildViewById(rootView, id);
      if (lyoutScanComplete == null) {
        break missingId;
      }

      id = R.id.lyout_scan_fail;
      LinearLayout lyoutScanFail = ViewBindings.findChildViewById(rootView, id);
      if (lyoutScanFail == null) {
        break missingId;
      }

      id = R.id.lyt_bottom;
      LinearLayout lytBottom = ViewBindings.findChildViewById(rootView, id);
      if (lytBottom == null) {
        break missingId;
      }

      id = R.id.lyt_error1;
      LinearLayout lytError1 = ViewBindings.findChildViewById(rootView, id);
      if (lytError1 == null) {
        break missingId;
      }

      id = R.id.lyt_error2;
      LinearLayout lytError2 = ViewBindings.findChildViewById(rootView, id);
      if (lytError2 == null) {
        break missingId;
      }

      id = R.id.lyt_error3;
      LinearLayout lytError3 = ViewBindings.findChildViewById(rootView, id);
      if (lytError3 == null) {
        break missingId;
      }

      id = R.id.lyt_scan_instruction;
      LinearLayout lytScanInstruction = ViewBindings.findChildViewById(rootView, id);
      if (lytScanInstruction == null) {
        break missingId;
      }

      id = R.id.lyt_transparent;
      RelativeLayout lytTransparent = ViewBindings.findChildViewById(rootView, id);
      if (lytTransparent == null) {
        break missingId;
      }

      id = R.id.overlay;
      SurfaceView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up. A ClassCastException is thrown here if the
      // layout's top element is not a RelativeLayout, but only once every earlier lookup has
      // passed.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.scan;
      LinearLayout scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.statusTxt;
      TextView statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.testimg;
      ImageView testimg = ViewBindings.findChildViewById(rootView, id);
      if (testimg == null) {
        break missingId;
      }

      id = R.id.testimg1;
      ImageView testimg1 = ViewBindings.findChildViewById(rootView, id);
      if (testimg1 == null) {
        break missingId;
      }

      id = R.id.testimg2;
      ImageView testimg2 = ViewBindings.findChildViewById(rootView, id);
      if (testimg2 == null) {
        break missingId;
      }

      id = R.id.testimg3;
      ImageView testimg3 = ViewBindings.findChildViewById(rootView, id);
      if (testimg3 == null) {
        break missingId;
      }

      id = R.id.txt_bottom;
      TextView txtBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtBottom == null) {
        break missingId;
      }

      id = R.id.txt_error1;
      TextView txtError1 = ViewBindings.findChildViewById(rootView, id);
      if (txtError1 == null) {
        break missingId;
      }

      id = R.id.txt_error2;
      TextView txtError2 = ViewBindings.findChildViewById(rootView, id);
      if (txtError2 == null) {
        break missingId;
      }

      id = R.id.txt_error3;
      TextView txtError3 = ViewBindings.findChildViewById(rootView, id);
      if (txtError3 == null) {
        break missingId;
      }

      id = R.id.txt_glare;
      TextView txtGlare = ViewBindings.findChildViewById(rootView, id);
      if (txtGlare == null) {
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

      id = R.id.txt_scan_instruction;
      TextView txtScanInstruction = ViewBindings.findChildViewById(rootView, id);
      if (txtScanInstruction == null) {
        break missingId;
      }

      id = R.id.txt_turn_doc;
      TextView txtTurnDoc = ViewBindings.findChildViewById(rootView, id);
      if (txtTurnDoc == null) {
        break missingId;
      }

      // Reached only after all lookups, including the three nested binds, have succeeded. The root
      // is cast again for the private rootView field.
      return new ActivityCameraXliveAcitivityBinding((RelativeLayout) rootView,
          btnRescanningDocuments, cardInstruction, binding_customLoader, gifView, imgBackcrdScan,
          imgBottom, imgError1, imgError2, imgError3, imgScanComplete, imgScanFail,
          binding_layoutHeader, layoutParentHeader, binding_layoutStepMain, lottieAnimationView,
          lyoutScanComplete, lyoutScanFail, lytBottom, lytError1, lytError2, lytError3,
          lytScanInstruction, lytTransparent, overlay, parentLayout, previewView, scan, statusTxt,
          testimg, testimg1, testimg2, testimg3, txtBottom, txtError1, txtError2, txtError3,
          txtGlare, txtRescanningDocuments, txtScanCompleted, txtScanFail, txtScanInstruction,
          txtTurnDoc);
    }
    // Only reached by a break, so id names the missing view. getResourceName turns it into a
    // readable "package:type/entry" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not as a null return. Callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
