/*
 * Base bean holding one SlideView reference, reachable both as a public field and through a plain
 * getter and setter pair.
 */
package com.cyrevia.slideview.beans;

import com.cyrevia.slideview.view.SlideView;

public class BaseEntity {
    /**
     * 滑动LayoutView
     */
    public SlideView slideView;


    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
