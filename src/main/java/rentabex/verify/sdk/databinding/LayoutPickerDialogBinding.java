/*
 * Holds final references to the views of a dialog layout whose root is a CardView, including a
 * search EditText, a RecyclerView and a FastScroller, so callers use them without lookups. inflate
 * creates the root and passes it to bind. bind casts the root, resolves nine child ids in a fixed
 * order, and builds the instance only if all are found. Otherwise it throws NullPointerException
 * with the first missing id's resource name. rootView and cardViewRoot end up as the same
 * CardView.
 */
package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.futuremind.recyclerviewfastscroll.FastScroller;
import rentabex.verify.sdk.R;

public final class LayoutPickerDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the private rootView; callers may use either this field or getRoot.
   */
  @NonNull
  public final CardView cardViewRoot;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final FastScroller fastscroll;

  @NonNull
  public final ImageView imgClearQuery;

  @NonNull
  public final ImageView imgDismiss;

  @NonNull
  public final RecyclerView recyclerCountryDialog;

  @NonNull
  public final RelativeLayout rlQueryHolder;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView textViewNoresult;

  @NonNull
  public final TextView textViewTitle;

  private LayoutPickerDialogBinding(@NonNull CardView rootView, @NonNull CardView cardViewRoot,
      @NonNull EditText editTextSearch, @NonNull FastScroller fastscroll,
      @NonNull ImageView imgClearQuery, @NonNull ImageView imgDismiss,
      @NonNull RecyclerView recyclerCountryDialog, @NonNull RelativeLayout rlQueryHolder,
      @NonNull RelativeLayout rlTitle, @NonNull TextView textViewNoresult,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardViewRoot = cardViewRoot;
    this.editTextSearch = editTextSearch;
    this.fastscroll = fastscroll;
    this.imgClearQuery = imgClearQuery;
    this.imgDismiss = imgDismiss;
    this.recyclerCountryDialog = recyclerCountryDialog;
    this.rlQueryHolder = rlQueryHolder;
    this.rlTitle = rlTitle;
    this.textViewNoresult = textViewNoresult;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params from parent, while inflate
    // still returns the card itself, which bind requires.
    View root = inflater.inflate(R.layout.layout_picker_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickerDialogBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a CardView fails with ClassCastException before any
    // child lookup.
    CardView cardViewRoot = (CardView) rootView;
    int id;
    // id is updated before every lookup, so after a break it holds the id of the view that was not
    // found, and all later lookups are skipped.
    missingId: {
      id = R.id.editText_search;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.fastscroll;
      // FastScroller comes from the rentabex.futuremind package, so the layout's fastscroll element
      // must be of that class or a subclass.
      FastScroller fastscroll = ViewBindings.findChildViewById(rootView, id);
      if (fastscroll == null) {
        break missingId;
      }

      id = R.id.img_clear_query;
      ImageView imgClearQuery = ViewBindings.findChildViewById(rootView, id);
      if (imgClearQuery == null) {
        break missingId;
      }

      id = R.id.img_dismiss;
      ImageView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = R.id.recycler_countryDialog;
      // A null here means no descendant has this id; a view of another class under the id fails
      // the assignment instead.
      RecyclerView recyclerCountryDialog = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCountryDialog == null) {
        break missingId;
      }

      id = R.id.rl_query_holder;
      RelativeLayout rlQueryHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlQueryHolder == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.textView_noresult;
      TextView textViewNoresult = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoresult == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutPickerDialogBinding((CardView) rootView, cardViewRoot, editTextSearch,
          fastscroll, imgClearQuery, imgDismiss, recyclerCountryDialog, rlQueryHolder, rlTitle,
          textViewNoresult, textViewTitle);
    }
    // getResourceName expands the numeric id to its full resource name, so the message names the
    // layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
