/*
 * Holds typed references to the views of the fragment_nfc layout so callers can reach them without
 * their own id lookups. Both inflate overloads create the view tree and pass it to bind. bind
 * finds each required child by id and hands them all to the private constructor. If any child is
 * absent, bind throws a NullPointerException naming the resource of the first one it missed.
 * getRoot returns the LinearLayout at the top of the tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdk.R;

public final class FragmentNfcBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same object in mainNfcFragmnent too, so the two fields
   * always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final ImageView imgSignature;

  @NonNull
  public final LinearLayout lytName;

  /**
   * Not looked up by id: bind fills it by casting the root view passed to it.
   */
  @NonNull
  public final LinearLayout mainNfcFragmnent;

  @NonNull
  public final LinearLayout mainPhotoLayout;

  @NonNull
  public final CardView profileCard;

  @NonNull
  public final RecyclerView rcyclerviewDocument;

  @NonNull
  public final RecyclerView recyclerviewCompany;

  @NonNull
  public final RecyclerView recyclerviewPersonalInfo;

  @NonNull
  public final RecyclerView recyclerviewSponser;

  @NonNull
  public final RecyclerView recyclerviewVisa;

  @NonNull
  public final TextView txtCompany;

  @NonNull
  public final TextView txtDocNumber;

  @NonNull
  public final TextView txtDocument;

  @NonNull
  public final TextView txtPersonalImfo;

  @NonNull
  public final TextView txtPersonalInfoHeader;

  @NonNull
  public final TextView txtSponser;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final TextView txtVisa;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null; the constructor just stores them.
   */
  private FragmentNfcBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgProfile,
      @NonNull ImageView imgSignature, @NonNull LinearLayout lytName,
      @NonNull LinearLayout mainNfcFragmnent, @NonNull LinearLayout mainPhotoLayout,
      @NonNull CardView profileCard, @NonNull RecyclerView rcyclerviewDocument,
      @NonNull RecyclerView recyclerviewCompany, @NonNull RecyclerView recyclerviewPersonalInfo,
      @NonNull RecyclerView recyclerviewSponser, @NonNull RecyclerView recyclerviewVisa,
      @NonNull TextView txtCompany, @NonNull TextView txtDocNumber, @NonNull TextView txtDocument,
      @NonNull TextView txtPersonalImfo, @NonNull TextView txtPersonalInfoHeader,
      @NonNull TextView txtSponser, @NonNull TextView txtUserName, @NonNull TextView txtVisa) {
    this.rootView = rootView;
    this.imgProfile = imgProfile;
    this.imgSignature = imgSignature;
    this.lytName = lytName;
    this.mainNfcFragmnent = mainNfcFragmnent;
    this.mainPhotoLayout = mainPhotoLayout;
    this.profileCard = profileCard;
    this.rcyclerviewDocument = rcyclerviewDocument;
    this.recyclerviewCompany = recyclerviewCompany;
    this.recyclerviewPersonalInfo = recyclerviewPersonalInfo;
    this.recyclerviewSponser = recyclerviewSponser;
    this.recyclerviewVisa = recyclerviewVisa;
    this.txtCompany = txtCompany;
    this.txtDocNumber = txtDocNumber;
    this.txtDocument = txtDocument;
    this.txtPersonalImfo = txtPersonalImfo;
    this.txtPersonalInfoHeader = txtPersonalInfoHeader;
    this.txtSponser = txtSponser;
    this.txtUserName = txtUserName;
    this.txtVisa = txtVisa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from any container, and the
    // result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false; the parent is still given so its layout params are
    // applied to the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_nfc, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind returns the populated binding or throws if the inflated layout lacks a required id.
    return bind(root);
  }

  @NonNull
  public static FragmentNfcBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Every lookup sets id before searching, so a break leaves id holding the failed lookup;
    // checks run in a fixed order, so if both txt_company and txt_visa are missing the error names
    // txt_company.
    missingId: {
      id = R.id.img_profile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.img_signature;
      ImageView imgSignature = ViewBindings.findChildViewById(rootView, id);
      if (imgSignature == null) {
        break missingId;
      }

      id = R.id.lyt_name;
      LinearLayout lytName = ViewBindings.findChildViewById(rootView, id);
      if (lytName == null) {
        break missingId;
      }

      // The root itself is this view; the cast throws ClassCastException if the root is not a
      // LinearLayout, after the first three lookups have passed.
      LinearLayout mainNfcFragmnent = (LinearLayout) rootView;

      id = R.id.main_photo_layout;
      LinearLayout mainPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPhotoLayout == null) {
        break missingId;
      }

      id = R.id.profile_card;
      CardView profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.rcyclerview_document;
      RecyclerView rcyclerviewDocument = ViewBindings.findChildViewById(rootView, id);
      if (rcyclerviewDocument == null) {
        break missingId;
      }

      id = R.id.recyclerview_company;
      RecyclerView recyclerviewCompany = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewCompany == null) {
        break missingId;
      }

      id = R.id.recyclerview_personal_info;
      RecyclerView recyclerviewPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewPersonalInfo == null) {
        break missingId;
      }

      id = R.id.recyclerview_sponser;
      RecyclerView recyclerviewSponser = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSponser == null) {
        break missingId;
      }

      id = R.id.recyclerview_visa;
      RecyclerView recyclerviewVisa = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewVisa == null) {
        break missingId;
      }

      id = R.id.txt_company;
      TextView txtCompany = ViewBindings.findChildViewById(rootView, id);
      if (txtCompany == null) {
        break missingId;
      }

      id = R.id.txt_doc_number;
      TextView txtDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtDocNumber == null) {
        break missingId;
      }

      id = R.id.txt_document;
      TextView txtDocument = ViewBindings.findChildViewById(rootView, id);
      if (txtDocument == null) {
        break missingId;
      }

      id = R.id.txt_personal_imfo;
      TextView txtPersonalImfo = ViewBindings.findChildViewById(rootView, id);
      if (txtPersonalImfo == null) {
        break missingId;
      }

      id = R.id.txt_personal_info_header;
      TextView txtPersonalInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtPersonalInfoHeader == null) {
        break missingId;
      }

      id = R.id.txt_sponser;
      TextView txtSponser = ViewBindings.findChildViewById(rootView, id);
      if (txtSponser == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txt_visa;
      TextView txtVisa = ViewBindings.findChildViewById(rootView, id);
      if (txtVisa == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; rootView is cast again to fill the
      // private root field.
      return new FragmentNfcBinding((LinearLayout) rootView, imgProfile, imgSignature, lytName,
          mainNfcFragmnent, mainPhotoLayout, profileCard, rcyclerviewDocument, recyclerviewCompany,
          recyclerviewPersonalInfo, recyclerviewSponser, recyclerviewVisa, txtCompany, txtDocNumber,
          txtDocument, txtPersonalImfo, txtPersonalInfoHeader, txtSponser, txtUserName, txtVisa);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
