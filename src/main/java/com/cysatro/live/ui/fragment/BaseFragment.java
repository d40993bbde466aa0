/*
 * Gives each subclass one CompositeDisposable that lives from onCreate to onDestroy, so Rx
 * subscriptions passed to addDisposable are cancelled together when the fragment is destroyed. It
 * also wires an optional action bar inside the fragment's own view. That bar's title, back, more
 * and close views are looked up by id, shown or hidden by flag, and routed to the activity's back
 * handling or to hooks that subclasses override.
 */
package com.cysatro.live.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cysatro.live.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseFragment extends Fragment {

    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and not at the field, so addDisposable must not be called before onCreate
        // or it hits a null container.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every subscription added so far. RxJava's CompositeDisposable disposes anything
        // added after this at once instead of holding it.
        compositeDisposable.dispose();
    }

    /**
     * Reads getView(), so call it only once the view exists, for example from onViewCreated. Each
     * element is optional: a layout without one of these ids simply skips that part.
     */
    protected void initActionBar(String title, boolean backEnabled, boolean more, boolean close) {
        TextView titleTextView = getView().findViewById(R.id.title_tv);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }

        ImageView backView = getView().findViewById(R.id.id_back);
        if (backView != null) {
            backView.setVisibility(backEnabled ? View.VISIBLE : View.GONE);
            // Back delegates to the host activity's back handling, so the fragment needs no
            // navigation logic of its own.
            backView.setOnClickListener(v -> getActivity().onBackPressed());
        }

        ImageView moreView = getView().findViewById(R.id.id_more);
        if (moreView != null) {
            moreView.setVisibility(more ? View.VISIBLE : View.GONE);
            moreView.setOnClickListener(v -> onMoreClick());
        }

        ImageView closeView = getView().findViewById(R.id.id_close);
        if (closeView != null) {
            closeView.setVisibility(close ? View.VISIBLE : View.GONE);
            closeView.setOnClickListener(v -> onCloseClick());
        }
    }

    /**
     * No-op by default; it only runs when the more icon is visible and tapped, and subclasses
     * override it to react.
     */
    protected void onMoreClick() {

    }

    protected void onCloseClick() {

    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Uses the same lookup as initActionBar and does nothing when the layout has no more icon.
     */
    protected void setMoreResource(Drawable drawable) {
        ImageView moreView = getView().findViewById(R.id.id_more);
        if (moreView != null) {
            moreView.setImageDrawable(drawable);
        }
    }

    /**
     * Uses getContext(), so it is meant for while the fragment is attached.
     */
    public void toast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_LONG).show();
    }
}
