/*
 * Builds one swipeable share-poster card per SharePosterEntity and keeps a position-indexed list
 * of the live CardViews for CardAdapter callers. The pager calls instantiateItem, which inflates a
 * card, binds it and stores its CardView in mViews; destroyItem clears that slot again. Binding
 * reads the saved user profile from MMKV, shows avatar, code and uuid, and draws a QR code from
 * the entity's URL. Tapping one of the two code boxes highlights it, dims the other, asks the
 * server for new QR content and redraws the QR. The context must also be a LifecycleOwner and an
 * OnHttpListener, because the click handlers cast it to both.
 */
package com.selmevia.app.ui.dialog.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.http.api.mine.GetShareQrcodeApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.SharePosterEntity;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.utils.EncodingUtils;
import com.selmevia.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Source list for the pages; its size is the page count reported by getCount.
     */
    private List<SharePosterEntity> mData;
    /**
     * Indexed by page position: the CardView of a page that is currently instantiated, or null.
     * addCardItems keeps it at least as long as mData.
     */
    private List<CardView> mViews;
    /**
     * Zero until the first page is instantiated, then the elevation read from that page's card.
     */
    private float mBaseElevation;
    /**
     * Used for Glide, colour lookups and clipboard copies, and cast to LifecycleOwner and
     * OnHttpListener when a QR request is sent.
     */
    private Context mContext;


    public ShareAdapter(Context context) {
        mContext=context;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * Pads mViews with null until it is as long as mData with the given list appended, because
     * instantiateItem and destroyItem write to mViews by position and every such position needs a slot.
     */
    public void addCardItems(List<SharePosterEntity> item) {
        // Example: with 3 cards held and 2 added, nulls are appended until mViews has 5 slots, and
        // only then does mData grow to 5.
        while (mViews.size() < mData.size() + item.size()) {
            mViews.add(null);
        }
        mData.addAll(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Gives null for a position whose page is not built yet or has been destroyed, and throws
        // past the end of mViews.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so that addView can attach it and the same view can be
        // returned as the key.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_share, container, false);
        container.addView(view);
        bind(mData.get(position), view, position);
        CardView cardView = view.findViewById(R.id.cardView);

        // Zero means "not captured yet". A card whose layout elevation is 0 leaves it at 0, so the
        // next page reads it again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Because mBaseElevation is fixed after the first capture, every card gets the same
        // maximum of base times MAX_ELEVATION_FACTOR.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Needs the slot that addCardItems added; without it set would throw for this position.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The slot is set to null instead of removed, so the positions after it keep their
        // indexes.
        mViews.set(position, null);
    }

    /**
     * Fills one card from its entity and the stored user profile, and wires its four click
     * handlers to views that belong only to this page.
     */
    private void bind(SharePosterEntity item, View view, final int position) {

        final ShapeLinearLayout mZhituiLayout = view.findViewById(R.id.mZhituiLayout);
        final TextView mZhituiHintTxt = view.findViewById(R.id.mZhituiHintTxt);
        final TextView mZhituiCodeTxt = view.findViewById(R.id.mZhituiCodeTxt);
        final ImageView mZhituiCopyView = view.findViewById(R.id.mZhituiCopyView);

        final ShapeLinearLayout mPaixianLayout = view.findViewById(R.id.mPaixianLayout);
        final TextView mPaixianHintTxt = view.findViewById(R.id.mPaixianHintTxt);
        final TextView mPaixianCodeTxt = view.findViewById(R.id.mPaixianCodeTxt);
        final ImageView mPaixianCopyView = view.findViewById(R.id.mPaixianCopyView);
        ImageView imgShareBg = view.findViewById(R.id.imgShareBg);
        final ImageView imgQR = view.findViewById(R.id.imgQR);
        ImageView imgHead = view.findViewById(R.id.imgHead);

        // The profile JSON under "user_info" is read and parsed again for each card that is bound.
        String userInfo = MMKV.defaultMMKV().decodeString("user_info");
        final UserInfoBean infoBean = GsonFactory.getSingletonGson().fromJson(userInfo, UserInfoBean.class);

        //生成二维码图片
        imgQR.setImageBitmap(EncodingUtils.createQRCode(item.getQrUrl(), 800, 800, null));

        // If the avatar fails to load, the launcher round icon is shown instead, cropped to a
        // circle like the avatar.
        GlideApp.with(mContext).load(StringUtils.initString(infoBean.getAvatar())).error(R.mipmap.ic_launcher_round).circleCrop().into(imgHead);
        // These two texts are what the copy icons below put on the clipboard.
        mZhituiCodeTxt.setText(infoBean.getCode());
        mPaixianCodeTxt.setText(infoBean.getUuid());
        GlideApp.with(mContext).load(item.getPoster()).error(R.mipmap.share_dialog_bg).into(imgShareBg);

        // Zhitui selected: swap the highlight styles and copy icons, then request QR content with
        // argument 0. This replaces the QR first drawn from item.getQrUrl().
        mZhituiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhituiLayout.setBackgroundResource(R.drawable.button_circle_selector);
                mZhituiHintTxt.setTextColor(mContext.getResources().getColor(R.color.white));
                mZhituiCodeTxt.setTextColor(mContext.getResources().getColor(R.color.white));

                mPaixianLayout.setBackgroundResource(R.drawable.button_circle_white_selector);
                mPaixianHintTxt.setTextColor(mContext.getResources().getColor(R.color.text_color_666));
                mPaixianCodeTxt.setTextColor(mContext.getResources().getColor(R.color.text_color_666));

                mZhituiCopyView.setImageResource(R.mipmap.share_copy_icon);
                mPaixianCopyView.setImageResource(R.mipmap.share_copy_666_icon);

                EasyHttp.post((LifecycleOwner) mContext)
                        .api(new GetShareQrcodeApi(0))
                        .request(new HttpCallback<HttpData<String>>((OnHttpListener) mContext){
                            @Override
                            public void onSucceed(HttpData<String> result) {
                                // The QR is redrawn only when the response reports success;
                                // otherwise the one already shown stays.
                                if(result.isRequestSucceed()){
                                    imgQR.setImageBitmap(EncodingUtils.createQRCode(result.getData(), 800, 800, null));
                                }
                            }
                        });


            }
        });

        // Mirror of the Zhitui handler with the styles swapped and argument 1.
        mPaixianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaixianLayout.setBackgroundResource(R.drawable.button_circle_selector);
                mPaixianHintTxt.setTextColor(mContext.getResources().getColor(R.color.white));
                mPaixianCodeTxt.setTextColor(mContext.getResources().getColor(R.color.white));

                mZhituiLayout.setBackgroundResource(R.drawable.button_circle_white_selector);
                mZhituiHintTxt.setTextColor(mContext.getResources().getColor(R.color.text_color_666));
                mZhituiCodeTxt.setTextColor(mContext.getResources().getColor(R.color.text_color_666));

                mZhituiCopyView.setImageResource(R.mipmap.share_copy_666_icon);
                mPaixianCopyView.setImageResource(R.mipmap.share_copy_icon);

                EasyHttp.post((LifecycleOwner) mContext)
                        .api(new GetShareQrcodeApi(1))
                        .request(new HttpCallback<HttpData<String>>((OnHttpListener) mContext){
                            @Override
                            public void onSucceed(HttpData<String> result) {
                                if(result.isRequestSucceed()){
                                    imgQR.setImageBitmap(EncodingUtils.createQRCode(result.getData(), 800, 800, null));
                                }
                            }
                        });

            }
        });

        mZhituiCopyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the text view shows when tapped, which is the profile code set
                // during bind.
                StringUtils.copyText(mContext,mZhituiCodeTxt.getText().toString());
            }
        });

        mPaixianCopyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed uuid in the same way.
                StringUtils.copyText(mContext,mPaixianCodeTxt.getText().toString());
            }
        });

    }

}
