/*
 * Both buttons go through answer, which closes the dialog and then reports the choice, so each tap
 * produces one callback.
 */
package com.cysatro.live.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.cysatro.live.R;

/**
 * The user agreement and privacy terms with agree and disagree; the answer goes to the callback.
 * It closes only through one of the two.
 */
public class PrivacyAgreementDialog extends Dialog {

    public interface Callback {
        void onResult(boolean agree);
    }

    private final Callback callback;

    public PrivacyAgreementDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        // Not cancelable, so back presses and outside taps never close it without a callback.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_agreement);
        // 85% of the screen width, e.g. 612 px on a display 720 px wide.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.dialog_privacy_agree_tv).setOnClickListener(v -> answer(true));
        findViewById(R.id.dialog_privacy_disagree_tv).setOnClickListener(v -> answer(false));
    }

    private void answer(boolean agree) {
        // Dismissing first means the dialog is already closing when the callback acts on the
        // answer.
        dismiss();
        callback.onResult(agree);
    }
}
