package rentabex.verify.sdk.databinding;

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
import com.caverock.androidsvg.SVGImageView;

import rentabex.verify.sdk.R;

/**
 * Binds the activity_waiting_for_nfc layout; every field is resolved once in bind() and never
 * reassigned, so a field is never null after construction.
 */
public final class ActivityWaitingForNfcBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button ReadNfcBtn;

    @NonNull
    public final SVGImageView backbutton;

    @NonNull
    public final LoaderLayoutBinding customLoader;

    @NonNull
    public final ImageView imageview;

    @NonNull
    public final LottieAnimationView imgBackcrdScan;

    @NonNull
    public final LayoutHeaderBinding layoutHeader;

    @NonNull
    public final RelativeLayout layoutMainNfc;

    @NonNull
    public final LayoutStepViewBinding layoutStepMain;

    @NonNull
    public final SVGImageView logo;

    @NonNull
    public final DialogFailureNfcBinding nfcDialogTurnon;

    @NonNull
    public final SVGImageView nfclogo;

    @NonNull
    public final TextView placeYourDeviceInstructions;

    @NonNull
    public final TextView txtBottomDesc;

    @NonNull
    public final TextView txtSkip;

    @NonNull
    public final TextView txtTapHold;

    private ActivityWaitingForNfcBinding(@NonNull RelativeLayout pRootView,
            @NonNull Button pReadNfcBtn,
            @NonNull SVGImageView pBackbutton,
            @NonNull LoaderLayoutBinding pCustomLoader,
            @NonNull ImageView pImageview,
            @NonNull LottieAnimationView pImgBackcrdScan,
            @NonNull LayoutHeaderBinding pLayoutHeader,
            @NonNull RelativeLayout pLayoutMainNfc,
            @NonNull LayoutStepViewBinding pLayoutStepMain,
            @NonNull SVGImageView pLogo,
            @NonNull DialogFailureNfcBinding pNfcDialogTurnon,
            @NonNull SVGImageView pNfclogo,
            @NonNull TextView pPlaceYourDeviceInstructions,
            @NonNull TextView pTxtBottomDesc,
            @NonNull TextView pTxtSkip,
            @NonNull TextView pTxtTapHold) {
        this.rootView = pRootView;
        this.ReadNfcBtn = pReadNfcBtn;
        this.backbutton = pBackbutton;
        this.customLoader = pCustomLoader;
        this.imageview = pImageview;
        this.imgBackcrdScan = pImgBackcrdScan;
        this.layoutHeader = pLayoutHeader;
        this.layoutMainNfc = pLayoutMainNfc;
        this.layoutStepMain = pLayoutStepMain;
        this.logo = pLogo;
        this.nfcDialogTurnon = pNfcDialogTurnon;
        this.nfclogo = pNfclogo;
        this.placeYourDeviceInstructions = pPlaceYourDeviceInstructions;
        this.txtBottomDesc = pTxtBottomDesc;
        this.txtSkip = pTxtSkip;
        this.txtTapHold = pTxtTapHold;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityWaitingForNfcBinding inflate(@NonNull LayoutInflater pInflater) {
        return inflate(pInflater, null, false);
    }

    @NonNull
    public static ActivityWaitingForNfcBinding inflate(@NonNull LayoutInflater pInflater,
                                                       @Nullable ViewGroup pParent,
                                                       boolean pAttachToParent) {
        // Inflates with attachToRoot false so the root's layout params come from pParent while
        // attaching stays under this method's control.
        View root = pInflater.inflate(R.layout.activity_waiting_for_nfc, pParent, false);
        // pParent is nullable, but passing true with a null parent throws a NullPointerException
        // here.
        if (pAttachToParent) {
            pParent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWaitingForNfcBinding bind(@NonNull View pRootView) {
        // Any missing child view breaks out of the block to the error below, with its id.
        int id;
        // Lookups run in declaration order and stop at the first missing id, so the error names
        // only that first view even when several are missing.
        missingId: {
            id = R.id.ReadNfcBtn;
            Button readNfcBtn = ViewBindings.findChildViewById(pRootView, id);
            if (readNfcBtn == null) {
                break missingId;
            }

            id = R.id.backbutton;
            SVGImageView backbutton = ViewBindings.findChildViewById(pRootView, id);
            if (backbutton == null) {
                break missingId;
            }

            id = R.id.custom_loader;
            // Included layouts are found as plain views and then bound by their own binding class,
            // which checks their children in turn and throws if any is missing.
            View customLoader = ViewBindings.findChildViewById(pRootView, id);
            if (customLoader == null) {
                break missingId;
            }
            LoaderLayoutBinding binding_customLoader = LoaderLayoutBinding.bind(customLoader);

            id = R.id.imageview;
            ImageView imageview = ViewBindings.findChildViewById(pRootView, id);
            if (imageview == null) {
                break missingId;
            }

            id = R.id.img_backcrd_scan;
            LottieAnimationView imgBackcrdScan = ViewBindings.findChildViewById(pRootView, id);
            if (imgBackcrdScan == null) {
                break missingId;
            }

            id = R.id.layout_header;
            View layoutHeader = ViewBindings.findChildViewById(pRootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            LayoutHeaderBinding binding_layoutHeader = LayoutHeaderBinding.bind(layoutHeader);

            // The main NFC layout is the root itself, so it is cast rather than looked up; a root
            // that is not a RelativeLayout fails here with ClassCastException.
            RelativeLayout layoutMainNfc = (RelativeLayout) pRootView;

            id = R.id.layout_step_main;
            View layoutStepMain = ViewBindings.findChildViewById(pRootView, id);
            if (layoutStepMain == null) {
                break missingId;
            }
            LayoutStepViewBinding binding_layoutStepMain = LayoutStepViewBinding.bind(layoutStepMain);

            id = R.id.logo;
            SVGImageView logo = ViewBindings.findChildViewById(pRootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.nfc_dialog_turnon;
            View nfcDialogTurnon = ViewBindings.findChildViewById(pRootView, id);
            if (nfcDialogTurnon == null) {
                break missingId;
            }
            DialogFailureNfcBinding binding_nfcDialogTurnon = DialogFailureNfcBinding.bind(nfcDialogTurnon);

            id = R.id.nfclogo;
            SVGImageView nfclogo = ViewBindings.findChildViewById(pRootView, id);
            if (nfclogo == null) {
                break missingId;
            }

            id = R.id.placeYourDeviceInstructions;
            TextView placeYourDeviceInstructions = ViewBindings.findChildViewById(pRootView, id);
            if (placeYourDeviceInstructions == null) {
                break missingId;
            }

            id = R.id.txt_bottom_desc;
            TextView txtBottomDesc = ViewBindings.findChildViewById(pRootView, id);
            if (txtBottomDesc == null) {
                break missingId;
            }

            id = R.id.txt_skip;
            TextView txtSkip = ViewBindings.findChildViewById(pRootView, id);
            if (txtSkip == null) {
                break missingId;
            }

            id = R.id.txt_tap_hold;
            TextView txtTapHold = ViewBindings.findChildViewById(pRootView, id);
            if (txtTapHold == null) {
                break missingId;
            }

            // The root is cast a second time here; rootView and layoutMainNfc therefore refer to
            // the same view.
            return new ActivityWaitingForNfcBinding((RelativeLayout) pRootView, readNfcBtn,
                    backbutton, binding_customLoader, imageview, imgBackcrdScan, binding_layoutHeader,
                    layoutMainNfc, binding_layoutStepMain, logo, binding_nfcDialogTurnon, nfclogo,
                    placeYourDeviceInstructions, txtBottomDesc, txtSkip, txtTapHold);
        }
        // getResourceName turns the numeric id back into its full resource name, so the message
        // names the view.
        String missingId = pRootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, not as a null return, so callers
        // get a binding with every view present or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
