/*
 * Shows up to six tag buttons in two rows of three, filled from a tag list shared by all instances
 * and fetched from the server. On attach, a cached list is laid out at once; otherwise loadTags
 * fetches it and lays it out on success. On detach the cache is dropped, so the next attach
 * fetches again. refreshTags takes tags off the front of the shared list, padding it with blank
 * tags up to six. A tap passes the tag to the item listener, and setCurrentState lets the caller
 * mark one button as selected.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.api.RequestManager;
import com.app.model.response.GetUserTagResponse;
import com.app.util.DrawableUtils;
import com.yy.util.AppUtils;
import com.yy.util.http.HttpCallback;
import com.yy.util.http.HttpCallback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 缘分标签
 */
public class YuanFenLabelLayout extends LinearLayout {

    /**
     * Consumed by refreshTags: the shown tags are removed from it, so only extras beyond six
     * remain afterward.
     */
    private static List<LabelTag> tags;
    private OnItemClickListener listener;

    public static class LabelTag {
        private String name;
        private int count;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public YuanFenLabelLayout(Context context) {
        super(context);
    }

    public YuanFenLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers pass one of this layout's tag views. Every row is reset to the unselected style
     * first, so only tv ends up highlighted. Nothing changes before the rows exist.
     */
    public void setCurrentState(TextView tv) {
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                LabelRow row = (LabelRow) getChildAt(i);
                row.resetStates();
            }
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(Color.parseColor("#f25e3d"), Color.WHITE, 8));
        }
    }

    /**
     * Pads to six tags, so each row gets exactly three and bindTags always fills them. Blank tags
     * have no name and are hidden. Each call replaces the rows with two new ones from initRows.
     */
    private void refreshTags() {
        if (tags != null && !tags.isEmpty()) {
            initRows();
            if (tags.size() < 6) {
                int offset = 6 - tags.size();
                for (int i = 0; i < offset; i++) {
                    tags.add(new LabelTag());
                }
            }
            // Example: with 4 tags, two blanks are added; row one gets tags 0 to 2, and row two
            // gets tag 3 and two hidden blanks. With 8 tags, the rows show 0 to 5 and tags 6 and 7
            // stay in the list.
            List<LabelTag> firstRow = new ArrayList<LabelTag>();
            List<LabelTag> secondRow = new ArrayList<LabelTag>();
            for (int i = 0; i < 3; i++) {
                if (!tags.isEmpty()) firstRow.add(tags.remove(0));
            }
            for (int i = 0; i < 3; i++) {
                if (!tags.isEmpty()) secondRow.add(tags.remove(0));
            }
            // initRows has just added the two rows, so children 0 and 1 are always LabelRows here.
            LabelRow row1 = (LabelRow) getChildAt(0);
            row1.bindTags(firstRow);
            LabelRow row2 = (LabelRow) getChildAt(1);
            row2.bindTags(secondRow);
        }
    }

    /**
     * Removes old rows first, so each refresh leaves exactly two rows, with 3dp above and below
     * each.
     */
    private void initRows() {
        removeAllViews();
        setOrientation(VERTICAL);
        final int rows = 2;
        for (int i = 0; i < rows; i++) {
            LabelRow row = new LabelRow(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = AppUtils.dpToPx(3f);
            params.bottomMargin = AppUtils.dpToPx(3f);
            row.setLayoutParams(params);
            row.buildRow();
            addView(row);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Static, so detaching any instance makes the next attach of any instance fetch tags
        // again.
        tags = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tags != null) {
            refreshTags();
        } else {
            // Only the success path lays out rows here.
            loadTags(new SimpleCallback() {
                @Override
                public void onSuccess(String url, Object o) {
                    super.onSuccess(url, o);
                    refreshTags();
                }
            });
        }
    }

    /**
     * Stores the response's tag list as the shared cache, then forwards success to callback. The
     * callback runs even when the response is not a GetUserTagResponse, in which case tags keep
     * their old value.
     */
    public static void loadTags(final HttpCallback callback) {
        RequestManager.getInstance().getUserTags(GetUserTagResponse.class, new SimpleCallback() {

            @Override
            public void onSuccess(String url, Object o) {
                super.onSuccess(url, o);
                if (o != null && o instanceof GetUserTagResponse) {
                    tags = ((GetUserTagResponse) o).getTags();
                }
                if (callback != null) {
                    callback.onSuccess(url, o);
                }
            }

        });
    }

    private class LabelRow extends LinearLayout {

        public LabelRow(Context context) {
            super(context);
        }

        /**
         * Colon-separated layout weights, one per column; buildRow reads exactly three of them.
         */
        private String ratios = "1:1:1";

        /**
         * Puts every button in the row back to the unselected style.
         */
        public void resetStates() {
            int childCount = getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    TextView tv = (TextView) getChildAt(i);
                    applyUnselected(tv);
                }
            }
        }

        public void applyUnselected(TextView tv) {
            // White and orange rounded style, with the two colors swapped relative to
            // setCurrentState's selected style.
            tv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(Color.WHITE, Color.parseColor("#f25e3d"), 8));
            tv.setTextColor(Color.parseColor("#f25e3d"));
        }

        /**
         * Lists with fewer than three tags leave the row unchanged, and only the first three are
         * used. A tag with an empty name hides its button, and each tap hands its own tag to the
         * listener.
         */
        private void bindTags(List<LabelTag> tags) {
            if (tags != null && tags.size() > 0) {
                final int maxSize = 3;
                if (tags.size() >= maxSize) {
                    for (int i = 0; i < maxSize; i++) {
                        TextView tv = (TextView) getChildAt(i);
                        final LabelTag tag = tags.get(i);
                        String name = tag.getName();
                        tv.setText(name);
                        tv.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
                        tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onItemClick(v, tag);
                                }
                            }
                        });
                        applyUnselected(tv);
                    }
                }
            }
        }

        private void buildRow() {
            setOrientation(HORIZONTAL);
            String[] strings = ratios.split(":");
            final int columns = 3;
            for (int i = 0; i < columns; i++) {
                TextView tv = createTag(Float.parseFloat(strings[i]));
                LayoutParams params = (LayoutParams) tv.getLayoutParams();
                // Only the middle column gets 10dp side margins, which form the gaps between the
                // three.
                if (i == 1) {
                    params.leftMargin = AppUtils.dpToPx(10f);
                    params.rightMargin = params.leftMargin;
                    tv.setLayoutParams(params);
                }
                addView(tv);
            }
        }

        /**
         * The red fill and white text are initial only; bindTags applies the unselected style.
         */
        private TextView createTag(float weight) {
            int padding = AppUtils.dpToPx(6f);
            TextView tv = new TextView(getContext());
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.RED);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // Width comes from the weight, so the three columns share the row by the ratios.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight);
            params.gravity = Gravity.CENTER;
            tv.setLayoutParams(params);
            return tv;
        }

    }

    public interface OnItemClickListener<D> {
        void onItemClick(View v, D d);
    }

}
