/*
 * Callbacks for a list item being moved between two positions or dismissed at one.
 */
package com.solsatra.weather.forecast.free.listener;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
