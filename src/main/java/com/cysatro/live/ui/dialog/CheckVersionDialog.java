/*
 * Presents a version offer: the title names the version, the body shows its tips, and the update
 * button hands the URL and version to UpgradeManager before closing. The dismiss listener reports
 * every close to the callback, whichever button or back press caused it.
 */
package com.cysatro.live.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cysatro.live.R;
import com.cysatro.live.bean.resp.Version;
import com.cysatro.live.manager.UpgradeManager;

/**
 * Shows a newer version and its tips. The update button starts the download through
 * UpgradeManager; the callback runs when the dialog closes. With forceupdate 1 there is no way to
 * close it but updating.
 */
public class CheckVersionDialog extends Dialog {

    public interface Callback {
        void onClose(Version version);
    }

    private final Version version;
    private final boolean force;

    public CheckVersionDialog(Context context, Version version, Callback callback) {
        super(context);
        this.version = version;
        // Only a value equal to Integer 1 forces the update; null or any other value leaves the
        // dialog cancelable and the later button visible.
        this.force = Integer.valueOf(1).equals(version.getForceupdate());
        setCancelable(!force);
        setOnDismissListener(dialog -> callback.onClose(version));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window rejects feature requests once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check_version);
        // Width is 85% of the screen, e.g. 918 px on a display 1080 px wide.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView titleTv = findViewById(R.id.dialog_version_title_tv);
        titleTv.setText(getContext().getString(R.string.dialog_version_title, version.getVersion()));
        TextView tipsTv = findViewById(R.id.dialog_version_tips_tv);
        tipsTv.setText(version.getUpdate_tips());

        View laterView = findViewById(R.id.dialog_version_later_tv);
        laterView.setVisibility(force ? View.GONE : View.VISIBLE);
        laterView.setOnClickListener(v -> dismiss());

        findViewById(R.id.dialog_version_update_tv).setOnClickListener(v -> {
            // The download is requested before dismiss, so the callback runs after it has started.
            UpgradeManager.getInstance().downloadApk(version.getUpdate_url(), version.getVersion());
            dismiss();
        });
    }
}
