/*
 * Gives typed access to the views of the fragment_verification layout, so callers can reach them
 * without their own lookups. Both inflate overloads build the view tree and pass its root to bind,
 * which finds each required child by id in a fixed order and hands them all to the private
 * constructor. bind can also be called directly on a view tree inflated elsewhere. The binding
 * only stores these references, each final and set once; getRoot returns the top LinearLayout. If
 * a required child is missing, binding stops with a NullPointerException that names the missing
 * id.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdk.R;

/**
 * Every public field points into the tree under getRoot, so holding a binding keeps that whole
 * view tree reachable.
 */
public final class FragmentVerificationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar amlProgressbar;

  @NonNull
  public final ImageView imgAmlScreening;

  @NonNull
  public final ImageView imgLivenessConfirm;

  @NonNull
  public final CardView imgProfileCard;

  @NonNull
  public final ImageView imgRopMatching;

  @NonNull
  public final ImageView imgSignMatching;

  @NonNull
  public final LinearLayout lytAmlScreening;

  @NonNull
  public final LinearLayout lytLivenessConfirm;

  @NonNull
  public final LinearLayout lytMatchingLevel;

  @NonNull
  public final LinearLayout lytRopMatching;

  @NonNull
  public final LinearLayout lytSignMatching;

  /**
   * Refers to the same object as rootView, because bind assigns the root here instead of searching
   * for it.
   */
  @NonNull
  public final LinearLayout mainVerificationResult;

  @NonNull
  public final TextView txtAmlScreening;

  @NonNull
  public final TextView txtLivenessConfirm;

  @NonNull
  public final TextView txtLivenessConfirmValue;

  @NonNull
  public final TextView txtMatchingLevel;

  @NonNull
  public final TextView txtMatchingValue;

  @NonNull
  public final TextView txtRopMatching;

  @NonNull
  public final TextView txtSignMatching;

  @NonNull
  public final TextView txtSuccesVerify;

  @NonNull
  public final TextView txtVerification;

  @NonNull
  public final ImageView verificationProfile;

  /**
   * Private, so bind is the only caller, and it calls it only after every lookup has returned a
   * view.
   */
  private FragmentVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar amlProgressbar, @NonNull ImageView imgAmlScreening,
      @NonNull ImageView imgLivenessConfirm, @NonNull CardView imgProfileCard,
      @NonNull ImageView imgRopMatching, @NonNull ImageView imgSignMatching,
      @NonNull LinearLayout lytAmlScreening, @NonNull LinearLayout lytLivenessConfirm,
      @NonNull LinearLayout lytMatchingLevel, @NonNull LinearLayout lytRopMatching,
      @NonNull LinearLayout lytSignMatching, @NonNull LinearLayout mainVerificationResult,
      @NonNull TextView txtAmlScreening, @NonNull TextView txtLivenessConfirm,
      @NonNull TextView txtLivenessConfirmValue, @NonNull TextView txtMatchingLevel,
      @NonNull TextView txtMatchingValue, @NonNull TextView txtRopMatching,
      @NonNull TextView txtSignMatching, @NonNull TextView txtSuccesVerify,
      @NonNull TextView txtVerification, @NonNull ImageView verificationProfile) {
    this.rootView = rootView;
    this.amlProgressbar = amlProgressbar;
    this.imgAmlScreening = imgAmlScreening;
    this.imgLivenessConfirm = imgLivenessConfirm;
    this.imgProfileCard = imgProfileCard;
    this.imgRopMatching = imgRopMatching;
    this.imgSignMatching = imgSignMatching;
    this.lytAmlScreening = lytAmlScreening;
    this.lytLivenessConfirm = lytLivenessConfirm;
    this.lytMatchingLevel = lytMatchingLevel;
    this.lytRopMatching = lytRopMatching;
    this.lytSignMatching = lytSignMatching;
    this.mainVerificationResult = mainVerificationResult;
    this.txtAmlScreening = txtAmlScreening;
    this.txtLivenessConfirm = txtLivenessConfirm;
    this.txtLivenessConfirmValue = txtLivenessConfirmValue;
    this.txtMatchingLevel = txtMatchingLevel;
    this.txtMatchingValue = txtMatchingValue;
    this.txtRopMatching = txtRopMatching;
    this.txtSignMatching = txtSignMatching;
    this.txtSuccesVerify = txtSuccesVerify;
    this.txtVerification = txtVerification;
    this.verificationProfile = verificationProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters have no parent to resolve against, and the
    // root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater in every case, so the parent is used only to build layout
    // parameters; attaching, if requested, happens in the explicit step below.
    View root = inflater.inflate(R.layout.fragment_verification, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly; the root is appended as the parent's last child.
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws when the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants and returns a generic result that is
      // cast to the declared type, so a view with the right id but the wrong class fails with
      // ClassCastException, not with the missing-view message.
      id = R.id.aml_progressbar;
      ProgressBar amlProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (amlProgressbar == null) {
        break missingId;
      }

      id = R.id.img_aml_screening;
      ImageView imgAmlScreening = ViewBindings.findChildViewById(rootView, id);
      if (imgAmlScreening == null) {
        break missingId;
      }

      id = R.id.img_liveness_confirm;
      ImageView imgLivenessConfirm = ViewBindings.findChildViewById(rootView, id);
      if (imgLivenessConfirm == null) {
        break missingId;
      }

      id = R.id.img_profile_card;
      CardView imgProfileCard = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileCard == null) {
        break missingId;
      }

      id = R.id.img_rop_matching;
      ImageView imgRopMatching = ViewBindings.findChildViewById(rootView, id);
      if (imgRopMatching == null) {
        break missingId;
      }

      id = R.id.img_sign_matching;
      ImageView imgSignMatching = ViewBindings.findChildViewById(rootView, id);
      if (imgSignMatching == null) {
        break missingId;
      }

      id = R.id.lyt_aml_screening;
      LinearLayout lytAmlScreening = ViewBindings.findChildViewById(rootView, id);
      if (lytAmlScreening == null) {
        break missingId;
      }

      id = R.id.lyt_liveness_confirm;
      LinearLayout lytLivenessConfirm = ViewBindings.findChildViewById(rootView, id);
      if (lytLivenessConfirm == null) {
        break missingId;
      }

      id = R.id.lyt_matching_level;
      LinearLayout lytMatchingLevel = ViewBindings.findChildViewById(rootView, id);
      if (lytMatchingLevel == null) {
        break missingId;
      }

      id = R.id.lyt_rop_matching;
      LinearLayout lytRopMatching = ViewBindings.findChildViewById(rootView, id);
      if (lytRopMatching == null) {
        break missingId;
      }

      id = R.id.lyt_sign_matching;
      LinearLayout lytSignMatching = ViewBindings.findChildViewById(rootView, id);
      if (lytSignMatching == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root is cast instead of looked
      // up. A root that is not a LinearLayout fails here with ClassCastException, before any of
      // the later lookups run.
      LinearLayout mainVerificationResult = (LinearLayout) rootView;

      id = R.id.txt_aml_screening;
      TextView txtAmlScreening = ViewBindings.findChildViewById(rootView, id);
      if (txtAmlScreening == null) {
        break missingId;
      }

      id = R.id.txt_liveness_confirm;
      TextView txtLivenessConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtLivenessConfirm == null) {
        break missingId;
      }

      id = R.id.txt_liveness_confirm_value;
      TextView txtLivenessConfirmValue = ViewBindings.findChildViewById(rootView, id);
      if (txtLivenessConfirmValue == null) {
        break missingId;
      }

      id = R.id.txt_matching_level;
      TextView txtMatchingLevel = ViewBindings.findChildViewById(rootView, id);
      if (txtMatchingLevel == null) {
        break missingId;
      }

      id = R.id.txt_matching_value;
      TextView txtMatchingValue = ViewBindings.findChildViewById(rootView, id);
      if (txtMatchingValue == null) {
        break missingId;
      }

      id = R.id.txt_rop_matching;
      TextView txtRopMatching = ViewBindings.findChildViewById(rootView, id);
      if (txtRopMatching == null) {
        break missingId;
      }

      id = R.id.txt_sign_matching;
      TextView txtSignMatching = ViewBindings.findChildViewById(rootView, id);
      if (txtSignMatching == null) {
        break missingId;
      }

      id = R.id.txt_succes_verify;
      TextView txtSuccesVerify = ViewBindings.findChildViewById(rootView, id);
      if (txtSuccesVerify == null) {
        break missingId;
      }

      id = R.id.txt_verification;
      TextView txtVerification = ViewBindings.findChildViewById(rootView, id);
      if (txtVerification == null) {
        break missingId;
      }

      id = R.id.verification_profile;
      ImageView verificationProfile = ViewBindings.findChildViewById(rootView, id);
      if (verificationProfile == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeed; the root is passed twice, as rootView and as
      // mainVerificationResult.
      return new FragmentVerificationBinding((LinearLayout) rootView, amlProgressbar,
          imgAmlScreening, imgLivenessConfirm, imgProfileCard, imgRopMatching, imgSignMatching,
          lytAmlScreening, lytLivenessConfirm, lytMatchingLevel, lytRopMatching, lytSignMatching,
          mainVerificationResult, txtAmlScreening, txtLivenessConfirm, txtLivenessConfirmValue,
          txtMatchingLevel, txtMatchingValue, txtRopMatching, txtSignMatching, txtSuccesVerify,
          txtVerification, verificationProfile);
    }
    // Turns the numeric id into its package-qualified resource name. For example, if
    // aml_progressbar is missing, id still holds R.id.aml_progressbar and the message ends with
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
