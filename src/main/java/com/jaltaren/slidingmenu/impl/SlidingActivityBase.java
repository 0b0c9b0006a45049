package com.jaltaren.slidingmenu.impl;

import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.slidingmenu.lib.SlidingMenu;

/**
 * The Interface SlidingActivityBase.
 */
public interface SlidingActivityBase {
    
    /**
     * Sets the behind content view.
     * 
     * @param id the new behind content view
     */
    public void setBehindContentView(int id);
    
    /**
     * Sets the behind content view.
     * 
     * @param view the new behind content view
     */
    public void setBehindContentView(View view);
    
    /**
     * Sets the behind content view.
     * 
     * @param view the view
     * @param layoutParams the layout params
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
    
    /**
     * Gets the sliding menu.
     * 
     * @return the sliding menu
     */
    public SlidingMenu getSlidingMenu();
    
    /**
     * Toggle.
     */
    public void toggle();
    
    /**
     * Show content.
     */
    public void showContent();
    
    /**
     * Show menu.
     */
    public void showMenu();
    
    /**
     * Show secondary menu.
     */
    public void showSecondaryMenu();
    
    /**
     * Sets the slidingactionbar enabled.
     * 
     * @param enabled true to enable
     */
    public void setSlidingActionBarEnabled(boolean enabled);
}
