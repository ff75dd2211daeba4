/*
 * Binds the dialog_email_phone_confirmation layout to typed fields: a LinearLayout root, a card, a
 * header, a subtitle, btn_yes, btn_no and an inner LinearLayout. Callers inflate through one of
 * the two overloads, or call bind directly on an inflated root. Every path meets in bind, which
 * looks up six ids in order and calls the private constructor only when each one is found. A
 * missing id stops binding at once with a NullPointerException that carries the resource name.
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

import rentabex.verify.sdk.R;

/**
 * Structurally the same as DialogBackBinding, with identical ids and field types; the difference
 * lies in the layout resource that inflate reads.
 */
public final class DialogEmailPhoneConfirmationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnNo;

    @NonNull
    public final TextView btnYes;

    /**
     * Typed as CardView, so the view under card_confirmation must be a CardView or a subclass of
     * it. Otherwise the generic result of findChildViewById fails with ClassCastException at the
     * assignment in bind.
     */
    @NonNull
    public final CardView cardConfirmation;

    @NonNull
    public final TextView dialogHeader;

    @NonNull
    public final TextView dialogSubtitle;

    @NonNull
    public final LinearLayout mainLayouyt;

    private DialogEmailPhoneConfirmationBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnNo, @NonNull TextView btnYes,
            @NonNull CardView cardConfirmation, @NonNull TextView dialogHeader,
            @NonNull TextView dialogSubtitle, @NonNull LinearLayout mainLayouyt) {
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
        return this.rootView;
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is unattached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. The parent is used only to
        // create the root's layout params, and attaching is done separately below.
        View root = inflater.inflate(R.layout.dialog_email_phone_confirmation, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out of the block to the error below, with its id.
        int id;
        missingId: {
            // Each lookup first records its id, and the first failing check breaks out. The error
            // therefore names the earliest missing view in this order: btn_no, btn_yes,
            // card_confirmation, dialog_header, dialog_subtitle, main_layouyt.
            id = R.id.btn_no;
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

            // Reaching this return means all six lookups succeeded. The root cast can still throw
            // ClassCastException if the root is not a LinearLayout.
            return new DialogEmailPhoneConfirmationBinding((LinearLayout) rootView, btnNo, btnYes,
                    cardConfirmation, dialogHeader, dialogSubtitle, mainLayouyt);
        }
        // Runs only after a break. The message reads "Missing required view with ID:" followed by
        // the full resource name, for example one ending in id/btn_yes.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
