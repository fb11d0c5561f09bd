/*
 * Slides views with TranslateAnimation. translateView moves a view horizontally by toXValue over
 * 500 ms, or from that offset back to its origin when reset is true, and fill-after keeps the end
 * position drawn. translateViewRadAngle moves a view along a polar vector in 300 ms. When that
 * animation ends it commits the offset into the view's RelativeLayout parameters, so the real
 * layout matches what was drawn.
 */
package com.utilities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class AnimationHelper {
	
    /**
     * Movement is horizontal only: both directions keep Y at 0 whatever toYValue holds.
     */
    public void translateView(int toXValue, int toYValue, final View view,final Boolean reset,
            final OnAnimationComplete onAnimationCompleteListner) {
    	TranslateAnimation trans;
    	if(!reset)
    		trans = new TranslateAnimation(0, toXValue, 0, 0);
    	else
    		trans = new TranslateAnimation(toXValue, 0, 0, 0);
        trans.setDuration(500);
        trans.setFillAfter(true);
        trans.setFillEnabled(true);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(trans);
    }

    /**
     * Converts radius and angle in degrees to a pixel offset truncated toward zero: radius 100 at
     * 60 degrees gives x = (int) 50.0 = 50 and y = (int) 86.6 = 86. The view's layout params must
     * be RelativeLayout.LayoutParams, or the cast throws.
     */
    public void translateViewRadAngle(int radius, int angle,
            final View view, final Boolean reset) {

    	int toXValue=(int) (radius*Math.cos(Math.toRadians(angle)));
        int toYValue=(int) (radius*Math.sin(Math.toRadians(angle)));
        
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        TranslateAnimation trans;
        // Reset re-centres the view horizontally with zero margins and animates by the negated
        // offset. Otherwise the centring rule is cleared (0 removes it) and the margins are set to
        // the destination.
        if(reset){
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        	params.setMargins(0, 0, 0, 0);
        	trans = new TranslateAnimation(0, -toXValue, 0, -toYValue);		        	
        }
        else{
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        	params.leftMargin = view.getLeft() + toXValue;
        	params.bottomMargin = -toYValue;
        	trans = new TranslateAnimation(0, toXValue, 0, toYValue);
        }
        trans.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			// Clearing the animation before applying the new params stops the fill-after transform
			// from stacking on top of the moved layout, which would double the offset.
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				view.invalidate();
				view.setLayoutParams(params);
			}
		});
        trans.setDuration(300);
        trans.setFillAfter(true);
        trans.setFillEnabled(true);
        view.startAnimation(trans);
        
    }

    public static interface OnAnimationComplete {
        public void onAnimationComplete(Boolean result);

    }

}
