/*
 * Binds the views of the activity_waiting_for_nfc layout to typed fields, so callers can reach
 * them without their own id lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind checks each required child by id in a fixed order and wraps the four included layouts
 * in their own binding classes. Only then does it call the private constructor, so every field of
 * a returned instance is non-null. The first absent id stops the lookup and is reported by
 * resource name in a NullPointerException.
 */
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
 * Holds one reference per required view, and none of them change after construction. Instances
 * come only from bind, because bind is the sole caller of the private constructor.
 */
public final class ActivityWaitingForNfcBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. For this layout it is the same RelativeLayout
     * object as the public layoutMainNfc field.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button ReadNfcBtn;

    @NonNull
    public final SVGImageView backbutton;

    /**
     * A nested binding, not a view. bind wraps the view found under custom_loader with
     * LoaderLayoutBinding.bind, so that layout's own children are reached through this object.
     */
    @NonNull
    public final LoaderLayoutBinding customLoader;

    @NonNull
    public final ImageView imageview;

    @NonNull
    public final LottieAnimationView imgBackcrdScan;

    /**
     * Like customLoader, this field and layoutStepMain and nfcDialogTurnon hold bindings of
     * included layouts. Each is built from the view found under its include id.
     */
    @NonNull
    public final LayoutHeaderBinding layoutHeader;

    /**
     * Not looked up by id: bind casts the root itself into this field, so this field and getRoot
     * return one and the same view.
     */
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

    /**
     * Only stores references; every null check has already happened in bind before it gets here.
     */
    private ActivityWaitingForNfcBinding(@NonNull RelativeLayout rootView,
            @NonNull Button readNfcBtn,
            @NonNull SVGImageView backbutton,
            @NonNull LoaderLayoutBinding customLoader,
            @NonNull ImageView imageview,
            @NonNull LottieAnimationView imgBackcrdScan,
            @NonNull LayoutHeaderBinding layoutHeader,
            @NonNull RelativeLayout layoutMainNfc,
            @NonNull LayoutStepViewBinding layoutStepMain,
            @NonNull SVGImageView logo,
            @NonNull DialogFailureNfcBinding nfcDialogTurnon,
            @NonNull SVGImageView nfclogo,
            @NonNull TextView placeYourDeviceInstructions,
            @NonNull TextView txtBottomDesc,
            @NonNull TextView txtSkip,
            @NonNull TextView txtTapHold) {
        this.rootView = rootView;
        this.ReadNfcBtn = readNfcBtn;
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

    /**
     * The return type is narrowed from ViewBinding's View to RelativeLayout, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and false, so the root is left unattached and gets no layout params
     * from a parent. The caller must attach it itself.
     */
    @NonNull
    public static ActivityWaitingForNfcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWaitingForNfcBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflates with attachToRoot false so the root's layout params come from parent while
        // attaching stays under this method's control.
        View root = inflater.inflate(R.layout.activity_waiting_for_nfc, parent, false);
        // parent is nullable, but passing true with a null parent throws a NullPointerException
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView. If bind throws, the root has already been added
        // to parent whenever attachToParent was true.
        return bind(root);
    }

    @NonNull
    public static ActivityWaitingForNfcBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out of the block to the error below, with its id.
        int id;
        missingId: {
            // Lookups run in this fixed order, and id always holds the one being tried. If both
            // backbutton and txt_skip are absent, the error names backbutton, because it is
            // reached first.
            id = R.id.ReadNfcBtn;
            Button readNfcBtn = ViewBindings.findChildViewById(rootView, id);
            if (readNfcBtn == null) {
                break missingId;
            }

            id = R.id.backbutton;
            SVGImageView backbutton = ViewBindings.findChildViewById(rootView, id);
            if (backbutton == null) {
                break missingId;
            }

            id = R.id.custom_loader;
            View customLoader = ViewBindings.findChildViewById(rootView, id);
            if (customLoader == null) {
                break missingId;
            }
            // The included layout's root view is handed to its own binding class, which then
            // resolves its children relative to that view.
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

            // This cast throws ClassCastException if the passed root is not a RelativeLayout. The
            // same cast is repeated for the constructor's first argument, so both fields hold one
            // object.
            RelativeLayout layoutMainNfc = (RelativeLayout) rootView;

            id = R.id.layout_step_main;
            View layoutStepMain = ViewBindings.findChildViewById(rootView, id);
            if (layoutStepMain == null) {
                break missingId;
            }
            LayoutStepViewBinding binding_layoutStepMain = LayoutStepViewBinding.bind(layoutStepMain);

            id = R.id.logo;
            SVGImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.nfc_dialog_turnon;
            View nfcDialogTurnon = ViewBindings.findChildViewById(rootView, id);
            if (nfcDialogTurnon == null) {
                break missingId;
            }
            DialogFailureNfcBinding binding_nfcDialogTurnon = DialogFailureNfcBinding.bind(nfcDialogTurnon);

            id = R.id.nfclogo;
            SVGImageView nfclogo = ViewBindings.findChildViewById(rootView, id);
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

            return new ActivityWaitingForNfcBinding((RelativeLayout) rootView, readNfcBtn,
                    backbutton, binding_customLoader, imageview, imgBackcrdScan, binding_layoutHeader,
                    layoutMainNfc, binding_layoutStepMain, logo, binding_nfcDialogTurnon, nfclogo,
                    placeYourDeviceInstructions, txtBottomDesc, txtSkip, txtTapHold);
        }
        // Reached only through a break. getResourceName gives the full package:type/entry name, so
        // the message ends in something like id/txt_tap_hold rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
