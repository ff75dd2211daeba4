/*
 * Holds typed references to the views of the liveness_activity_main screen, whose root is a
 * RelativeLayout. These include a camera PreviewView, two custom views from rentabex.mv.liveness,
 * cards, status texts and images, plus nested bindings for the included header and step layouts.
 * inflate inflates the layout with its root kept unattached and passes that root to bind. bind
 * looks up each required view in a fixed chain, delegates the two included layouts to
 * LayoutHeaderBinding.bind and LayoutStepViewBinding.bind, and builds the binding only when
 * everything is present. Any missing view ends the chain with a NullPointerException naming its
 * ID, so a returned binding has every field non-null.
 */
package rentabex.verify.sdkNew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import rentabex.mv.liveness.CoverView;
import rentabex.mv.liveness.RectView;
import rentabex.verify.sdkNew.R;

/**
 * Every field is final and set once by the private constructor, so a binding always points at the
 * views of the one root it was built from. To bind a new inflation, call inflate or bind again
 * rather than reusing an old instance.
 */
public final class LivenessActivityMainBinding implements ViewBinding {
    @NonNull
    public final CardView btnRescanningDocuments;
    @NonNull
    public final CardView cardPressDesc;
    @NonNull
    public final CardView cardStartDesc;
    @NonNull
    public final LinearLayout coverMainView;
    /**
     * Typed as the concrete CoverView class, so callers reach its own methods without casting.
     */
    @NonNull
    public final CoverView coverView;
    /**
     * A LottieAnimationView rather than a plain ImageView, so callers get Lottie's animation API
     * on this view directly.
     */
    @NonNull
    public final LottieAnimationView imgScanComplete;
    @NonNull
    public final ImageView imgScanFail;
    @NonNull
    public final ImageView imgStartRecording;
    /**
     * Nested bindings for the included layouts. Their child views are reached through these
     * objects, for example layoutHeader.imgBack or layoutStepMain.txtStep1, not through fields of
     * this class.
     */
    @NonNull
    public final LayoutHeaderBinding layoutHeader;
    @NonNull
    public final LayoutStepViewBinding layoutStepMain;
    @NonNull
    public final LinearLayout lyoutScanFail;
    /**
     * Typed FrameLayout, unlike the LinearLayout containers. The layout must declare
     * lyt_bottom_main as a FrameLayout, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout lytBottomMain;
    @NonNull
    public final LinearLayout lytStartRecording;
    @NonNull
    public final LinearLayout lytTopView;
    @NonNull
    public final LinearLayout lyutSucess;
    @NonNull
    public final LinearLayout overlayMainLayout;
    /**
     * Bound as androidx.camera.view.PreviewView, so callers get its CameraX API without a cast.
     */
    @NonNull
    public final PreviewView preview;
    @NonNull
    public final RectView rectView;
    /**
     * Private and exposed only through getRoot. Its class is fixed by the RelativeLayout cast at
     * the end of bind.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView txtError3;
    @NonNull
    public final TextView txtPressDesc;
    @NonNull
    public final TextView txtRescanningDocuments;
    @NonNull
    public final TextView txtScanCompleted;
    @NonNull
    public final TextView txtScanFail;
    @NonNull
    public final TextView txtStartRecording;
    @NonNull
    public final TextView txtStartRecordingDesc2;
    @NonNull
    public final TextView txtTakeSelfie;

    /**
     * Private, so instances come only from bind, which has checked every argument for null before
     * calling it.
     */
    private LivenessActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnRescanningDocuments, @NonNull CardView cardPressDesc, @NonNull CardView cardStartDesc, @NonNull LinearLayout coverMainView, @NonNull CoverView coverView, @NonNull LottieAnimationView imgScanComplete, @NonNull ImageView imgScanFail, @NonNull ImageView imgStartRecording, @NonNull LayoutHeaderBinding layoutHeader, @NonNull LayoutStepViewBinding layoutStepMain, @NonNull LinearLayout lyoutScanFail, @NonNull FrameLayout lytBottomMain, @NonNull LinearLayout lytStartRecording, @NonNull LinearLayout lytTopView, @NonNull LinearLayout lyutSucess, @NonNull LinearLayout overlayMainLayout, @NonNull PreviewView preview, @NonNull RectView rectView, @NonNull TextView txtError3, @NonNull TextView txtPressDesc, @NonNull TextView txtRescanningDocuments, @NonNull TextView txtScanCompleted, @NonNull TextView txtScanFail, @NonNull TextView txtStartRecording, @NonNull TextView txtStartRecordingDesc2, @NonNull TextView txtTakeSelfie) {
        this.rootView = rootView;
        this.btnRescanningDocuments = btnRescanningDocuments;
        this.cardPressDesc = cardPressDesc;
        this.cardStartDesc = cardStartDesc;
        this.coverMainView = coverMainView;
        this.coverView = coverView;
        this.imgScanComplete = imgScanComplete;
        this.imgScanFail = imgScanFail;
        this.imgStartRecording = imgStartRecording;
        this.layoutHeader = layoutHeader;
        this.layoutStepMain = layoutStepMain;
        this.lyoutScanFail = lyoutScanFail;
        this.lytBottomMain = lytBottomMain;
        this.lytStartRecording = lytStartRecording;
        this.lytTopView = lytTopView;
        this.lyutSucess = lyutSucess;
        this.overlayMainLayout = overlayMainLayout;
        this.preview = preview;
        this.rectView = rectView;
        this.txtError3 = txtError3;
        this.txtPressDesc = txtPressDesc;
        this.txtRescanningDocuments = txtRescanningDocuments;
        this.txtScanCompleted = txtScanCompleted;
        this.txtScanFail = txtScanFail;
        this.txtStartRecording = txtStartRecording;
        this.txtStartRecordingDesc2 = txtStartRecordingDesc2;
        this.txtTakeSelfie = txtTakeSelfie;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LivenessActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates without a parent, so the root's own layout_ attributes have no parent to apply
        // to and the view is returned detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LivenessActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here because inflate with true would return the parent instead of
        // the new root, and bind would then run on the wrong view. Attaching, when asked, is done
        // with addView below.
        View root = layoutInflater.inflate(R.layout.liveness_activity_main, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null viewGroup. With attachToParent true and a null parent this
            // throws NullPointerException before binding.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LivenessActivityMainBinding bind(@NonNull View view) {
        // Each lookup overwrites id before searching, so after any failure id holds the first ID
        // not found and the message below names it. ViewBindings.findChildViewById searches inside
        // the root, not the root itself.
        int id = R.id.btn_rescanning_documents;
        // A view of a different class under this ID throws ClassCastException on this cast instead
        // of the NullPointerException used for missing views. The same holds for every cast in
        // this chain.
        CardView btnRescanningDocuments = (CardView) ViewBindings.findChildViewById(view, id);
        if (btnRescanningDocuments != null) {
            id = R.id.card_press_desc;
            CardView cardPressDesc = (CardView) ViewBindings.findChildViewById(view, id);
            if (cardPressDesc != null) {
                id = R.id.card_start_desc;
                CardView cardStartDesc = (CardView) ViewBindings.findChildViewById(view, id);
                if (cardStartDesc != null) {
                    id = R.id.cover_main_view;
                    LinearLayout coverMainView = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (coverMainView != null) {
                        id = R.id.coverView;
                        // CoverView and RectView are cast directly, so the layout must declare
                        // these exact view classes under these IDs.
                        CoverView coverView = (CoverView) ViewBindings.findChildViewById(view, id);
                        if (coverView != null) {
                            id = R.id.img_scan_complete;
                            LottieAnimationView imgScanComplete = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                            if (imgScanComplete != null) {
                                id = R.id.img_scan_fail;
                                ImageView imgScanFail = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imgScanFail != null) {
                                    id = R.id.img_start_recording;
                                    ImageView imgStartRecording = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imgStartRecording != null) {
                                        id = R.id.layout_header;
                                        // The included header is first found as a plain View, then
                                        // handed to LayoutHeaderBinding.bind, which enforces its
                                        // own required children. A missing child there throws from
                                        // that bind with the child's ID, such as img_back, rather
                                        // than layout_header.
                                        View layoutHeaderView = ViewBindings.findChildViewById(view, id);
                                        if (layoutHeaderView != null) {
                                            LayoutHeaderBinding layoutHeader = LayoutHeaderBinding.bind(layoutHeaderView);
                                            id = R.id.layout_step_main;
                                            // Same pattern for the step bar. A missing
                                            // layout_step_main leaves id at R.id.layout_step_main,
                                            // while a missing child inside it is reported by
                                            // LayoutStepViewBinding.bind.
                                            View layoutStepMainView = ViewBindings.findChildViewById(view, id);
                                            if (layoutStepMainView != null) {
                                                LayoutStepViewBinding layoutStepMain = LayoutStepViewBinding.bind(layoutStepMainView);
                                                id = R.id.lyout_scan_fail;
                                                LinearLayout lyoutScanFail = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (lyoutScanFail != null) {
                                                    id = R.id.lyt_bottom_main;
                                                    FrameLayout lytBottomMain = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                    if (lytBottomMain != null) {
                                                        id = R.id.lyt_start_recording;
                                                        LinearLayout lytStartRecording = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (lytStartRecording != null) {
                                                            id = R.id.lyt_top_view;
                                                            LinearLayout lytTopView = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            // The lookups do not depend on one another; their
                                                            // order only decides which ID is reported when
                                                            // several are missing. The earliest in this chain
                                                            // wins: with both lyt_top_view and txt_scan_fail
                                                            // absent, lyt_top_view is named and txt_scan_fail is
                                                            // never searched.
                                                            if (lytTopView != null) {
                                                                id = R.id.lyut_sucess;
                                                                LinearLayout lyutSucess = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                if (lyutSucess != null) {
                                                                    id = R.id.overlay_main_layout;
                                                                    LinearLayout overlayMainLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (overlayMainLayout != null) {
                                                                        id = R.id.preview;
                                                                        // A null here means no view with ID preview exists
                                                                        // below the root; the chain stops and the error
                                                                        // reports R.id.preview.
                                                                        PreviewView preview = (PreviewView) ViewBindings.findChildViewById(view, id);
                                                                        if (preview != null) {
                                                                            id = R.id.rectView;
                                                                            RectView rectView = (RectView) ViewBindings.findChildViewById(view, id);
                                                                            if (rectView != null) {
                                                                                id = R.id.txt_error3;
                                                                                TextView txtError3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (txtError3 != null) {
                                                                                    id = R.id.txt_press_desc;
                                                                                    TextView txtPressDesc = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (txtPressDesc != null) {
                                                                                        id = R.id.txt_rescanning_documents;
                                                                                        TextView txtRescanningDocuments = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (txtRescanningDocuments != null) {
                                                                                            id = R.id.txt_scan_completed;
                                                                                            TextView txtScanCompleted = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (txtScanCompleted != null) {
                                                                                                id = R.id.txt_scan_fail;
                                                                                                TextView txtScanFail = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (txtScanFail != null) {
                                                                                                    id = R.id.txt_start_recording;
                                                                                                    TextView txtStartRecording = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (txtStartRecording != null) {
                                                                                                        id = R.id.txt_start_recording_desc2;
                                                                                                        TextView txtStartRecordingDesc2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (txtStartRecordingDesc2 != null) {
                                                                                                            id = R.id.txt_take_selfie;
                                                                                                            TextView txtTakeSelfie = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (txtTakeSelfie != null) {
                                                                                                                // Reached only when every lookup above returned
                                                                                                                // non-null. The root cast to RelativeLayout happens
                                                                                                                // last, so a root of another class is detected, as
                                                                                                                // ClassCastException, only after all children were
                                                                                                                // found.
                                                                                                                return new LivenessActivityMainBinding((RelativeLayout) view, btnRescanningDocuments, cardPressDesc, cardStartDesc, coverMainView, coverView, imgScanComplete, imgScanFail, imgStartRecording, layoutHeader, layoutStepMain, lyoutScanFail, lytBottomMain, lytStartRecording, lytTopView, lyutSucess, overlayMainLayout, preview, rectView, txtError3, txtPressDesc, txtRescanningDocuments, txtScanCompleted, txtScanFail, txtStartRecording, txtStartRecordingDesc2, txtTakeSelfie);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls out of the nested ifs to here. For example, if only
        // txt_take_selfie is missing, id is R.id.txt_take_selfie and the message ends with its
        // resource name, <package>:id/txt_take_selfie.
        String missingId = view.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, so the @NonNull result of
        // bind always holds. Callers that want to tolerate a missing view must catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
