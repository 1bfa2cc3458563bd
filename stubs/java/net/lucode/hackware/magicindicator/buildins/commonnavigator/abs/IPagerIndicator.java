// Small replacement of the MagicIndicator library (net.lucode.hackware.magicindicator): the mark a
// CommonNavigator draws under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The laid-out positions of the titles, in index order. */
    void onPositionDataProvide(List<PositionData> dataList);
}
