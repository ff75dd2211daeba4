package rentabex.verify.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rentabex.verify.sdk.R;

/**
 * Binds the bottom_sheet_dialog layout; the root LinearLayout also serves as mainDialogLyt.
 */
public final class BottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout mainDialogLyt;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView txtDialogDesc;

    @NonNull
    public final TextView txtDialogPercentage;

    @NonNull
    public final TextView txtScanning;

    private BottomSheetDialogBinding(@NonNull LinearLayout pRootView,
            @NonNull LinearLayout pMainDialogLyt,
            @NonNull ProgressBar pProgressBar,
            @NonNull TextView pTxtDialogDesc,
            @NonNull TextView pTxtDialogPercentage,
            @NonNull TextView pTxtScanning) {
        this.rootView = pRootView;
        this.mainDialogLyt = pMainDialogLyt;
        this.progressBar = pProgressBar;
        this.txtDialogDesc = pTxtDialogDesc;
        this.txtDialogPercentage = pTxtDialogPercentage;
        this.txtScanning = pTxtScanning;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater pInflater) {
        return inflate(pInflater, null, false);
    }

    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater pInflater,
                                                   @Nullable ViewGroup pParent,
                                                   boolean pAttachToParent) {
        // Inflated unattached so that attaching is done only through the pAttachToParent branch
        // below.
        View root = pInflater.inflate(R.layout.bottom_sheet_dialog, pParent, false);
        // Passing true with a null pParent throws a NullPointerException.
        if (pAttachToParent) {
            pParent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetDialogBinding bind(@NonNull View pRootView) {
        // Any missing child view breaks out of the block to the error below, with its id.
        int id;
        missingId: {
            // mainDialogLyt is the root cast directly; a root of any other type throws
            // ClassCastException before any child lookup.
            LinearLayout mainDialogLyt = (LinearLayout) pRootView;

            id = R.id.progressBar;
            // Views are checked in this order, and the first missing one ends the checks and is
            // the one named in the error.
            ProgressBar progressBar = ViewBindings.findChildViewById(pRootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.txt_dialog_desc;
            TextView txtDialogDesc = ViewBindings.findChildViewById(pRootView, id);
            if (txtDialogDesc == null) {
                break missingId;
            }

            id = R.id.txt_dialog_percentage;
            TextView txtDialogPercentage = ViewBindings.findChildViewById(pRootView, id);
            if (txtDialogPercentage == null) {
                break missingId;
            }

            id = R.id.txt_scanning;
            TextView txtScanning = ViewBindings.findChildViewById(pRootView, id);
            if (txtScanning == null) {
                break missingId;
            }

            return new BottomSheetDialogBinding((LinearLayout) pRootView, mainDialogLyt,
                    progressBar, txtDialogDesc, txtDialogPercentage, txtScanning);
        }
        // The numeric id is turned back into its resource name for a readable message.
        String missingId = pRootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
