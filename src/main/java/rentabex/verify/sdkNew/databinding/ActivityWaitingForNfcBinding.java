/*
 * Binds the activity_waiting_for_nfc layout, exposing eleven views, one of which is the root
 * itself, and four included sub-layouts wrapped in their own binding classes. The inflate
 * overloads create the view tree and pass it to bind. bind looks children up by id in a fixed
 * order, hands each included sub-layout's root to that layout's binding class, and takes the root
 * directly as layoutMainNfc. The private constructor runs only when every lookup succeeds; the
 * first missing id ends the search and is reported by its resource name.
 */
package rentabex.verify.sdkNew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import rentabex.verify.sdkNew.R;

public final class ActivityWaitingForNfcBinding implements ViewBinding {
    /**
     * Holds the same object as layoutMainNfc, since bind sets both from the one root view.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button ReadNfcBtn;

    @NonNull
    public final ImageView backbutton;

    /**
     * A binding rather than a raw view, so callers reach the loader's own children through this
     * object's fields instead of searching by id.
     */
    @NonNull
    public final LoaderLayoutBinding customLoader;

    @NonNull
    public final ImageView imageview;

    @NonNull
    public final LottieAnimationView imgBackcrdScan;

    @NonNull
    public final LayoutHeaderBinding layoutHeader;

    /**
     * Not found by a child lookup; bind assigns the root here, so this field and getRoot return
     * the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout layoutMainNfc;

    @NonNull
    public final LayoutStepViewBinding layoutStepMain;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final DialogFailureNfcBinding nfcDialogTurnon;

    @NonNull
    public final ImageView nfclogo;

    @NonNull
    public final TextView placeYourDeviceInstructions;

    @NonNull
    public final TextView txtBottomDesc;

    @NonNull
    public final TextView txtSkip;

    @NonNull
    public final TextView txtTapHold;

    /**
     * Private; bind is the only caller, passing either located views or bindings built from them.
     */
    private ActivityWaitingForNfcBinding(@NonNull RelativeLayout rootView, @NonNull Button ReadNfcBtn,
            @NonNull ImageView backbutton, @NonNull LoaderLayoutBinding customLoader, @NonNull ImageView imageview,
            @NonNull LottieAnimationView imgBackcrdScan, @NonNull LayoutHeaderBinding layoutHeader,
            @NonNull RelativeLayout layoutMainNfc, @NonNull LayoutStepViewBinding layoutStepMain,
            @NonNull ImageView logo, @NonNull DialogFailureNfcBinding nfcDialogTurnon, @NonNull ImageView nfclogo,
            @NonNull TextView placeYourDeviceInstructions, @NonNull TextView txtBottomDesc, @NonNull TextView txtSkip,
            @NonNull TextView txtTapHold) {
        this.rootView = rootView;
        this.ReadNfcBtn = ReadNfcBtn;
        this.backbutton = backbutton;
        this.customLoader = customLoader;
        this.imageview = imageview;
        this.imgBackcrdScan = imgBackcrdScan;
        this.layoutHeader = layoutHeader;
        this.layoutMainNfc = layoutMainNfc;
        this.layoutStepMain = layoutStepMain;
        this.logo = logo;
        this.nfcDialogTurnon = nfcDialogTurnon;
        this.nfclogo = nfclogo;
        this.placeYourDeviceInstructions = placeYourDeviceInstructions;
        this.txtBottomDesc = txtBottomDesc;
        this.txtSkip = txtSkip;
        this.txtTapHold = txtTapHold;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWaitingForNfcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWaitingForNfcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; attaching happens in the addView below, which
        // throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_waiting_for_nfc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWaitingForNfcBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.ReadNfcBtn;
            Button ReadNfcBtn = ViewBindings.findChildViewById(rootView, id);
            if (ReadNfcBtn == null) {
                break missingId;
            }

            id = R.id.backbutton;
            ImageView backbutton = ViewBindings.findChildViewById(rootView, id);
            if (backbutton == null) {
                break missingId;
            }

            id = R.id.custom_loader;
            // Found as a plain View because only the include's id is known at this level;
            // LoaderLayoutBinding.bind then resolves the included layout's own children.
            View customLoader = ViewBindings.findChildViewById(rootView, id);
            if (customLoader == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so whatever it does with a
            // malformed loader layout happens before imageview and later ids are checked.
            LoaderLayoutBinding binding_customLoader = LoaderLayoutBinding.bind(customLoader);

            id = R.id.imageview;
            ImageView imageview = ViewBindings.findChildViewById(rootView, id);
            if (imageview == null) {
                break missingId;
            }

            id = R.id.img_backcrd_scan;
            LottieAnimationView imgBackcrdScan = ViewBindings.findChildViewById(rootView, id);
            if (imgBackcrdScan == null) {
                break missingId;
            }

            id = R.id.layout_header;
            View layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            LayoutHeaderBinding binding_layoutHeader = LayoutHeaderBinding.bind(layoutHeader);

            // Cast directly with no null check, because findChildViewById only searches
            // descendants and would never return the root; a root of another type throws
            // ClassCastException here, before the later lookups.
            RelativeLayout layoutMainNfc = (RelativeLayout) rootView;

            id = R.id.layout_step_main;
            View layoutStepMain = ViewBindings.findChildViewById(rootView, id);
            if (layoutStepMain == null) {
                break missingId;
            }
            LayoutStepViewBinding binding_layoutStepMain = LayoutStepViewBinding.bind(layoutStepMain);

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.nfc_dialog_turnon;
            View nfcDialogTurnon = ViewBindings.findChildViewById(rootView, id);
            if (nfcDialogTurnon == null) {
                break missingId;
            }
            // Bound eagerly like the other includes; bind sets no visibility, so showing or hiding
            // this included dialog is left to the caller.
            DialogFailureNfcBinding binding_nfcDialogTurnon = DialogFailureNfcBinding.bind(nfcDialogTurnon);

            id = R.id.nfclogo;
            ImageView nfclogo = ViewBindings.findChildViewById(rootView, id);
            if (nfclogo == null) {
                break missingId;
            }

            id = R.id.placeYourDeviceInstructions;
            TextView placeYourDeviceInstructions = ViewBindings.findChildViewById(rootView, id);
            if (placeYourDeviceInstructions == null) {
                break missingId;
            }

            id = R.id.txt_bottom_desc;
            TextView txtBottomDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtBottomDesc == null) {
                break missingId;
            }

            id = R.id.txt_skip;
            TextView txtSkip = ViewBindings.findChildViewById(rootView, id);
            if (txtSkip == null) {
                break missingId;
            }

            id = R.id.txt_tap_hold;
            TextView txtTapHold = ViewBindings.findChildViewById(rootView, id);
            if (txtTapHold == null) {
                break missingId;
            }

            // rootView is cast again here, so the private rootView and the public layoutMainNfc
            // end up as one object.
            return new ActivityWaitingForNfcBinding((RelativeLayout) rootView, ReadNfcBtn, backbutton,
                    binding_customLoader, imageview, imgBackcrdScan, binding_layoutHeader, layoutMainNfc,
                    binding_layoutStepMain, logo, binding_nfcDialogTurnon, nfclogo, placeYourDeviceInstructions,
                    txtBottomDesc, txtSkip, txtTapHold);
        }
        // Example: if txt_skip is the first absent id, all four nested bindings have already been
        // built, id holds R.id.txt_skip, and the message ends with its package:id/txt_skip name;
        // txt_tap_hold is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
