/*
 * Holds final references to the five child views of a tile layout rooted in a RelativeLayout.
 * inflate yields the root and passes it to bind, which resolves the children in a fixed order.
 * bind returns an instance only when all of them exist; otherwise the first id not found is
 * reported by resource name in a NullPointerException.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdk.R;

public final class LayoutRecyclerCountryTileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFlag;

  @NonNull
  public final LinearLayout linearFlagHolder;

  @NonNull
  public final View preferenceDivider;

  @NonNull
  public final TextView textViewCode;

  @NonNull
  public final TextView textViewCountryName;

  private LayoutRecyclerCountryTileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageFlag, @NonNull LinearLayout linearFlagHolder,
      @NonNull View preferenceDivider, @NonNull TextView textViewCode,
      @NonNull TextView textViewCountryName) {
    this.rootView = rootView;
    this.imageFlag = imageFlag;
    this.linearFlagHolder = linearFlagHolder;
    this.preferenceDivider = preferenceDivider;
    this.textViewCode = textViewCode;
    this.textViewCountryName = textViewCountryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerCountryTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the tile gets default layout params rather than ones built for a
    // container, and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerCountryTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate, so the returned view is always the tile root,
    // even when it is added to parent below.
    View root = inflater.inflate(R.layout.layout_recycler_country_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerCountryTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_flag;
      ImageView imageFlag = ViewBindings.findChildViewById(rootView, id);
      if (imageFlag == null) {
        break missingId;
      }

      id = R.id.linear_flag_holder;
      LinearLayout linearFlagHolder = ViewBindings.findChildViewById(rootView, id);
      if (linearFlagHolder == null) {
        break missingId;
      }

      id = R.id.preferenceDivider;
      // Typed as plain View, so any view class under this id is accepted; only its absence, a null
      // from findChildViewById, stops binding.
      View preferenceDivider = ViewBindings.findChildViewById(rootView, id);
      if (preferenceDivider == null) {
        break missingId;
      }

      id = R.id.textView_code;
      TextView textViewCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewCode == null) {
        break missingId;
      }

      id = R.id.textView_countryName;
      TextView textViewCountryName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountryName == null) {
        break missingId;
      }

      // The root is cast only here, after all children resolve, so a non-RelativeLayout root
      // throws ClassCastException at this point.
      return new LayoutRecyclerCountryTileBinding((RelativeLayout) rootView, imageFlag,
          linearFlagHolder, preferenceDivider, textViewCode, textViewCountryName);
    }
    // Reached only by a break, when id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
