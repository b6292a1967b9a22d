/*
 * Collects a real name and an ID number for real-name verification. bindView wires the listeners,
 * logs an analytics event, shows optional HTML tips whose links open WebActivity, and sets the
 * first submit state. Each text change updates the clear icons and keeps submit enabled only while
 * both fields are non-empty. Submit checks the formats locally, logs another event and passes both
 * values to the listener. The close icon and the back key both call onClose.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

import java.util.regex.Pattern;

public class RealNameAuthView extends ViewController implements TextWatcher, View.OnClickListener {

    /**
     * A clickable span for tip links. A click logs event 71 and opens the stored URL in
     * WebActivity.
     */
    static class LinkSpan extends ClickableSpan {

        private String url;
        private Context context;

        public LinkSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View view) {

            Analytics.onEvent(context, EventCodes.of(71));
            WebActivity.start(context, null, url);
        }

    }

    public interface RealNameAuthListener {
        void onClose();

        void onSubmit(String realName, String idCard);
    }

    /**
     * Raw HTML for the tips line. Null or empty hides the line.
     */
    private String tipsHtml;
    private RealNameAuthListener listener;

    private ImageView closeView;
    private EditText nameInput;
    private ImageView clearNameView;
    private EditText idInput;
    private ImageView clearIdView;
    private Button submitButton;
    private TextView tipsView;

    public RealNameAuthView(ViewControllerManager viewContext, String tips, RealNameAuthListener listener) {
        super(viewContext);
        tipsHtml = tips;
        this.listener = listener;
    }

    @Override
    protected View createView(Activity activity) {
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "bdp_view_controller_account_authenticate"), null);
        closeView = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_close"));
        nameInput = (EditText) root.findViewById(ResourceUtils.getId(activity, "edt_real_name"));
        clearNameView = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_name_del"));
        idInput = (EditText) root.findViewById(ResourceUtils.getId(activity, "edt_id_card"));
        clearIdView = (ImageView) root.findViewById(ResourceUtils.getId(activity, "img_id_card_del"));
        submitButton = (Button) root.findViewById(ResourceUtils.getId(activity, "btn_submit"));
        tipsView = (TextView) root.findViewById(ResourceUtils.getId(activity, "txt_tips"));
        return root;
    }

    @Override
    protected void bindView(Activity activity, View root) {
        Analytics.onEvent(activity, EventCodes.of(69));
        closeView.setOnClickListener(this);
        nameInput.addTextChangedListener(this);
        clearNameView.setOnClickListener(this);
        idInput.addTextChangedListener(this);
        clearIdView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (TextUtils.isEmpty(tipsHtml)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            // LinkMovementMethod is needed so the ClickableSpans set below receive taps.
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(tipsHtml));
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

            // Replace the HTML links with spans that open the in-app web page
            SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
            // clearSpans removes every span, styling included, so only the LinkSpans added next
            // remain. Start and end positions are read from the original spannable, which still
            // holds the URLSpans.
            builder.clearSpans();
            for (URLSpan urlSpan : spans) {
                LinkSpan linkSpan = new LinkSpan(activity, urlSpan.getURL());
                builder.setSpan(linkSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipsView.setText(builder);
        }

        // 设置初始按钮状态
        updateSubmitState();
    }

    /**
     * Only emptiness is checked here. Format errors are caught by validateInput on submit.
     */
    private void updateSubmitState() {
        String realName = nameInput.getEditableText().toString();
        String idCard = idInput.getEditableText().toString();
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * The name must be two or more characters from U+4E00 to U+9FA5, so Latin letters, spaces or a
     * single character fail. The ID must be 15 digits, 18 digits, or 17 digits followed by X or x;
     * for example, 17 digits plus "x" passes and 16 digits fails. The first failure shows its own
     * toast and returns false.
     */
    private boolean validateInput() {
        String realName = nameInput.getEditableText().toString();
        String idCard = idInput.getEditableText().toString();

        Pattern namePattern = Pattern.compile("[\u4e00-\u9fa5]{2,}");
        if (!namePattern.matcher(realName).matches()) {
            ToastUtil.show(getContext(),
                    ResourceUtils.getStringId(getContext(), "bdp_account_authenticate_wrong_name"));
            return false;
        }
        Pattern idPattern = Pattern
                .compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
        if (!idPattern.matcher(idCard).matches()) {
            ToastUtil.show(getContext(),
                    ResourceUtils.getStringId(getContext(), "bdp_account_authenticate_wrong_id"));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            // listener must not be null, because close, submit and back all call it without a
            // check.
            listener.onClose();
            finish(null);
        } else if (view == clearNameView) {
            nameInput.setText("");
        } else if (view == clearIdView) {
            idInput.setText("");
        } else if (view == submitButton) {
            // Invalid input only shows a toast. The button stays enabled, since both fields are
            // non-empty.
            if(validateInput()) {

                Analytics.onEvent(getContext(), EventCodes.of(70));
                String realName = nameInput.getEditableText().toString();
                String idCard = idInput.getEditableText().toString();
                listener.onSubmit(realName, idCard);
            }
        }
    }

    @Override
    public boolean handleBack() {
        // Calls onClose and returns false. Unlike the close icon, it does not call finish(null).
        listener.onClose();
        return false;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable editable) {
        // Both fields share this watcher, and the changed field is not identified. Each clear icon
        // shows only when its own field has focus and the changed text is non-empty, so the
        // unfocused field's icon is hidden. A change of focus alone does not run this.
        if (nameInput.isFocused() && editable.length() > 0) {
            clearNameView.setVisibility(View.VISIBLE);
        } else {
            clearNameView.setVisibility(View.INVISIBLE);
        }
        if (idInput.isFocused() && editable.length() > 0) {
            clearIdView.setVisibility(View.VISIBLE);
        } else {
            clearIdView.setVisibility(View.INVISIBLE);
        }

        updateSubmitState();
    }

}
