/*
 * Fills a self-render native ad layout from an ATNativeMaterial and records in an
 * ATNativePrepareInfo which views hold which assets and which views are clickable. Each text asset
 * is filled, shown and registered only when the material gives a non-empty value, and is hidden
 * otherwise. The icon and the main image prefer a view the material supplies over an
 * ATNativeImageView loaded from a URL. Views this method adds are removed before new ones go in,
 * so one layout can be bound again for another ad. dip2px turns dp values into the pixels used for
 * padding and sizes.
 */
package com.anythink.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class SelfRenderViewUtil {

    /**
     * Expects selfRenderView to be a ViewGroup that contains every id looked up below.
     */
    public static void bindSelfRenderView(Context context, ATNativeMaterial nativeMaterial, View selfRenderView, ATNativePrepareInfo nativePrepareInfo) {
        // 5 dp on every side; at density 3.0, dip2px gives 15 px.
        int dp_10 = dip2px(context, 5);
        selfRenderView.setPadding(dp_10, dp_10, dp_10, dp_10);

        TextView titleView = (TextView) selfRenderView.findViewById(R.id.native_ad_title);
        TextView textView = (TextView) selfRenderView.findViewById(R.id.native_ad_desc);
        TextView ctaView = (TextView) selfRenderView.findViewById(R.id.native_ad_install_btn);
        TextView adFromView = (TextView) selfRenderView.findViewById(R.id.native_ad_from);
        FrameLayout iconView = (FrameLayout) selfRenderView.findViewById(R.id.native_ad_image);
        FrameLayout mainImageView = (FrameLayout) selfRenderView.findViewById(R.id.native_ad_content_image_area);
        ATNativeImageView logoView = (ATNativeImageView) selfRenderView.findViewById(R.id.native_ad_logo);
        View dislikeView = selfRenderView.findViewById(R.id.native_ad_close);
        TextView domainView = (TextView) selfRenderView.findViewById(R.id.native_ad_domain);
        TextView warningView = (TextView) selfRenderView.findViewById(R.id.native_ad_warning);
        FrameLayout logoContainer = (FrameLayout) selfRenderView.findViewById(R.id.native_ad_logo_container);

        TextView advertiserTv = (TextView) selfRenderView.findViewById(R.id.native_advertiser_icon);
        // The advertiser text view is always hidden, and nothing below fills it.
        advertiserTv.setVisibility(View.GONE);

        // When null, a new local instance collects the settings; the caller does not receive it,
        // because the method returns nothing.
        if (nativePrepareInfo == null) {
            nativePrepareInfo = new ATNativePrepareInfo();
        }

        // To handle click events for some assets by yourself, you could add them in the clickViewList param;
        // After adding them in clickViewList, it presents you are already taking responsibility for handling click events for those assets.
        //If you want SDK to help you handle click events, you should not add the assets in the clickViewList param.
        List<View> clickViewList = new ArrayList<>();

        String title = nativeMaterial.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            nativePrepareInfo.setTitleView(titleView);
            clickViewList.add(titleView);//You could also add this view in the clickViewList to handle click events by yourself
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String descriptionText = nativeMaterial.getDescriptionText();
        if (!TextUtils.isEmpty(descriptionText)) {
            textView.setText(descriptionText);
            nativePrepareInfo.setDescView(textView);
            clickViewList.add(textView);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        View iconExView = nativeMaterial.getAdIconView();
        String iconImageUrl = nativeMaterial.getIconImageUrl();
        // Clearing first drops the icon view left by an earlier bind, so icons do not stack when
        // the layout is bound again.
        iconView.removeAllViews();
        ATNativeImageView atNativeImageView = new ATNativeImageView(context);
        // A network-supplied icon view takes priority over the URL; in that case the
        // ATNativeImageView created above stays unused.
        if (iconExView != null) {
            iconView.addView(iconExView);
            nativePrepareInfo.setIconView(iconExView);
            clickViewList.add(iconExView);
            iconView.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(iconImageUrl)){
            iconView.addView(atNativeImageView);
            atNativeImageView.setImage(iconImageUrl);
            nativePrepareInfo.setIconView(atNativeImageView);
            clickViewList.add(atNativeImageView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, unlike the text
            // views.
            iconView.setVisibility(View.INVISIBLE);
        }

        String callToActionText = nativeMaterial.getCallToActionText();
        if (! TextUtils.isEmpty(callToActionText)) {
            ctaView.setText(callToActionText);
            nativePrepareInfo.setCtaView(ctaView);
            clickViewList.add(ctaView);
            ctaView.setVisibility(View.VISIBLE);
        } else {
            ctaView.setVisibility(View.GONE);
        }

        View appDownloadBtnView = nativeMaterial.getAppDownloadButton();
        // The download button added by a previous bind is stored as a tag under the CTA id;
        // removing it here keeps buttons from piling up across binds.
        Object lastDownloadBtn = selfRenderView.getTag(R.id.native_ad_install_btn);
        if (lastDownloadBtn instanceof View) {
            ((ViewGroup) selfRenderView).removeView((View) lastDownloadBtn);
            selfRenderView.setTag(R.id.native_ad_install_btn, null);
        }
        // The network's download button is added with the CTA view's layout params, and the CTA
        // becomes INVISIBLE so it still takes up its space.
        if (appDownloadBtnView != null) {
            ViewGroup.LayoutParams lpCta = ctaView.getLayoutParams();
            ((ViewGroup)selfRenderView).addView(appDownloadBtnView, lpCta);
            selfRenderView.setTag(R.id.native_ad_install_btn, appDownloadBtnView);
            appDownloadBtnView.setVisibility(View.VISIBLE);
            ctaView.setVisibility(View.INVISIBLE);
        }

        View mediaView = nativeMaterial.getAdMediaView(mainImageView);
        int mainImageViewHeight = nativeMaterial.getMainImageHeight();
        int mainImageViewWidth = nativeMaterial.getMainImageWidth();

        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        // Screen width minus 10 dp; at 1080 px and density 3.0 that is 1080 - 30 = 1050.
        int targetWidth = screenW - dip2px(context, 10);
        int targetHeight = 0;

        // Starts as MATCH_PARENT by WRAP_CONTENT, but both branches below overwrite the width and
        // the height.
        FrameLayout.LayoutParams mainImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Scaling needs both sizes to be positive; otherwise the width matches the parent and the
        // height falls back to 1050*600/1024 = 615 px for a 1050 px target.
        if (mainImageViewWidth > 0 && mainImageViewHeight > 0) {
            // Keeps the image's aspect ratio with integer math: a 1200x628 image at width 1050
            // gives 1050*628/1200 = 549 px high, with the fraction dropped.
            targetHeight = targetWidth * mainImageViewHeight/ mainImageViewWidth;
            mainImageLayoutParams.width = targetWidth;
            mainImageLayoutParams.height = targetHeight;
        } else {
            // Depending on the timing of loading images, it is possible that you might not be able to get the width and height of pictures.
            // In that case the media or image layout gets a specified width and height.
            mainImageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mainImageLayoutParams.height = targetWidth * 600 / 1024; //default aspect ratio 1024:600
        }
        // Emptied before adding, so the previous bind's media or image view is dropped.
        mainImageView.removeAllViews();
        // A view already attached to a parent cannot be added again, so the media view is detached
        // from any earlier parent first.
        if (mediaView != null) {
            //If it has real media, using it
            if (mediaView.getParent() != null) {
                ((ViewGroup)mediaView.getParent()).removeView(mediaView);
            }

            mainImageLayoutParams.gravity = Gravity.CENTER;

            mediaView.setLayoutParams(mainImageLayoutParams);
            // Unlike the URL image, the media view only joins the click list and is not set as the
            // prepare info's main image view.
            mainImageView.addView(mediaView, mainImageLayoutParams);
            clickViewList.add(mediaView); //click main image
            mainImageView.setVisibility(View.VISIBLE);

        } else if (!TextUtils.isEmpty(nativeMaterial.getMainImageUrl())) {
            //If it has main image. set mainImageView visible
            ATNativeImageView nativeImageView = new ATNativeImageView(context);
            nativeImageView.setImage(nativeMaterial.getMainImageUrl());
            nativeImageView.setLayoutParams(mainImageLayoutParams);
            mainImageView.addView(nativeImageView, mainImageLayoutParams);

            nativePrepareInfo.setMainImageView(nativeImageView);
            clickViewList.add(nativeImageView);
            mainImageView.setVisibility(View.VISIBLE);
        } else {
            // The container collapses when the material has neither a media view nor a main image
            // URL.
            mainImageView.removeAllViews();
            mainImageView.setVisibility(View.GONE);
        }

        View adLogoView = nativeMaterial.getAdLogoView();
        // A network logo view goes into its container; otherwise the container is hidden and
        // logoView tries the choice icon URL first, then the logo bitmap.
        if (adLogoView != null) {
            // Ad Logo defined in Network
            logoContainer.setVisibility(View.VISIBLE);
            logoContainer.removeAllViews();
            logoContainer.addView(adLogoView);
        } else {
            // Ad Logo defined in AdSource
            logoContainer.setVisibility(View.GONE);
            String choiceIconUrl = nativeMaterial.getAdChoiceIconUrl();
            Bitmap logoBitmap = nativeMaterial.getAdLogo();
            // Only the URL path registers logoView with the prepare info; the bitmap path just
            // displays it.
            if (! TextUtils.isEmpty(choiceIconUrl)) {
                logoView.setImage(choiceIconUrl);
                nativePrepareInfo.setAdLogoView(logoView);
                logoView.setVisibility(View.VISIBLE);
            } else if (logoBitmap != null) {
                logoView.setImageBitmap(logoBitmap);
                logoView.setVisibility(View.VISIBLE);
            } else{
                // Clears any bitmap set by an earlier bind before the view is hidden.
                logoView.setImageBitmap(null);
                logoView.setVisibility(View.GONE);
            }
        }

        // The ad-from view is handed to the prepare info even when it is hidden for an empty
        // value.
        String adFrom = nativeMaterial.getAdFrom();
        if (!TextUtils.isEmpty(adFrom)) {
            adFromView.setText(adFrom);
            adFromView.setVisibility(View.VISIBLE);
        } else {
            adFromView.setVisibility(View.GONE);
        }
        //a special view for ad from
        nativePrepareInfo.setAdFromView(adFromView);

        //set logo layout param
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dip2px(context, 40), dip2px(context, 10));
        // The choice view is 40 dp by 10 dp, pinned to the bottom-right corner; at density 3.0
        // that is 120 by 30 px.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        nativePrepareInfo.setChoiceViewLayoutParams(layoutParams);

        //set dislike Button
        nativePrepareInfo.setCloseView(dislikeView);

        //set domain view
        String domain = nativeMaterial.getDomain();
        // When present, the domain and warning texts also join the click list and are registered
        // with the prepare info.
        if (! TextUtils.isEmpty(domain)) {
            domainView.setVisibility(View.VISIBLE);
            domainView.setText(domain);
            clickViewList.add(domainView);
            nativePrepareInfo.setDomainView(domainView);
        } else {
            domainView.setVisibility(View.GONE);
        }

        //set warning view
        String warning = nativeMaterial.getWarning();
        if (! TextUtils.isEmpty(warning)) {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(warning);
            clickViewList.add(warningView);
            nativePrepareInfo.setWarningView(warningView);
        } else {
            warningView.setVisibility(View.GONE);
        }

        // Set once after every asset branch, so the list holds exactly the views added above.
        nativePrepareInfo.setClickViewList(clickViewList);

        // The only difference between ATNativePrepareExInfo and ATNativePrepareInfo is that ATNativePrepareExInfo supports setting up views that need to trigger creativity
        if (nativePrepareInfo instanceof  ATNativePrepareExInfo) {
            // The CTA view is listed as the creative click view whether or not it is visible.
            List<View> mCreativeClickViewList = new ArrayList<>();
            mCreativeClickViewList.add(ctaView); //call to action button
            ((ATNativePrepareExInfo) nativePrepareInfo).setCreativeClickViewList(mCreativeClickViewList);
        }
    }


    /**
     * Converts dp to whole pixels by density; adding 0.5 makes the cast round positive values to
     * the nearest integer, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
