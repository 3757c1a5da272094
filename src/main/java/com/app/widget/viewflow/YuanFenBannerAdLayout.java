/*
 * Rotates a banner through a list of adverts with a Handler, showing one at a time in a
 * fixed-height view with an advert label. setAdResponse supplies the adverts and interval, and
 * startRotation posts rotateTask. rotateTask picks the next advert, binds it, and posts itself
 * again after the interval while more than one advert exists. The running flag keeps startRotation
 * from queuing a second copy, and stopRotation clears it and removes the queued task. The banner
 * stays hidden until an advert is shown.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Advert;
import com.app.ui.activity.HomeActivity;
import com.yy.util.AppUtils;

import java.util.List;

public class YuanFenBannerAdLayout extends RelativeLayout {

    private AdData adData = null;
    /**
     * True while a rotation is scheduled or running. With a single advert the task is not reposted
     * but the flag stays true, so startRotation does nothing until stopRotation resets it.
     */
    private boolean running = false;
    private Handler handler;
    /**
     * Starts at -1 so the first run shows adverts[0].
     */
    private int index = -1;
    private TextView label;
    private View adView;

    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (adData == null || adData.getAdverts() == null || adData.getAdverts().isEmpty()) {
                running = false;
                return;
            }
            running = true;
            try {
                List<Advert> adverts = adData.getAdverts();
                int size = adverts.size();
                // Wraps to the start: with 3 adverts, index goes 0, 1, 2, 0.
                if (index < size - 1) {
                    index++;
                } else {
                    index = 0;
                }
                if (index < size) {
                    setVisibility(View.VISIBLE);
                    final Advert advert = adverts.get(index);
                    // Replaced on each rotation so a click opens the advert now on screen; the
                    // cast requires a HomeActivity context.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.wbtech.ums.UmsAgent.onEvent(v.getContext(), "advertisementIconClick");
                            Advert.Tool.execAdvert(advert, v, (HomeActivity) v.getContext());
                        }
                    });
                    // An auto-open advert is shown once through the activity and then removed from
                    // the shared list, so the next rotation sees one fewer advert and starts at
                    // the one that moved into its place.
                    if (advert.getAutoOpen() == 1) { //自动弹出广告
                        Advert.Tool.bindAdView(adverts, null, (int) getResources().getDimension(R.dimen.yf_advertise_img_height), (HomeActivity) getContext());
                        adverts.remove(index);
                        index--;
                    } else {
                        // Ordinary adverts are drawn into adView at the advert image height.
                        Advert.Tool.bindAdView(advert, adView, (int) getResources().getDimension(R.dimen.yf_advertise_img_height));
                    }
                    // size is counted before any auto-open removal. Two adverts where one
                    // auto-opens therefore still schedule one more run, which then sees a single
                    // advert.
                    if (size > 1) {
                        // interval is in seconds; the default of 20 gives a 20000 ms delay.
                        handler.postDelayed(rotateTask, adData.getInterval() * 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing is queued now, so startRotation may start it again.
                running = false;
            }
        }
    };

    /**
     * Holder for the rotation input. The advert list is kept by reference, so the auto-open
     * removal in rotateTask changes the caller's list.
     */
    public static class AdData {
        private List<Advert> adverts;
        private long interval;

        public List<Advert> getAdverts() {
            return adverts;
        }

        public void setAdverts(List<Advert> adverts) {
            this.adverts = adverts;
        }

        /**
         * A zero interval is replaced by 20 and stored, so later reads also return 20.
         */
        public long getInterval() {
            if (interval == 0) {
                interval = 20;
            }
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }
    }

    /**
     * Takes effect on the next run of rotateTask; it does not start or restart rotation.
     */
    public void setAdResponse(AdData response) {
        adData = response;
    }

    public void getAdvert() {
    }

    public void stopRotation() {
        if (rotateTask != null && handler != null && running) {
            running = false;
            handler.removeCallbacks(rotateTask);
        }
    }

    /**
     * Posts rotateTask to run at once; does nothing while a rotation is flagged as running.
     */
    public void startRotation() {
        if (handler != null && rotateTask != null && !running) {
            handler.post(rotateTask);
        }
    }

    public YuanFenBannerAdLayout(Context context) {
        super(context);
        init();
    }

    public YuanFenBannerAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Hidden until rotateTask shows an advert; the Handler is bound to the looper of the thread
     * that builds the view.
     */
    private void init() {
        setVisibility(GONE);
        handler = new Handler();
        initAdView();
        initLabel();
    }

    private void initAdView() {
        adView = new View(getContext());
        // adView height comes from img_menu_height, while adverts are bound with
        // yf_advertise_img_height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.img_menu_height));
        adView.setLayoutParams(params);
        addView(adView);
    }

    private void initLabel() {
        label = new TextView(getContext());
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        label.setBackgroundColor(getResources().getColor(R.color.color_b9b9b9));
        label.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(2f);
        label.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        label.setLayoutParams(params);
        addView(label);
    }

}
