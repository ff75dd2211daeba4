/*
 * Binds the item_select_document layout, which has a LinearLayout root holding cards, two SVG
 * image views, an inner layout and a document-type label. Inflation creates the tree and passes
 * its root to bind. bind finds each of the six children by id in a fixed order and gives them to
 * the private constructor, or throws a NullPointerException naming the first id it cannot find.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caverock.androidsvg.SVGImageView;

import rentabex.verify.sdk.R;

public final class ItemSelectDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardIconBack;

  /**
   * Declared as the AndroidSVG library's SVGImageView, so the lookup result is cast to that class;
   * a plain ImageView with this id would fail with ClassCastException.
   */
  @NonNull
  public final SVGImageView imgEpassport;

  @NonNull
  public final SVGImageView itemCheck;

  @NonNull
  public final LinearLayout itemLyout;

  @NonNull
  public final CardView mainDocItem;

  @NonNull
  public final TextView txtDocType;

  /**
   * Only bind calls this, after all six children have been found.
   */
  private ItemSelectDocumentBinding(@NonNull LinearLayout rootView, @NonNull CardView cardIconBack,
      @NonNull SVGImageView imgEpassport, @NonNull SVGImageView itemCheck,
      @NonNull LinearLayout itemLyout, @NonNull CardView mainDocItem, @NonNull TextView txtDocType) {
    this.rootView = rootView;
    this.cardIconBack = cardIconBack;
    this.imgEpassport = imgEpassport;
    this.itemCheck = itemCheck;
    this.itemLyout = itemLyout;
    this.mainDocItem = mainDocItem;
    this.txtDocType = txtDocType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching is a separate step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectDocumentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.card_icon_back;
      CardView cardIconBack = ViewBindings.findChildViewById(rootView, id);
      if (cardIconBack == null) {
        break missingId;
      }

      id = R.id.img_epassport;
      SVGImageView imgEpassport = ViewBindings.findChildViewById(rootView, id);
      if (imgEpassport == null) {
        break missingId;
      }

      id = R.id.item_check;
      SVGImageView itemCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemCheck == null) {
        break missingId;
      }

      id = R.id.item_lyout;
      LinearLayout itemLyout = ViewBindings.findChildViewById(rootView, id);
      if (itemLyout == null) {
        break missingId;
      }

      id = R.id.main_doc_item;
      CardView mainDocItem = ViewBindings.findChildViewById(rootView, id);
      if (mainDocItem == null) {
        break missingId;
      }

      id = R.id.txt_doc_type;
      TextView txtDocType = ViewBindings.findChildViewById(rootView, id);
      if (txtDocType == null) {
        break missingId;
      }

      // The root is found by a cast, not by a lookup, because findChildViewById searches only the
      // descendants.
      return new ItemSelectDocumentBinding((LinearLayout) rootView, cardIconBack, imgEpassport,
          itemCheck, itemLyout, mainDocItem, txtDocType);
    }
    // Converts the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
