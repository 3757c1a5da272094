/*
 * Runs an image-choice step: labels from the cached RegisterPkResponse are queued, two are shown
 * at a time, and tapping one shows the next pair and uploads the chosen label's title. Each upload
 * reply that carries users replaces the stored matched users. An upload started once currentIndex
 * reaches half of labelCount shows a loading dialog. When that upload's reply or failure arrives,
 * it notifies observers with the stored users, which may be null. showNext must be called once
 * before any image is clickable, and the context must be a YYBaseActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.LabelImage;
import com.app.model.request.RegisterUploadLabelRequest;
import com.app.model.response.RegisterPkResponse;
import com.app.model.response.RegisterUploadLabelResponse;
import com.app.ui.YYBaseActivity;
import com.app.widget.SelectableRoundedImageView;
import com.app.api.RequestManager;
import com.yy.util.text.StringUtil;
import com.yy.util.image.ImageUtils;
import com.yy.util.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * <p>注册PK页，每次展示两张标签图片，点击后上传所选标签</p>
 */
public class RegisterPkPanel extends Observable {

    private Context context;
    private View rootView;

    private SelectableRoundedImageView firstImage;
    private SelectableRoundedImageView secondImage;
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView successTitle;

    private float[] cornerRadii = new float[]{10, 10, 10, 10, 10, 10, 10, 10};

    /**
     * Queue of labels not yet shown. showNext removes from the front, while labelCount keeps the
     * starting size for the halfway test.
     */
    private List<LabelImage> labelImages = new ArrayList<LabelImage>();
    /**
     * Starts at -1 so the first showNext makes it 0; each pick adds one more.
     */
    private int currentIndex = -1;
    private int labelCount = 0;

    /**
     * Last non-empty user list returned by any upload, early or last; it stays null if no reply
     * had users.
     */
    private Object matchedUsers;

    public RegisterPkPanel(Context context) {
        super();

        this.context = context;

        rootView = View.inflate(context, R.layout.register_pk, null);
        firstImage = (SelectableRoundedImageView) rootView.findViewById(R.id.iv1);
        secondImage = (SelectableRoundedImageView) rootView.findViewById(R.id.iv2);
        firstTitle = (TextView) rootView.findViewById(R.id.tv1);
        secondTitle = (TextView) rootView.findViewById(R.id.tv2);
        successTitle = (TextView) rootView.findViewById(R.id.tv_title);

        firstImage.setImageResource(R.drawable.dray);
        secondImage.setImageResource(R.drawable.dray);
        firstTitle.setText("");
        secondTitle.setText("");

        RegisterPkResponse response = RegisterPkResponse.getResponse();
        if (response != null && response.getLabelList() != null && !response.getLabelList().isEmpty()) {
            labelImages.addAll(response.getLabelList());
            labelCount = labelImages.size();
        }

        if (response != null && !StringUtil.isEmpty(response.getRegSucTitle())) {
            successTitle.setText(response.getRegSucTitle());
        }
    }


    /**
     * Fills up to two slots from the queue. With one label left only the first slot changes, and
     * the second keeps its old label and click listener. With none left nothing is redrawn, yet
     * currentIndex still grows, which is how later picks reach the halfway test.
     */
    public void showNext() {
        currentIndex++;

        if (!labelImages.isEmpty()) {
            LabelImage label = labelImages.remove(0);
            firstImage.setImageResource(R.drawable.dray);
            firstTitle.setText("");
            bindLabel(firstImage, firstTitle, label);
        }

        if (!labelImages.isEmpty()) {
            LabelImage label = labelImages.remove(0);
            secondImage.setImageResource(R.drawable.dray);
            secondTitle.setText("");
            bindLabel(secondImage, secondTitle, label);
        }
    }

    private void uploadLabel(LabelImage label) {
        // The loading dialog shows only once the page index reaches half the label count. With 6
        // labels that is index 3, reached after the third pick, when the queue is already empty.
        // It is decided here, so an earlier pick's late reply does not notify.
        final boolean isLast = currentIndex >= labelCount / 2;
        // With 5 labels, 5 / 2 is 2 by integer division. The second pick moves the index to 2 and
        // shows the fifth label, so that pick already counts as last, and so does every pick after
        // it.
        if (isLast) {
            ((YYBaseActivity) context).showLoadingDialog("加载中...");
        }

        RegisterUploadLabelRequest request = new RegisterUploadLabelRequest(label.getLabelTitle());
        RequestManager.getInstance().request(request, RegisterUploadLabelResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onSuccess(String url, Object result) {
                super.onSuccess(url, result);

                // An empty or missing list keeps the earlier value, so a later reply cannot clear
                // users found by an earlier one.
                if (result != null && result instanceof RegisterUploadLabelResponse && ((RegisterUploadLabelResponse) result).getRegUserList() != null && !((RegisterUploadLabelResponse) result).getRegUserList().isEmpty()) {
                    matchedUsers = ((RegisterUploadLabelResponse) result).getRegUserList();
                }

                // Observers are told only for uploads started at or past the halfway index, so
                // earlier picks just store matched users. If several late uploads finish,
                // observers are notified once per upload.
                if (isLast) {
                    ((YYBaseActivity) context).dismissLoadingDialog();

                    setChanged();
                    notifyObservers(matchedUsers);
                }
            }


            // A failed last upload still closes the dialog and notifies with whatever earlier
            // replies stored.
            @Override
            public void onFailure(String url, Throwable error, int statusCode, String msg) {
                super.onFailure(url, error, statusCode, msg);
                if (isLast) {
                    ((YYBaseActivity) context).dismissLoadingDialog();

                    setChanged();
                    notifyObservers(matchedUsers);
                }
            }
        });
    }


    /**
     * A blank image path keeps the placeholder that showNext set, and a blank title keeps the
     * empty text. Paths not starting with http are prefixed with the app's image base URL.
     */
    private void bindLabel(final ImageView imageView, TextView title, final LabelImage label) {
        if (label != null) {
            if (!StringUtil.isEmpty(label.getLabelGirlImg())) {
                String url = label.getLabelGirlImg();

                if (!url.startsWith("http")) {
                    url = YYApplication.getInstance().getImageBaseUrl() + url;
                }

                YYApplication.getInstance().getImageLoader().loadImage(url, ImageUtils.getImageListener(imageView), imageView.getWidth(), imageView.getHeight(), false, 0);
            }

            if (!StringUtil.isEmpty(label.getLabelTitle())) {
                title.setText(label.getLabelTitle());
            }

            // showNext runs before uploadLabel so the upload sees the advanced index. With them
            // swapped, 6 labels would reach the last upload on the fourth pick instead of the
            // third.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNext();

                    uploadLabel(label);
                }
            });
        }
    }


    public View getView() {
        return rootView;
    }
}
