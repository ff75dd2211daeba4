/*
 * Holds typed references to the views of the fragment_scanning layout. inflate creates the view
 * tree and passes it to bind. bind looks up every required child by id, in a fixed sequence, and
 * then builds the instance through the private constructor. A missing child ends bind with a
 * NullPointerException naming that child's resource. The top LinearLayout is both the value
 * getRoot returns and the mainScanningFragmnent field.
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

public final class FragmentScanningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ImageView imgBackPage;

  @NonNull
  public final ImageView imgFrontPage;

  @NonNull
  public final LinearLayout lytName;

  @NonNull
  public final LinearLayout mainPhotoLayout;

  @NonNull
  public final LinearLayout mainScanningFragmnent;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RecyclerView recyclerviewPersonalInfo;

  @NonNull
  public final ImageView testImg;

  @NonNull
  public final TextView txtCountryCode;

  @NonNull
  public final TextView txtDocScan;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtPersonalInfo;

  /**
   * Only bind calls this, once every argument has been found; nothing is checked here.
   */
  private FragmentScanningBinding(@NonNull LinearLayout rootView, @NonNull CardView cardImage,
      @NonNull ImageView imgBackPage, @NonNull ImageView imgFrontPage, @NonNull LinearLayout lytName,
      @NonNull LinearLayout mainPhotoLayout, @NonNull LinearLayout mainScanningFragmnent,
      @NonNull ImageView profileImage, @NonNull RecyclerView recyclerviewPersonalInfo,
      @NonNull ImageView testImg, @NonNull TextView txtCountryCode, @NonNull TextView txtDocScan,
      @NonNull TextView txtName, @NonNull TextView txtPersonalInfo) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.imgBackPage = imgBackPage;
    this.imgFrontPage = imgFrontPage;
    this.lytName = lytName;
    this.mainPhotoLayout = mainPhotoLayout;
    this.mainScanningFragmnent = mainScanningFragmnent;
    this.profileImage = profileImage;
    this.recyclerviewPersonalInfo = recyclerviewPersonalInfo;
    this.testImg = testImg;
    this.txtCountryCode = txtCountryCode;
    this.txtDocScan = txtDocScan;
    this.txtName = txtName;
    this.txtPersonalInfo = txtPersonalInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the layout are not applied and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted; the parent is used only to build the
    // root's layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_scanning, parent, false);
    // A true flag with a null parent fails at addView, so callers pass a container whenever they
    // ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanningBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is assigned before each search, so after a break it still holds the id of the first view
    // not found; later views are not searched at all.
    missingId: {
      id = R.id.card_image;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.img_back_page;
      ImageView imgBackPage = ViewBindings.findChildViewById(rootView, id);
      if (imgBackPage == null) {
        break missingId;
      }

      id = R.id.img_front_page;
      ImageView imgFrontPage = ViewBindings.findChildViewById(rootView, id);
      if (imgFrontPage == null) {
        break missingId;
      }

      id = R.id.lyt_name;
      LinearLayout lytName = ViewBindings.findChildViewById(rootView, id);
      if (lytName == null) {
        break missingId;
      }

      id = R.id.main_photo_layout;
      LinearLayout mainPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPhotoLayout == null) {
        break missingId;
      }

      // Taken directly from the root with a cast, which throws ClassCastException if the root is
      // not a LinearLayout; this happens after the five earlier lookups succeed.
      LinearLayout mainScanningFragmnent = (LinearLayout) rootView;

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recyclerview_personal_info;
      RecyclerView recyclerviewPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewPersonalInfo == null) {
        break missingId;
      }

      id = R.id.test_img;
      ImageView testImg = ViewBindings.findChildViewById(rootView, id);
      if (testImg == null) {
        break missingId;
      }

      id = R.id.txt_country_code;
      TextView txtCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCountryCode == null) {
        break missingId;
      }

      id = R.id.txt_doc_scan;
      TextView txtDocScan = ViewBindings.findChildViewById(rootView, id);
      if (txtDocScan == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_personal_info;
      TextView txtPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtPersonalInfo == null) {
        break missingId;
      }

      // Reached only if all twelve lookups returned non-null views.
      return new FragmentScanningBinding((LinearLayout) rootView, cardImage, imgBackPage,
          imgFrontPage, lytName, mainPhotoLayout, mainScanningFragmnent, profileImage,
          recyclerviewPersonalInfo, testImg, txtCountryCode, txtDocScan, txtName, txtPersonalInfo);
    }
    // Runs only after a break; the resource name, in package:type/entry form, makes the failing id
    // readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
