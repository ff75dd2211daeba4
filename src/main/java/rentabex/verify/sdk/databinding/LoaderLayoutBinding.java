/*
 * Binds the loader_layout view tree to typed fields through the same inflate-then-bind path.
 * inflate produces the root, and bind looks up the two child views by id, throwing if either is
 * absent.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdk.R;

public final class LoaderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgLoader;

  /**
   * Not a separate child: bind assigns the root itself here, so loaderContainer and getRoot return
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout loaderContainer;

  @NonNull
  public final TextView txtValidating;

  private LoaderLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLoader,
      @NonNull FrameLayout loaderContainer, @NonNull TextView txtValidating) {
    this.rootView = rootView;
    this.imgLoader = imgLoader;
    this.loaderContainer = loaderContainer;
    this.txtValidating = txtValidating;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, so bind gets the layout root. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.loader_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.img_loader;
      ImageView imgLoader = ViewBindings.findChildViewById(rootView, id);
      if (imgLoader == null) {
        break missingId;
      }

      // This needs no lookup, so it can never trigger the missing-view error; the cast requires
      // the layout root to be a FrameLayout.
      FrameLayout loaderContainer = (FrameLayout) rootView;

      id = R.id.txt_validating;
      TextView txtValidating = ViewBindings.findChildViewById(rootView, id);
      if (txtValidating == null) {
        break missingId;
      }

      return new LoaderLayoutBinding((FrameLayout) rootView, imgLoader, loaderContainer,
          txtValidating);
    }
    // id is img_loader's or txt_validating's, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
