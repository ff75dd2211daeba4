/*
 * Gives typed access to the fragment_nfc layout: profile and signature images, a profile card,
 * name and photo containers, five RecyclerViews and nine text views, all under a root
 * LinearLayout. A caller gets an instance from inflate, which always passes through bind, or from
 * bind on a root that is already inflated. bind resolves eighteen child IDs in a fixed order and
 * throws on the first one that is missing, so every field of a returned binding is non-null. The
 * binding only finds views; setting adapters, layout managers, text or images is left to the code
 * that holds it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdkNew.R;

public final class FragmentNfcBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as mainNfcFragmnent; both names refer to one view.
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
   * Taken directly from the root in bind, not found by ID, so it cannot cause the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout mainNfcFragmnent;

  @NonNull
  public final LinearLayout mainPhotoLayout;

  @NonNull
  public final CardView profileCard;

  /**
   * The five RecyclerView fields come back without adapters or layout managers from this class;
   * the caller must configure them before they show items.
   */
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
   * Private; bind is the only caller and passes views that are all already checked for null.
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
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; with true the inflater would return the
    // parent, which bind would then treat as the root.
    View root = inflater.inflate(R.layout.fragment_nfc, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNfcBinding bind(@NonNull View rootView) {
    // Stays at the ID of the lookup in progress; a break leaves it there for the error message
    // below.
    int id;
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

      // Casting here fails with ClassCastException if the root is not a LinearLayout, even when
      // the earlier lookups have succeeded.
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

      // Reached only after all eighteen lookups succeed; the root is cast again so that it matches
      // the rootView field type.
      return new FragmentNfcBinding((LinearLayout) rootView, imgProfile, imgSignature, lytName,
          mainNfcFragmnent, mainPhotoLayout, profileCard, rcyclerviewDocument, recyclerviewCompany,
          recyclerviewPersonalInfo, recyclerviewSponser, recyclerviewVisa, txtCompany, txtDocNumber,
          txtDocument, txtPersonalImfo, txtPersonalInfoHeader, txtSponser, txtUserName, txtVisa);
    }
    // Example: if the first seventeen lookups succeed and txt_visa is absent, id equals
    // R.id.txt_visa and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
