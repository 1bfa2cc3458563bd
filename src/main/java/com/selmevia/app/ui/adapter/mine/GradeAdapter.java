/*
 * Shows grade cards in a banner from strings that each hold a drawable resource id written in
 * decimal. It creates one full-size ImageView per page and sets the parsed resource when binding.
 */
package com.selmevia.app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 *    desc   : 等级卡片轮播，数据是图片资源 id 的字符串
 *             （调用方已经从当前等级开始排好卡片顺序）
 */
public final class GradeAdapter extends BannerAdapter<String, BannerImageHolder> {

    private final Context mContext;

    public GradeAdapter(Context context, List<String> drawableIds, int grade) {
        super(drawableIds);
        mContext = context;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole card visible, scaled to fit inside the page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(@NonNull BannerImageHolder holder, String data, int position, int size) {
        // Each string must parse as an int, such as String.valueOf of an R.drawable id; any other
        // text throws NumberFormatException while binding.
        holder.imageView.setImageResource(Integer.parseInt(data));
    }
}
