/*
 * Builds a vertical list of advert rows from a list of Advert objects, with one AdItem for each
 * non-null entry. bindAdverts removes every row and recreates them, giving each new AdItem the
 * stored click listener before binding it. Each AdItem places an image, a title, a subtitle and a
 * fixed label in one horizontal chain. Binding loads the image, requests the advert's load URL,
 * and splits the advert content into title and subtitle. A tap on a row passes the advert to the
 * listener.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Advert;
import com.app.api.RequestManager;
import com.yy.util.AppUtils;
import com.yy.util.image.ImageUtils;

import java.util.List;

public class MemberAdLayout extends LinearLayout{
    /**
     * Copied into each AdItem when the rows are built, so it must be set before bindAdverts.
     * Setting it afterwards leaves existing rows with the old listener, or none, until the next
     * bind.
     */
    private Layout58.ItemClickListener<Advert> onItemClickListener;
    public void setOnItemClickListener(Layout58.ItemClickListener<Advert> onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public MemberAdLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public MemberAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void bindAdverts(List<Advert> adverts){
        // Old rows are always removed first, so a null or empty list leaves the layout empty
        // instead of showing stale adverts.
        removeAllViews();
        if(adverts == null || adverts.isEmpty()){
            return;
        }

        for(int i = 0;i<adverts.size();i++){
            Advert advert = adverts.get(i);
            // Null entries are skipped, so there can be fewer rows than list entries; for example,
            // [a, null, b] gives two rows.
            if(advert != null){
                AdItem adItem = new AdItem(getContext());
                adItem.setOnItemClickListener(onItemClickListener);
                adItem.bindAdvert(advert);
                addView(adItem);
            }
        }
    }

    /**
     * One advert row. Its child ids are fixed numbers shared by every row. RIGHT_OF rules resolve
     * only among siblings inside the same RelativeLayout, so the repeated ids across rows do not
     * clash.
     */
    public static class AdItem extends RelativeLayout{
        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;
        private Layout58.ItemClickListener<Advert> clickListener;

        public void setOnItemClickListener(Layout58.ItemClickListener<Advert> clickListener){
            this.clickListener = clickListener;
        }

        public AdItem(Context context) {
            super(context);
            buildLayout();
        }

        /**
         * Placement comes from the RIGHT_OF rules, which chain the image, title, subtitle and
         * label by id. The call order here only decides the order in which the children are added.
         */
        private void buildLayout(){
            addImageView();
            addTitleView();
            addSubtitleView();
            addAdLabel();
        }

        private void addImageView(){
            imageView = new ImageView(getContext());
            imageView.setId(2353);
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_VERTICAL);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }


        private void addTitleView(){
            titleView = new TextView(getContext());
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setId(1233);
            titleView.setTextColor(getResources().getColor(R.color.color_8b8b8b));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // Sits to the right of the image (id 2353) and is vertically centred.
            layoutParams.addRule(RelativeLayout.RIGHT_OF,2353);
            layoutParams.leftMargin = AppUtils.dpToPx(14.0f);
            layoutParams.topMargin = AppUtils.dpToPx(10.0f);
            layoutParams.bottomMargin = AppUtils.dpToPx(10.0f);
            layoutParams.addRule(CENTER_VERTICAL);
            titleView.setLayoutParams(layoutParams);
            addView(titleView);
        }

        private void addSubtitleView(){
            subtitleView = new TextView(getContext());
            subtitleView.setSingleLine(true);
            subtitleView.setId(98765);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setTextColor(getResources().getColor(R.color.my_space_header_layout_1_bg));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // Chained to the right of the title (id 1233). The label added next anchors in turn to
            // this view's id, 98765.
            layoutParams.addRule(RelativeLayout.RIGHT_OF,1233);
            layoutParams.addRule(CENTER_VERTICAL);
            layoutParams.leftMargin = AppUtils.dpToPx(10.0f);
            subtitleView.setLayoutParams(layoutParams);
            addView(subtitleView);
        }

        private void addAdLabel(){
            TextView textView = new TextView(getContext());
            textView.setText("广告");
            textView.setTextColor(getResources().getColor(R.color.color_8b8b8b));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            textView.setGravity(Gravity.CENTER);
            int padding = AppUtils.dpToPx(2.0f);
            textView.setPadding(padding,padding,padding,padding);
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF,98765);
            layoutParams.leftMargin = AppUtils.dpToPx(10.0f);
            layoutParams.addRule(CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }


        /**
         * Fills the row from the advert and replaces the row's click listener. A null advert
         * leaves the row unchanged.
         */
        public void bindAdvert(final Advert advert){
            if(advert == null){
                return;
            }

            String imageUrl = advert.getImgUrl();
            if(!TextUtils.isEmpty(imageUrl)) {
                // Loading is skipped for an empty URL, which leaves the image view without
                // content. The view's measured width and height at this moment are passed as the
                // requested size.
                YYApplication.getInstance().getImageLoader().loadImage(imageUrl, ImageUtils.getImageListener(imageView),
                        imageView.getMeasuredWidth(),
                        imageView.getMeasuredHeight(), false, 1.0f);
            }

            String onLoadUrl = advert.getOnLoadUrl();
            // The load URL is requested on every bind, so rebuilding the list through bindAdverts
            // requests it again for each advert.
            if(!TextUtils.isEmpty(onLoadUrl)){
                RequestManager.getInstance().requestUrl(onLoadUrl);
            }

            try{
                // drop the first and last character, then split into title and subtitle
                String content = advert.getContent();
                // For example, content "[Gold,3 months]" becomes "Gold,3 months", giving the title
                // "Gold" and the subtitle "3 months". Any further comma-separated parts are
                // dropped. Null content, content shorter than two characters, or content with no
                // comma throws. The catch keeps the row; with no comma the title is already set
                // and the subtitle stays as it was.
                content = content.substring(1,content.length()-1);
                String texts [] = content.split(",");
                titleView.setText(texts[0]);
                subtitleView.setText(texts[1]);
            }catch (Exception e){
                e.printStackTrace();
            }

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set on this row after
                    // binding still takes effect.
                    if(clickListener != null){
                        clickListener.onItemClick(advert,view);
                    }
                }
            });
        }
    }
}
