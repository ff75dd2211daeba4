/*
 * Binds the dialog_back layout: a LinearLayout root holding a confirmation card, a header and
 * subtitle, two TextViews exposed as btnNo and btnYes, and an inner LinearLayout. The inflate
 * overloads build the tree and hand it to bind. bind looks up all six children by id in order and
 * builds the object only when each one is found. If one is missing, bind throws
 * NullPointerException naming that id.
 */
package rentabex.verify.sdkNew.databinding;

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

import rentabex.verify.sdkNew.R;

public final class DialogBackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Plain TextViews rather than Buttons; any click handling is attached to them by the caller.
     */
    @NonNull
    public final TextView btnNo;

    @NonNull
    public final TextView btnYes;

    @NonNull
    public final CardView cardConfirmation;

    @NonNull
    public final TextView dialogHeader;

    @NonNull
    public final TextView dialogSubtitle;

    /**
     * Found by id as a child, separate from the root; bind never assigns rootView to this field.
     */
    @NonNull
    public final LinearLayout mainLayouyt;

    /**
     * Private; bind calls it only after all six lookups return non-null views.
     */
    private DialogBackBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNo, @NonNull TextView btnYes,
            @NonNull CardView cardConfirmation, @NonNull TextView dialogHeader, @NonNull TextView dialogSubtitle,
            @NonNull LinearLayout mainLayouyt) {
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.cardConfirmation = cardConfirmation;
        this.dialogHeader = dialogHeader;
        this.dialogSubtitle = dialogSubtitle;
        this.mainLayouyt = mainLayouyt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params are applied and the view is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only to derive layout params; the addView below does the attaching and
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_back, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBackBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.btn_no;
            // findChildViewById searches descendants of rootView only, so btn_no must lie below
            // the root, not be the root.
            TextView btnNo = ViewBindings.findChildViewById(rootView, id);
            if (btnNo == null) {
                break missingId;
            }

            id = R.id.btn_yes;
            TextView btnYes = ViewBindings.findChildViewById(rootView, id);
            if (btnYes == null) {
                break missingId;
            }

            id = R.id.card_confirmation;
            CardView cardConfirmation = ViewBindings.findChildViewById(rootView, id);
            if (cardConfirmation == null) {
                break missingId;
            }

            id = R.id.dialog_header;
            TextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
            if (dialogHeader == null) {
                break missingId;
            }

            id = R.id.dialog_subtitle;
            TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogSubtitle == null) {
                break missingId;
            }

            id = R.id.main_layouyt;
            LinearLayout mainLayouyt = ViewBindings.findChildViewById(rootView, id);
            if (mainLayouyt == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds, so a wrong root type surfaces as
            // ClassCastException, not as the missing-view error.
            return new DialogBackBinding((LinearLayout) rootView, btnNo, btnYes, cardConfirmation, dialogHeader,
                    dialogSubtitle, mainLayouyt);
        }
        // Example: if card_confirmation is the first absent id, btn_no and btn_yes were found, id
        // holds R.id.card_confirmation, and the message ends with its package:id/card_confirmation
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
