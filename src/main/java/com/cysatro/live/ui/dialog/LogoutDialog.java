/*
 * Shows one confirm-or-cancel prompt whose message depends on type; cancel only closes it, while
 * confirm closes it and then runs the given action.
 */
package com.cysatro.live.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cysatro.live.R;

/**
 * Asks to confirm logging out, or with type 2 deleting the account; confirming runs the action.
 */
public class LogoutDialog extends Dialog {

    private final int type;
    private final Runnable onConfirm;

    public LogoutDialog(Context context, Runnable onConfirm) {
        // Type 1 selects the logout message.
        this(context, 1, onConfirm);
    }

    public LogoutDialog(Context context, int type, Runnable onConfirm) {
        super(context);
        this.type = type;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout);
        // 85% of the screen width, as in the other dialogs here.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView messageTv = findViewById(R.id.dialog_logout_message_tv);
        // Any type other than 2 falls back to the logout message.
        messageTv.setText(type == 2 ? R.string.dialog_delete_member_message : R.string.dialog_logout_message);

        findViewById(R.id.dialog_logout_cancel_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_logout_confirm_tv).setOnClickListener(v -> {
            // Dismissing first means the dialog is already closing when the action runs.
            dismiss();
            onConfirm.run();
        });
    }
}
