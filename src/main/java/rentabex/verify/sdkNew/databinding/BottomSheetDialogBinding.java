/*
 * Binds the bottom_sheet_dialog layout, whose LinearLayout root doubles as mainDialogLyt, together
 * with a progress bar and three text views. Both inflate overloads pass the inflated tree to bind.
 * bind casts the root first, then looks up the four children by id, stopping at the first missing
 * one and reporting it by resource name.
 */
package rentabex.verify.sdkNew.databinding;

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

import rentabex.verify.sdkNew.R;

public final class BottomSheetDialogBinding implements ViewBinding {
    /**
     * Same object as mainDialogLyt; bind fills both from the root.
     */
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

    private BottomSheetDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainDialogLyt,
            @NonNull ProgressBar progressBar, @NonNull TextView txtDialogDesc, @NonNull TextView txtDialogPercentage,
            @NonNull TextView txtScanning) {
        this.rootView = rootView;
        this.mainDialogLyt = mainDialogLyt;
        this.progressBar = progressBar;
        this.txtDialogDesc = txtDialogDesc;
        this.txtDialogPercentage = txtDialogPercentage;
        this.txtScanning = txtScanning;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no container layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater uses parent only for layout params; the addView below attaches it and needs
        // a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetDialogBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            // Cast before any lookup, so a root of another type throws ClassCastException at once;
            // no id check is made for the root because findChildViewById skips the root itself.
            LinearLayout mainDialogLyt = (LinearLayout) rootView;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.txt_dialog_desc;
            TextView txtDialogDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtDialogDesc == null) {
                break missingId;
            }

            id = R.id.txt_dialog_percentage;
            TextView txtDialogPercentage = ViewBindings.findChildViewById(rootView, id);
            if (txtDialogPercentage == null) {
                break missingId;
            }

            id = R.id.txt_scanning;
            TextView txtScanning = ViewBindings.findChildViewById(rootView, id);
            if (txtScanning == null) {
                break missingId;
            }

            // rootView is cast a second time, so the private rootView and mainDialogLyt refer to
            // one LinearLayout.
            return new BottomSheetDialogBinding((LinearLayout) rootView, mainDialogLyt, progressBar, txtDialogDesc,
                    txtDialogPercentage, txtScanning);
        }
        // Example: if progressBar is missing, id is R.id.progressBar and the message carries its
        // package:id/progressBar name; txt_dialog_desc and the later ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
