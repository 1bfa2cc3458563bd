// Small replacement of the NiceRatingBar library (com.kaelli.niceratingbar): told when the user
// changes the rating.
package com.kaelli.niceratingbar;

public interface OnRatingChangedListener {
    void onRatingChanged(float rating);
}
