/*
 * Binds the views of a header layout, whose root is a LinearLayout, into final fields. inflate
 * produces the root view and hands it to bind. bind resolves three child ids in a fixed order and
 * throws NullPointerException naming the first one not found.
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

import com.caverock.androidsvg.SVGImageView;

import rentabex.verify.sdk.R;

public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SVGImageView imgBack;

  @NonNull
  public final LinearLayout lytHeaderMain;

  @NonNull
  public final TextView txtHelp;

  private LayoutHeaderBinding(@NonNull LinearLayout rootView, @NonNull SVGImageView imgBack,
      @NonNull LinearLayout lytHeaderMain, @NonNull TextView txtHelp) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.lytHeaderMain = lytHeaderMain;
    this.txtHelp = txtHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent: the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_back;
      // findChildViewById returns null when no view below rootView carries the id. A view of a
      // class other than SVGImageView fails this assignment with ClassCastException.
      SVGImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.lyt_header_main;
      LinearLayout lytHeaderMain = ViewBindings.findChildViewById(rootView, id);
      if (lytHeaderMain == null) {
        break missingId;
      }

      id = R.id.txt_help;
      TextView txtHelp = ViewBindings.findChildViewById(rootView, id);
      if (txtHelp == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a wrong root type surfaces as
      // ClassCastException here rather than earlier.
      return new LayoutHeaderBinding((LinearLayout) rootView, imgBack, lytHeaderMain, txtHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
