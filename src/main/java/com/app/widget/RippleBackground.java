/*
 * Draws circles that expand and fade, centred in the layout, as a repeating ripple. The
 * constructors that take an AttributeSet do all setup in initAttributes: they create rippleCount
 * circle views, each with scale-X, scale-Y and alpha animators staggered by duration /
 * rippleCount, and group all of them into one AnimatorSet. startAnimation reveals the circles and
 * starts the set, stopAnimation ends it, and the running flag keeps either call from acting twice.
 */
package com.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.app.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout{
	private int rippleColor;
	private float strokeWidth;
	private float radius;
	private int duration;
	private int rippleType;
	private int rippleCount;
	private int rippleDelay;
	private float scale;

	private Paint paint;
	private boolean running=false;

    private ArrayList<Animator> animators;
    private RelativeLayout.LayoutParams layoutParams;
    private AnimatorSet animatorSet;
    private ArrayList<RippleCircleView> ripples = new ArrayList<RippleCircleView>();

	public RippleBackground(Context context){
		super(context);
	}

	public RippleBackground(Context context, AttributeSet attrs){
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}
	
	private void initAttributes(Context context, AttributeSet attrs){
        // In the layout editor nothing is built, so no circles or animators exist there.
        if (isInEditMode()){
            return;
        }
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = a.getColor(R.styleable.RippleBackground_rb_color, getResources().getColor(R.color.rippelColor));
        strokeWidth = a.getDimension(R.styleable.RippleBackground_rb_strokeWidth, getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = a.getDimension(R.styleable.RippleBackground_rb_radius, getResources().getDimension(R.dimen.rippleRadius));
        // Defaults: 3000 ms per ripple, 6 ripples, each growing to 6 times its size.
        duration = a.getInt(R.styleable.RippleBackground_rb_duration, 3000);
        rippleCount = a.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
        scale = a.getFloat(R.styleable.RippleBackground_rb_scale, 6.0f);
        rippleType = a.getInt(R.styleable.RippleBackground_rb_type, 0);
        a.recycle();
        // Stagger between ripple starts; with the defaults, 3000 / 6 = 500 ms, so the ripples
        // spread evenly over one cycle. rb_rippleAmount must be above 0, since it is the divisor.
        rippleDelay = duration / rippleCount;
	
        paint = new Paint();
        paint.setAntiAlias(true);
        // Type 0 draws filled discs, so the stroke width is zeroed and does not enlarge the
        // circle; any other type draws rings strokeWidth wide.
        if(rippleType == 0){
        	strokeWidth = 0;
        	paint.setStyle(Paint.Style.FILL);
        }else paint.setStyle(Paint.Style.STROKE);
        paint.setColor(rippleColor);

        // Each circle view is as wide as the stroke's outer edge, 2 × (radius + strokeWidth):
        // radius 30 px and stroke 2 px give 64 px, centred in this layout.
        layoutParams = new RelativeLayout.LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        animatorSet = new AnimatorSet(); 
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        
        animators = new ArrayList<Animator>();

        for (int i=0; i<rippleCount; i++) {
            RippleCircleView rippleCircle = new RippleCircleView(getContext());
            addView(rippleCircle, layoutParams);
            ripples.add(rippleCircle);

            // The three animators of circle i share the start delay i × rippleDelay and restart
            // forever, so each circle stays one delay behind the one before it.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleX", 1.0f, this.scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i*rippleDelay);
            scaleXAnimator.setDuration(duration);
            animators.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleY", 1.0f, this.scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i*rippleDelay);
            scaleYAnimator.setDuration(duration);
            animators.add(scaleYAnimator);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleCircle, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i*rippleDelay);
            alphaAnimator.setDuration(duration);
            animators.add(alphaAnimator);
        }
        // Every animator starts at once; only their start delays create the stagger.
        animatorSet.playTogether(animators);
	}

	/**
	 * Circles are created invisible and first shown here, so nothing is drawn before the first
	 * start.
	 */
	public void startAnimation(){
		if(!isRunning()){
			for (RippleCircleView animatedCircle : ripples) {
		        animatedCircle.setVisibility(VISIBLE);
			}
			animatorSet.start();
			running = true;
		}
	}

	public void stopAnimation(){
		if(isRunning()){
			// The circles are not hidden again here.
			animatorSet.end();
			running = false;
		}
	}

    public boolean isRunning(){
        return running;
    }

    /**
     * One ripple, drawn inset by the stroke width so that a ring stays inside the view's bounds;
     * the animators scale and fade the whole view.
     */
    private class RippleCircleView extends View {
        public RippleCircleView(Context context) {
			super(context);
			this.setVisibility(INVISIBLE);
		}

        @Override
		protected void onDraw(Canvas canvas) {
            int radius = Math.min(this.getWidth(), this.getHeight())/2;
            canvas.drawCircle(radius, radius, radius-RippleBackground.this.strokeWidth, paint);
		}
		
	}

}
