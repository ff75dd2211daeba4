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
 * Binds the dialog_email_phone_confirmation layout; it uses the same child ids as
 * DialogBackBinding, yet each class binds only its own layout.
 */
public final class DialogEmailPhoneConfirmationBinding implements ViewBinding {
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

    @NonNull
    public final LinearLayout mainLayouyt;

    private DialogEmailPhoneConfirmationBinding(@NonNull LinearLayout pRootView,
            @NonNull TextView pBtnNo, @NonNull TextView pBtnYes,
            @NonNull CardView pCardConfirmation, @NonNull TextView pDialogHeader,
            @NonNull TextView pDialogSubtitle, @NonNull LinearLayout pMainLayouyt) {
        this.rootView = pRootView;
        this.btnNo = pBtnNo;
        this.btnYes = pBtnYes;
        this.cardConfirmation = pCardConfirmation;
        this.dialogHeader = pDialogHeader;
        this.dialogSubtitle = pDialogSubtitle;
        this.mainLayouyt = pMainLayouyt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding inflate(@NonNull LayoutInflater pInflater) {
        return inflate(pInflater, null, false);
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding inflate(@NonNull LayoutInflater pInflater,
                                                              @Nullable ViewGroup pParent,
                                                              boolean pAttachToParent) {
        // Inflated unattached so the parent only provides layout params; attaching is left to the
        // branch below.
        View root = pInflater.inflate(R.layout.dialog_email_phone_confirmation, pParent, false);
        // pParent may be null only when pAttachToParent is false; otherwise addView throws a
        // NullPointerException.
        if (pAttachToParent) {
            pParent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEmailPhoneConfirmationBinding bind(@NonNull View pRootView) {
        // Any missing child view breaks out of the block to the error below, with its id.
        int id;
        // Lookups stop at the first missing child, and id then holds that child's id for the error
        // message.
        missingId: {
            id = R.id.btn_no;
            TextView btnNo = ViewBindings.findChildViewById(pRootView, id);
            if (btnNo == null) {
                break missingId;
            }

            id = R.id.btn_yes;
            TextView btnYes = ViewBindings.findChildViewById(pRootView, id);
            if (btnYes == null) {
                break missingId;
            }

            id = R.id.card_confirmation;
            CardView cardConfirmation = ViewBindings.findChildViewById(pRootView, id);
            if (cardConfirmation == null) {
                break missingId;
            }

            id = R.id.dialog_header;
            TextView dialogHeader = ViewBindings.findChildViewById(pRootView, id);
            if (dialogHeader == null) {
                break missingId;
            }

            id = R.id.dialog_subtitle;
            TextView dialogSubtitle = ViewBindings.findChildViewById(pRootView, id);
            if (dialogSubtitle == null) {
                break missingId;
            }

            id = R.id.main_layouyt;
            // main_layouyt is looked up by id under the root; the spelling must match the layout's
            // id exactly or the lookup fails.
            LinearLayout mainLayouyt = ViewBindings.findChildViewById(pRootView, id);
            if (mainLayouyt == null) {
                break missingId;
            }

            // Casting the root requires a LinearLayout; any other root type throws
            // ClassCastException after the children are found.
            return new DialogEmailPhoneConfirmationBinding((LinearLayout) pRootView, btnNo, btnYes,
                    cardConfirmation, dialogHeader, dialogSubtitle, mainLayouyt);
        }
        // Converts the failing id to its resource name so the exception points to the layout entry
        // that is missing.
        String missingId = pRootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
