/*
 * Subclasses must call super.onCreate first, since it creates the CompositeDisposable that
 * addDisposable fills. onDestroy disposes that container, which cancels pending subscriptions, and
 * dismisses the dialog. initBar and initActionBar work on whatever views the subclass layout
 * provides and skip the ones it lacks, so they run after setContentView.
 */
package com.cysatro.live.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cysatro.live.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: status bar look, the shared action bar, toasts, a progress dialog, the
 * query parameters of the launching intent's data, and disposables released in onDestroy.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreate. Once disposed, anything added afterwards is disposed at once.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Created by the first showProgressDialog call and reused for later messages.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps callbacks that touch views from running after the screen is gone.
        compositeDisposable.dispose();
        dismissProgressDialog();
    }

    /**
     * Draws the screen under a transparent status bar; darkFont makes the status bar icons dark.
     */
    protected void initBar(boolean darkFont) {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar, so
        // the layouts must leave room for it themselves.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    protected void initActionBar(String title, boolean backEnabled, boolean more) {
        initActionBar(title, backEnabled, more, false);
    }

    protected void initActionBar(String title, boolean backEnabled, boolean more, boolean close) {
        TextView titleTextView = findViewById(R.id.title_tv);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }

        ImageView backView = findViewById(R.id.id_back);
        if (backView != null) {
            backView.setVisibility(backEnabled ? View.VISIBLE : View.GONE);
            // The back icon runs the normal back handling rather than calling finish directly.
            backView.setOnClickListener(v -> onBackPressed());
        }

        ImageView moreView = findViewById(R.id.id_more);
        if (moreView != null) {
            moreView.setVisibility(more ? View.VISIBLE : View.GONE);
        }

        ImageView closeView = findViewById(R.id.id_close);
        if (closeView != null) {
            closeView.setVisibility(close ? View.VISIBLE : View.GONE);
        }
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so only dismissProgressDialog hides it.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A query parameter of the data URI this screen was started with, or null without one.
     */
    public String getQueryParameter(String name) {
        // For data ending in ?id=7, getQueryParameter("id") returns "7"; an absent parameter also
        // gives null.
        Uri data = getIntent().getData();
        if (data == null) {
            return null;
        }
        return data.getQueryParameter(name);
    }
}
