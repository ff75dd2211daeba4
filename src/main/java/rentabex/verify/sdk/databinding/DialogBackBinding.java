/*
 * Binds the dialog_back layout to typed fields: a LinearLayout root, a card, a header, a subtitle,
 * the text views btn_yes and btn_no, and an inner LinearLayout. inflate builds the view tree and
 * hands it to bind. bind finds six children by id in a fixed order and creates the instance
 * through the private constructor only if all of them exist. The first absent id ends the search
 * and is reported by resource name in a NullPointerException.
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
 * The field set and ids match DialogEmailPhoneConfirmationBinding; only the layout resource that
 * inflate loads differs.
 */
public final class DialogBackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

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
     * Found by an id lookup under the root rather than taken from the root itself, unlike
     * mainDialogLyt in BottomSheetDialogBinding.
     */
    @NonNull
    public final LinearLayout mainLayouyt;

    /**
     * Stores references only; bind performs every null check before calling it.
     */
    private DialogBackBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNo,
            @NonNull TextView btnYes, @NonNull CardView cardConfirmation,
            @NonNull TextView dialogHeader, @NonNull TextView dialogSubtitle,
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
        return this.rootView;
    }

    @NonNull
    public static DialogBackBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as inflate(inflater, null, false): the root is unattached and has no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBackBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; attaching happens only in the attachToParent branch below.
        View root = inflater.inflate(R.layout.dialog_back, parent, false);
        // Passing true together with a null parent throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBackBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out of the block to the error below, with its id.
        int id;
        missingId: {
            // The lookup order decides the message. With card_confirmation and dialog_subtitle
            // both absent, id still holds card_confirmation when the break happens.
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

            // The root cast runs only after all six lookups succeed. A root of the wrong type with
            // every child present therefore fails with ClassCastException, not with the
            // missing-view error.
            return new DialogBackBinding((LinearLayout) rootView, btnNo, btnYes, cardConfirmation,
                    dialogHeader, dialogSubtitle, mainLayouyt);
        }
        // id names the view whose lookup just failed, and getResourceName turns it into a
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
