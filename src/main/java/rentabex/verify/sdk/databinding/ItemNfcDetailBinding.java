/*
 * Binds the item_nfc_detail layout: a LinearLayout root with a divider, an inner layout and a pair
 * of text views for a field name and its value. The inflate overloads create the tree and pass its
 * root to bind, which finds the four children in order and builds the binding. bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdk.R;

public final class ItemNfcDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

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
    // Inflates without attaching, then adds the root to parent only when asked; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.item_nfc_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNfcDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception below.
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

      // Reached only when all four lookups succeed; the root is cast to LinearLayout, so a root of
      // another type throws ClassCastException.
      return new ItemNfcDetailBinding((LinearLayout) rootView, divider, lytNfcMain, txtFieldName,
          txtFieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
