/*
 * Binds the bottom_sheet_dialog layout, a LinearLayout root with a progress bar and three text
 * views, to typed fields. Both inflate overloads end in bind, which checks four children by id in
 * order. It calls the private constructor only when all four are present; otherwise the first
 * missing id is reported by name in a NullPointerException. The root itself fills two fields: the
 * private rootView and the public mainDialogLyt.
 */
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
 * Instances are created only by bind, because the constructor is private and bind is its only
 * caller.
 */
public final class BottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as the root returned by getRoot. bind assigns it by casting the root, not by
     * an id lookup.
     */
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

    private BottomSheetDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout mainDialogLyt,
            @NonNull ProgressBar progressBar,
            @NonNull TextView txtDialogDesc,
            @NonNull TextView txtDialogPercentage,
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
        return this.rootView;
    }

    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root is neither attached nor given layout params from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflated unattached so that attaching is done only through the attachToParent branch
        // below.
        View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
        // Passing true with a null parent throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetDialogBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out of the block to the error below, with its id.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException rather than with the missing-view error.
            LinearLayout mainDialogLyt = (LinearLayout) rootView;

            // Checked in the order progressBar, txt_dialog_desc, txt_dialog_percentage,
            // txt_scanning. id keeps the last one tried, so if only the last two are absent the
            // message names txt_dialog_percentage.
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

            return new BottomSheetDialogBinding((LinearLayout) rootView, mainDialogLyt,
                    progressBar, txtDialogDesc, txtDialogPercentage, txtScanning);
        }
        // Reached only through a break, when id holds the absent view. The resource name makes the
        // message readable, ending in for example id/txt_scanning.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
