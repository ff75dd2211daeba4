/*
 * Binds the views of the activity_select_document layout to typed final fields. These mix platform
 * widgets with CardView, RecyclerView, Spinner and SVGImageView from the AndroidSVG library. The
 * path is the same as in the other binding: the inflate overloads lead to bind, which looks up
 * each child by id in a labelled block and builds the instance only if none is missing. Otherwise
 * it throws a NullPointerException naming the first missing id. layoutMain is the one field not
 * found by lookup: it is the root view itself, so layoutMain and getRoot() return the same object.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caverock.androidsvg.SVGImageView;

import rentabex.verify.sdk.R;

public final class ActivitySelectDocumentBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as layoutMain.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView DocumnetImg;

  @NonNull
  public final CardView country;

  @NonNull
  public final ImageView countryImg;

  @NonNull
  public final Spinner docDropdown;

  @NonNull
  public final SVGImageView dropbox;

  @NonNull
  public final SVGImageView dropbox2;

  @NonNull
  public final SVGImageView dropbox3;

  @NonNull
  public final CardView epasport;

  @NonNull
  public final SVGImageView icon;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imgBackRemove;

  @NonNull
  public final SVGImageView imgCurrentCountry;

  @NonNull
  public final SVGImageView imgSetting;

  @NonNull
  public final LinearLayout langPicker;

  /**
   * Not a child: bind fills it with the root view, so changes made through this field and through
   * getRoot() act on one view.
   */
  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final LinearLayout lytCountry;

  @NonNull
  public final RecyclerView recyclerDocType;

  @NonNull
  public final ImageView resultImg;

  @NonNull
  public final TextView txtChooseDoc;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtLang;

  @NonNull
  public final Button verification;

  @NonNull
  public final CardView view2;

  private ActivitySelectDocumentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView DocumnetImg, @NonNull CardView country, @NonNull ImageView countryImg,
      @NonNull Spinner docDropdown, @NonNull SVGImageView dropbox, @NonNull SVGImageView dropbox2,
      @NonNull SVGImageView dropbox3, @NonNull CardView epasport, @NonNull SVGImageView icon,
      @NonNull ImageView imageArrow, @NonNull ImageView imgBackRemove,
      @NonNull SVGImageView imgCurrentCountry, @NonNull SVGImageView imgSetting,
      @NonNull LinearLayout langPicker, @NonNull RelativeLayout layoutMain,
      @NonNull LinearLayout lytCountry, @NonNull RecyclerView recyclerDocType,
      @NonNull ImageView resultImg, @NonNull TextView txtChooseDoc, @NonNull TextView txtDesc,
      @NonNull TextView txtLang, @NonNull Button verification, @NonNull CardView view2) {
    this.rootView = rootView;
    this.DocumnetImg = DocumnetImg;
    this.country = country;
    this.countryImg = countryImg;
    this.docDropdown = docDropdown;
    this.dropbox = dropbox;
    this.dropbox2 = dropbox2;
    this.dropbox3 = dropbox3;
    this.epasport = epasport;
    this.icon = icon;
    this.imageArrow = imageArrow;
    this.imgBackRemove = imgBackRemove;
    this.imgCurrentCountry = imgCurrentCountry;
    this.imgSetting = imgSetting;
    this.langPicker = langPicker;
    this.layoutMain = layoutMain;
    this.lytCountry = lytCountry;
    this.recyclerDocType = recyclerDocType;
    this.resultImg = resultImg;
    this.txtChooseDoc = txtChooseDoc;
    this.txtDesc = txtDesc;
    this.txtLang = txtLang;
    this.verification = verification;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment the view gets no parent layout params; use the
    // three-argument form when the layout will sit inside an existing ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that root is always this layout's own root, which bind
    // expects; attaching happens below only on request, and a null parent with attachToParent true
    // throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_select_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDocumentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A null result at any step breaks out with id left at the failing lookup, so when several
    // views are missing only the first in this order is named; nothing is built unless the block
    // runs to its return.
    missingId: {
      id = R.id.Documnet_img;
      ImageView DocumnetImg = ViewBindings.findChildViewById(rootView, id);
      if (DocumnetImg == null) {
        break missingId;
      }

      id = R.id.country;
      CardView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.country_img;
      ImageView countryImg = ViewBindings.findChildViewById(rootView, id);
      if (countryImg == null) {
        break missingId;
      }

      id = R.id.docDropdown;
      Spinner docDropdown = ViewBindings.findChildViewById(rootView, id);
      if (docDropdown == null) {
        break missingId;
      }

      id = R.id.dropbox;
      SVGImageView dropbox = ViewBindings.findChildViewById(rootView, id);
      if (dropbox == null) {
        break missingId;
      }

      id = R.id.dropbox2;
      SVGImageView dropbox2 = ViewBindings.findChildViewById(rootView, id);
      if (dropbox2 == null) {
        break missingId;
      }

      id = R.id.dropbox3;
      SVGImageView dropbox3 = ViewBindings.findChildViewById(rootView, id);
      if (dropbox3 == null) {
        break missingId;
      }

      id = R.id.epasport;
      CardView epasport = ViewBindings.findChildViewById(rootView, id);
      if (epasport == null) {
        break missingId;
      }

      id = R.id.icon;
      SVGImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.img_back_remove;
      ImageView imgBackRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgBackRemove == null) {
        break missingId;
      }

      id = R.id.img_current_country;
      SVGImageView imgCurrentCountry = ViewBindings.findChildViewById(rootView, id);
      if (imgCurrentCountry == null) {
        break missingId;
      }

      id = R.id.img_setting;
      SVGImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.lang_picker;
      LinearLayout langPicker = ViewBindings.findChildViewById(rootView, id);
      if (langPicker == null) {
        break missingId;
      }

      // No lookup is done for layoutMain; the root is cast directly, so a root that is not a
      // RelativeLayout fails here with ClassCastException before lyt_country and the later ids are
      // checked.
      RelativeLayout layoutMain = (RelativeLayout) rootView;

      id = R.id.lyt_country;
      LinearLayout lytCountry = ViewBindings.findChildViewById(rootView, id);
      if (lytCountry == null) {
        break missingId;
      }

      id = R.id.recycler_doc_type;
      RecyclerView recyclerDocType = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDocType == null) {
        break missingId;
      }

      id = R.id.result_img;
      ImageView resultImg = ViewBindings.findChildViewById(rootView, id);
      if (resultImg == null) {
        break missingId;
      }

      id = R.id.txt_choose_doc;
      TextView txtChooseDoc = ViewBindings.findChildViewById(rootView, id);
      if (txtChooseDoc == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_lang;
      TextView txtLang = ViewBindings.findChildViewById(rootView, id);
      if (txtLang == null) {
        break missingId;
      }

      id = R.id.verification;
      Button verification = ViewBindings.findChildViewById(rootView, id);
      if (verification == null) {
        break missingId;
      }

      id = R.id.view2;
      CardView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same instance already held in
      // layoutMain.
      return new ActivitySelectDocumentBinding((RelativeLayout) rootView, DocumnetImg, country,
          countryImg, docDropdown, dropbox, dropbox2, dropbox3, epasport, icon, imageArrow,
          imgBackRemove, imgCurrentCountry, imgSetting, langPicker, layoutMain, lytCountry,
          recyclerDocType, resultImg, txtChooseDoc, txtDesc, txtLang, verification, view2);
    }
    // Only a break reaches this point; getResourceName converts the int id into
    // "package:type/entry" text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
