/*
 * Binds the activity_instruction layout into typed fields: a LinearLayout root, a nested header
 * binding, a NestedScrollView, a next button with its label, a settings image, and three numbered
 * sets of step cards, images, layouts, titles and descriptions. Both inflate overloads funnel into
 * bind, which looks up every required view in a fixed order. It throws a NullPointerException
 * naming the first id that is absent, so a returned binding has all fields set.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caverock.androidsvg.SVGImageView;

import rentabex.verify.sdk.R;

public final class ActivityInstructionBinding implements ViewBinding {
  /**
   * The inflated layout's root; getRoot returns it, and lytInstructionMain refers to the same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.btn_next and assigned as a CardView, so the view with that id must be a
   * CardView or the generic lookup's assignment fails at runtime.
   */
  @NonNull
  public final CardView btnNext;

  @NonNull
  public final SVGImageView imagStep2;

  @NonNull
  public final CardView imgLytStep1;

  @NonNull
  public final CardView imgLytStep2;

  @NonNull
  public final CardView imgLytStep3;

  @NonNull
  public final ImageView imgSetting;

  @NonNull
  public final SVGImageView imgStep1;

  @NonNull
  public final SVGImageView imgStep3;

  /**
   * Binding of the included header layout, created from the view found under R.id.layout_header
   * rather than held as a plain view.
   */
  @NonNull
  public final LayoutHeaderBinding layoutHeader;

  @NonNull
  public final LinearLayout lyouStep1;

  @NonNull
  public final LinearLayout lyouStep2;

  @NonNull
  public final LinearLayout lyouStep3;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout lytInstructionMain;

  @NonNull
  public final LinearLayout lytTxtStep1;

  @NonNull
  public final LinearLayout lytTxtStep2;

  @NonNull
  public final LinearLayout lytTxtStep3;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final TextView txtBtnNext;

  @NonNull
  public final TextView txtStep1;

  @NonNull
  public final TextView txtStep1Desc;

  @NonNull
  public final TextView txtStep2;

  @NonNull
  public final TextView txtStep2Desc;

  @NonNull
  public final TextView txtStep3;

  @NonNull
  public final TextView txtStep3Desc;

  /**
   * Only bind calls this private constructor, after every lookup has succeeded, so none of the
   * arguments arrive null.
   */
  private ActivityInstructionBinding(@NonNull LinearLayout rootView, @NonNull CardView btnNext,
      @NonNull SVGImageView imagStep2, @NonNull CardView imgLytStep1,
      @NonNull CardView imgLytStep2, @NonNull CardView imgLytStep3, @NonNull ImageView imgSetting,
      @NonNull SVGImageView imgStep1, @NonNull SVGImageView imgStep3,
      @NonNull LayoutHeaderBinding layoutHeader, @NonNull LinearLayout lyouStep1,
      @NonNull LinearLayout lyouStep2, @NonNull LinearLayout lyouStep3,
      @NonNull LinearLayout lytInstructionMain, @NonNull LinearLayout lytTxtStep1,
      @NonNull LinearLayout lytTxtStep2, @NonNull LinearLayout lytTxtStep3,
      @NonNull NestedScrollView nestedScrollview, @NonNull TextView txtBtnNext,
      @NonNull TextView txtStep1, @NonNull TextView txtStep1Desc, @NonNull TextView txtStep2,
      @NonNull TextView txtStep2Desc, @NonNull TextView txtStep3, @NonNull TextView txtStep3Desc) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imagStep2 = imagStep2;
    this.imgLytStep1 = imgLytStep1;
    this.imgLytStep2 = imgLytStep2;
    this.imgLytStep3 = imgLytStep3;
    this.imgSetting = imgSetting;
    this.imgStep1 = imgStep1;
    this.imgStep3 = imgStep3;
    this.layoutHeader = layoutHeader;
    this.lyouStep1 = lyouStep1;
    this.lyouStep2 = lyouStep2;
    this.lyouStep3 = lyouStep3;
    this.lytInstructionMain = lytInstructionMain;
    this.lytTxtStep1 = lytTxtStep1;
    this.lytTxtStep2 = lytTxtStep2;
    this.lytTxtStep3 = lytTxtStep3;
    this.nestedScrollview = nestedScrollview;
    this.txtBtnNext = txtBtnNext;
    this.txtStep1 = txtStep1;
    this.txtStep1Desc = txtStep1Desc;
    this.txtStep2 = txtStep2;
    this.txtStep2Desc = txtStep2Desc;
    this.txtStep3 = txtStep3;
    this.txtStep3Desc = txtStep3Desc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false so inflate returns the layout's own root rather than parent.
    // When parent is given it still supplies layout params, and attaching is done by hand below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstructionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; it is read after the labeled block only when a
    // lookup failed.
    int id;
    // Lookups run in the constructor's field order, and the first null breaks out of this block,
    // skipping the rest. For example, if btn_next exists but imag_step2 does not, id is left as
    // R.id.imag_step2 and that name is reported.
    missingId: {
      id = R.id.btn_next;
      CardView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imag_step2;
      SVGImageView imagStep2 = ViewBindings.findChildViewById(rootView, id);
      if (imagStep2 == null) {
        break missingId;
      }

      id = R.id.img_lyt_step1;
      CardView imgLytStep1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLytStep1 == null) {
        break missingId;
      }

      id = R.id.img_lyt_step2;
      CardView imgLytStep2 = ViewBindings.findChildViewById(rootView, id);
      if (imgLytStep2 == null) {
        break missingId;
      }

      id = R.id.img_lyt_step3;
      CardView imgLytStep3 = ViewBindings.findChildViewById(rootView, id);
      if (imgLytStep3 == null) {
        break missingId;
      }

      id = R.id.img_setting;
      ImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.img_step1;
      SVGImageView imgStep1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStep1 == null) {
        break missingId;
      }

      id = R.id.img_step3;
      SVGImageView imgStep3 = ViewBindings.findChildViewById(rootView, id);
      if (imgStep3 == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The found header view is passed to LayoutHeaderBinding.bind, so the nested binding is
      // built before the remaining lookups run.
      LayoutHeaderBinding binding_layoutHeader = LayoutHeaderBinding.bind(layoutHeader);

      id = R.id.lyou_step1;
      LinearLayout lyouStep1 = ViewBindings.findChildViewById(rootView, id);
      if (lyouStep1 == null) {
        break missingId;
      }

      id = R.id.lyou_step2;
      LinearLayout lyouStep2 = ViewBindings.findChildViewById(rootView, id);
      if (lyouStep2 == null) {
        break missingId;
      }

      id = R.id.lyou_step3;
      LinearLayout lyouStep3 = ViewBindings.findChildViewById(rootView, id);
      if (lyouStep3 == null) {
        break missingId;
      }

      // The main layout is the root itself, so it needs no lookup or null check. This cast, like
      // the one in the constructor call, throws ClassCastException if the layout's root is not a
      // LinearLayout.
      LinearLayout lytInstructionMain = (LinearLayout) rootView;

      id = R.id.lyt_txt_step1;
      LinearLayout lytTxtStep1 = ViewBindings.findChildViewById(rootView, id);
      if (lytTxtStep1 == null) {
        break missingId;
      }

      id = R.id.lyt_txt_step2;
      LinearLayout lytTxtStep2 = ViewBindings.findChildViewById(rootView, id);
      if (lytTxtStep2 == null) {
        break missingId;
      }

      id = R.id.lyt_txt_step3;
      LinearLayout lytTxtStep3 = ViewBindings.findChildViewById(rootView, id);
      if (lytTxtStep3 == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.txt_btn_next;
      TextView txtBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnNext == null) {
        break missingId;
      }

      id = R.id.txt_step1;
      TextView txtStep1 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep1 == null) {
        break missingId;
      }

      id = R.id.txt_step1_desc;
      TextView txtStep1Desc = ViewBindings.findChildViewById(rootView, id);
      if (txtStep1Desc == null) {
        break missingId;
      }

      id = R.id.txt_step2;
      TextView txtStep2 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep2 == null) {
        break missingId;
      }

      id = R.id.txt_step2_desc;
      TextView txtStep2Desc = ViewBindings.findChildViewById(rootView, id);
      if (txtStep2Desc == null) {
        break missingId;
      }

      id = R.id.txt_step3;
      TextView txtStep3 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep3 == null) {
        break missingId;
      }

      id = R.id.txt_step3_desc;
      TextView txtStep3Desc = ViewBindings.findChildViewById(rootView, id);
      if (txtStep3Desc == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again to LinearLayout for
      // rootView, the same object passed as lytInstructionMain.
      return new ActivityInstructionBinding((LinearLayout) rootView, btnNext, imagStep2,
          imgLytStep1, imgLytStep2, imgLytStep3, imgSetting, imgStep1, imgStep3,
          binding_layoutHeader, lyouStep1, lyouStep2, lyouStep3, lytInstructionMain, lytTxtStep1,
          lytTxtStep2, lytTxtStep3, nestedScrollview, txtBtnNext, txtStep1, txtStep1Desc, txtStep2,
          txtStep2Desc, txtStep3, txtStep3Desc);
    }
    // getResourceName gives the full resource name of the missing id, in the form
    // package:id/entry, so the exception message identifies which required view the inflated
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
