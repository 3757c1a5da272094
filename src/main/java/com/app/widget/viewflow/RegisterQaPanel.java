/*
 * Steps through the questions of the cached RegisterPkResponse. Each question shows an avatar, a
 * description and one tappable option per answer. Tapping an option moves to the next question and
 * uploads the option text. Observers get two kinds of payload: a progress string such as 回答问题(2/3)
 * each time a question is shown, and the stored matched-user list once the answer to the final
 * question has been uploaded or has failed. nextQuestion must be called once to show the first
 * question, and the context must be a YYBaseActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.RegPkLabel;
import com.app.model.request.RegisterUploadLabelRequest;
import com.app.model.response.RegisterPkResponse;
import com.app.model.response.RegisterUploadLabelResponse;
import com.app.ui.YYBaseActivity;
import com.app.api.RequestManager;
import com.yy.util.AppUtils;
import com.yy.util.text.StringUtil;
import com.yy.util.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * <p>注册问答页</p>
 */
public class RegisterQaPanel extends Observable {

    private Context context;
    private View rootView;

    private LinearLayout labelContainer;

    private CircleImageView avatar;
    private TextView descText;

    /**
     * -1 until the first nextQuestion; after that it equals the number of answers given, since
     * each answer calls nextQuestion once.
     */
    private int currentIndex = -1;
    private int labelCount = 0;

    /**
     * Questions not yet shown, taken from the front. It stays this empty list when there is no
     * cached response. It becomes null if the response has no question list, and then labelCount
     * stays 0.
     */
    private List<RegPkLabel> labels = new ArrayList<RegPkLabel>();

    /**
     * Latest non-empty user list from any answer's upload; null until one arrives.
     */
    private Object matchedUsers;

    public RegisterQaPanel(Context context) {
        super();

        this.context = context;

        rootView = View.inflate(context, R.layout.register_qa, null);

        labelContainer = (LinearLayout) rootView.findViewById(R.id.container);

        avatar = (CircleImageView) rootView.findViewById(R.id.circleImageView);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);

        RegisterPkResponse response = RegisterPkResponse.getResponse();
        if (response != null) {
            labels = response.getListRegPkLabel();
        }

        if (labels != null) {
            labelCount = labels.size();
        }
    }


    /**
     * Builds one full-width answer button. A fresh view is made for each option, because
     * bindQuestion removes the previous question's buttons.
     */
    private TextView createLabelView(Context context) {
        TextView textView = new TextView(context);

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundResource(R.drawable.reg_qa_selector);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = AppUtils.dpToPx(30);
        layoutParams.rightMargin = AppUtils.dpToPx(30);
        layoutParams.bottomMargin = AppUtils.dpToPx(18);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * With 3 questions, the first call sets index 0, shows the first question and sends 回答问题(1/3).
     * Answering it gives index 1 and 回答问题(2/3). Answering the third gives index 3 with the list
     * empty, so nothing is shown or sent, and uploadLabel then treats that answer as last.
     */
    public void nextQuestion() {
        currentIndex++;

        if (labels != null && !labels.isEmpty()) {
            RegPkLabel label = labels.remove(0);
            bindQuestion(label);

            setChanged();
            if (currentIndex < labelCount) {
                notifyObservers("回答问题(" + (currentIndex + 1) + "/" + labelCount + ")");
            }
        }
    }

    private void uploadLabel(String label) {
        // Only the answer that follows the last question has currentIndex equal to labelCount,
        // since nextQuestion already ran for it. That answer shows the dialog and later notifies
        // with the matched users; it is decided here, so an earlier answer's late reply does not.
        final boolean isLast = currentIndex >= labelCount;
        if (isLast) {
            ((YYBaseActivity) context).showLoadingDialog("加载中...");
        }

        RegisterUploadLabelRequest request = new RegisterUploadLabelRequest(label);
        RequestManager.getInstance().request(request, RegisterUploadLabelResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onSuccess(String url, Object result) {
                super.onSuccess(url, result);

                // Only a non-empty list replaces the stored users, so a later empty reply keeps
                // earlier matches.
                if (result != null && result instanceof RegisterUploadLabelResponse
                        && ((RegisterUploadLabelResponse) result).getRegUserList() != null
                        && !((RegisterUploadLabelResponse) result).getRegUserList().isEmpty()) {
                    matchedUsers = ((RegisterUploadLabelResponse) result).getRegUserList();
                }

                if (isLast) {
                    ((YYBaseActivity) context).dismissLoadingDialog();

                    setChanged();
                    notifyObservers(matchedUsers);
                }
            }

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


    private void bindQuestion(RegPkLabel label) {
        if (label != null) {
            // The default avatar is set first, so a question without an image, or whose image
            // fails to load, does not keep the previous question's picture.
            avatar.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_icon_default));//设置默认头像

            if (!StringUtil.isEmpty(label.getImageUrl())) {
                String url = label.getImageUrl();

                if (!url.startsWith("http")) {
                    url = YYApplication.getInstance().getImageBaseUrl() + url;
                }

                YYApplication.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                        if (imageContainer != null && imageContainer.getBitmap() != null) {
                            Bitmap bitmap = imageContainer.getBitmap();
                            avatar.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
            }

            // A blank description leaves the previous question's text in place.
            if (!StringUtil.isEmpty(label.getDesc())) {
                descText.setText(label.getDesc());
            }

            // Clears the previous question's buttons before adding this one's, so only the current
            // options can be tapped.
            labelContainer.removeAllViews();

            List<String> labelStr = label.getListLabels();
            if (labelStr != null && !labelStr.isEmpty()) {
                for (int i = 0; i < labelStr.size(); i++) {
                    final String labelText = labelStr.get(i);
                    final TextView textView = createLabelView(context);
                    textView.setText(labelText);
                    labelContainer.addView(textView);
                    // Each listener captures its own option text, and the guard inside reads
                    // currentIndex at tap time, not at bind time.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The last question takes one answer; later taps on its options do nothing.
                            if (currentIndex >= labelCount) {
                                return;
                            }
                            // nextQuestion runs first so uploadLabel sees the incremented index
                            // and can tell the final answer.
                            nextQuestion();

                            uploadLabel(labelText);
                        }
                    });
                }
            }
        }
    }


    public View getView() {
        return rootView;
    }
}
