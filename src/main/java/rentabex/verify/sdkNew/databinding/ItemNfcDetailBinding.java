/*
 * Gives typed access to the item_nfc_detail layout: a field-name text view, a field-value text
 * view, a divider view and an inner LinearLayout, all under a root LinearLayout. Both inflate
 * methods end in bind, which checks four child IDs in order and throws on the first missing one.
 * Unlike the dialog bindings, the named layout here is a child found by ID, not the root.
 */
package rentabex.verify.sdkNew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdkNew.R;

public final class ItemNfcDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget with the divider ID matches; there is no narrower type for
   * a wrong kind of view to fail against.
   */
  @NonNull
  public final View divider;

  /**
   * Looked up by ID as a child of the root, so a layout without it fails in bind, unlike fields
   * that reuse the root.
   */
  @NonNull
  public final LinearLayout lytNfcMain;

  @NonNull
  public final TextView txtFieldName;

  @NonNull
  public final TextView txtFieldValue;

  private ItemNfcDetailBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout lytNfcMain, @NonNull TextView txtFieldName,
      @NonNull TextView txtFieldValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.lytNfcMain = lytNfcMain;
    this.txtFieldName = txtFieldName;
    this.txtFieldValue = txtFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNfcDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNfcDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that bind receives this row's own root; attaching is done below only on
    // request.
    View root = inflater.inflate(R.layout.item_nfc_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNfcDetailBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. Example: if divider and lyt_nfc_main are found but
    // txt_field_name is not, the message names txt_field_name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lyt_nfc_main;
      LinearLayout lytNfcMain = ViewBindings.findChildViewById(rootView, id);
      if (lytNfcMain == null) {
        break missingId;
      }

      id = R.id.txt_field_name;
      TextView txtFieldName = ViewBindings.findChildViewById(rootView, id);
      if (txtFieldName == null) {
        break missingId;
      }

      id = R.id.txt_field_value;
      TextView txtFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (txtFieldValue == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout, even
      // after all four lookups succeed.
      return new ItemNfcDetailBinding((LinearLayout) rootView, divider, lytNfcMain, txtFieldName,
          txtFieldValue);
    }
    // getResourceName converts the failed ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
