/*
 * Binds the onboarding-required paywall layout to eleven typed fields. inflate builds the tree
 * from the layout resource and hands it to bind, which looks up nine required children by ID one
 * after another, each lookup nested in the success branch of the previous one. The root
 * RelativeLayout fills both root and layoutObrequiredMain. The first child found missing stops the
 * chain and raises a NullPointerException naming that child's resource.
 */
package com.pritario.feature.licensing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritario.feature.licensing.R;

public final class LicenseFragmentOnboardingRequiredBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView backgroundPaywallHeaderImageView;

    @NonNull
    public final TextView btnRedeemSubscription;

    @NonNull
    public final Button btnSelectPurchase;

    @NonNull
    public final Button btnSignIn;

    /**
     * Holds the root view itself, not a child; bind passes the cast root for both this field and
     * root.
     */
    @NonNull
    public final RelativeLayout layoutObrequiredMain;

    @NonNull
    public final TextSwitcher paywallheaderTextDetailsSwitcher;

    @NonNull
    public final TextSwitcher paywallheaderTextHeaderSwitcher;

    @NonNull
    public final RelativeLayout priceEulaLayout;

    @NonNull
    public final TextView tvEula;

    @NonNull
    public final TextView tvProductPricing;

    /**
     * Stores the references as given without checks; bind is the path that verifies each view
     * exists before calling it.
     */
    public LicenseFragmentOnboardingRequiredBinding(@NonNull RelativeLayout root, @NonNull ImageView backgroundPaywallHeaderImageView, @NonNull TextView btnRedeemSubscription, @NonNull Button btnSelectPurchase, @NonNull Button btnSignIn, @NonNull RelativeLayout layoutObrequiredMain, @NonNull TextSwitcher paywallheaderTextDetailsSwitcher, @NonNull TextSwitcher paywallheaderTextHeaderSwitcher, @NonNull RelativeLayout priceEulaLayout, @NonNull TextView tvEula, @NonNull TextView tvProductPricing) {
        this.root = root;
        this.backgroundPaywallHeaderImageView = backgroundPaywallHeaderImageView;
        this.btnRedeemSubscription = btnRedeemSubscription;
        this.btnSelectPurchase = btnSelectPurchase;
        this.btnSignIn = btnSignIn;
        this.layoutObrequiredMain = layoutObrequiredMain;
        this.paywallheaderTextDetailsSwitcher = paywallheaderTextDetailsSwitcher;
        this.paywallheaderTextHeaderSwitcher = paywallheaderTextHeaderSwitcher;
        this.priceEulaLayout = priceEulaLayout;
        this.tvEula = tvEula;
        this.tvProductPricing = tvProductPricing;
    }

    @NonNull
    public static LicenseFragmentOnboardingRequiredBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so that, when any lookup returns null, it still
        // holds the ID that failed, for the message at the end.
        int id = R.id.background_paywall_header_image_view;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.btn_redeem_subscription;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.btn_select_purchase;
                Button button = (Button) ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    id = R.id.btn_sign_in;
                    Button button2 = (Button) ViewBindings.findChildViewById(view, id);
                    if (button2 != null) {
                        // The root is cast here, between lookups, so a non-RelativeLayout root
                        // throws ClassCastException only after the first four children were found.
                        RelativeLayout relativeLayout = (RelativeLayout) view;
                        id = R.id.paywallheader_text_details_switcher;
                        // Both text switchers are required; a layout missing either one fails
                        // before the pricing views are looked up.
                        TextSwitcher textSwitcher = (TextSwitcher) ViewBindings.findChildViewById(view, id);
                        if (textSwitcher != null) {
                            id = R.id.paywallheader_text_header_switcher;
                            TextSwitcher textSwitcher2 = (TextSwitcher) ViewBindings.findChildViewById(view, id);
                            if (textSwitcher2 != null) {
                                id = R.id.price_eula_layout;
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                if (relativeLayout2 != null) {
                                    id = R.id.tv_eula;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        id = R.id.tv_product_pricing;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView3 != null) {
                                            // The argument order must match the constructor: the
                                            // cast root goes in twice, first as root and sixth as
                                            // layoutObrequiredMain.
                                            return new LicenseFragmentOnboardingRequiredBinding(relativeLayout, imageView, textView, button, button2, relativeLayout, textSwitcher, textSwitcher2, relativeLayout2, textView2, textView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup; for example, if the image and redeem text exist but
        // btn_select_purchase does not, id was last set to that ID, so the message carries its
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LicenseFragmentOnboardingRequiredBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LicenseFragmentOnboardingRequiredBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only shapes layout params since attachToRoot is false; the optional addView
        // below does the attaching and then requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.license_fragment_onboarding_required, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }
}
