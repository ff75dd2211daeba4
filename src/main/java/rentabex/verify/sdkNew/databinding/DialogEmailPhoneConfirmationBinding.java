/*
 * Binds the dialog_email_phone_confirmation layout to fields for a confirmation card, header,
 * subtitle, two TextViews exposed as btnNo and btnYes, and an inner LinearLayout. It uses the same
 * six ids, lookup order and field types as DialogBackBinding; only the inflated layout differs.
 * The inflate overloads build the tree and pass it to bind. bind constructs the object once all
 * six children are found and otherwise throws NullPointerException naming the first missing id.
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

public final class DialogEmailPhoneConfirmationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A TextView, not a Button; whatever acts on a press is set on it by the caller.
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
     * Located by id under the root, so it is a different view from rootView.
     */
    @NonNull
    public final LinearLayout mainLayouyt;

    /**
     * Private; bind is the sole caller and supplies only non-null views.
     */
    private DialogEmailPhoneConfirmationBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNo,
            @NonNull TextView btnYes, @NonNull CardView cardConfirmation, @NonNull TextView dialogHeader,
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
        return rootView;
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no container layout params are generated and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent with attach false lets the inflater size the root from the parent's
        // params; attaching is done by the addView below, which throws if attachToParent is true
        // and parent is null.
        View root = inflater.inflate(R.layout.dialog_email_phone_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.btn_no;
            // findChildViewById looks only at views below rootView, so each of these ids must
            // belong to a descendant.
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

            // Casting rootView last means a root of another type throws ClassCastException only
            // after all six lookups have succeeded.
            return new DialogEmailPhoneConfirmationBinding((LinearLayout) rootView, btnNo, btnYes, cardConfirmation,
                    dialogHeader, dialogSubtitle, mainLayouyt);
        }
        // Example: if dialog_subtitle is the first absent id, the five earlier lookups succeeded,
        // id holds R.id.dialog_subtitle, and the message ends with its package:id/dialog_subtitle
        // name; main_layouyt is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
