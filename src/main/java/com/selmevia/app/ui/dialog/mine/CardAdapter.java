/*
 * Gives a count of CardViews, the card at each position, a base elevation and a shared elevation
 * factor.
 */
package com.selmevia.app.ui.dialog.mine;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    public final int MAX_ELEVATION_FACTOR = 4;

    int getCount();

    CardView getCardViewAt(int position);
    float getBaseElevation();
}
