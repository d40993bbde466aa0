/*
 * onViewCreated reads the arguments, starts a WebViewLoader on the inflated web view and, when
 * asked, subscribes to RefreshEvent to reload it; the subscription is handed to addDisposable.
 */
package com.cysatro.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cysatro.live.R;
import com.cysatro.live.bean.event.RefreshEvent;
import com.cysatro.live.ui.webview.WebViewLoader;
import com.cysatro.live.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 主页里的网页 tab；参数 title、url，refresh_profile 为 true 时个人信息修改后（RefreshEvent）重新加载
 */
public class WebViewFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws if the fragment was created without arguments.
        Bundle arguments = requireArguments();
        // A missing title becomes an empty string; a missing url stays null and is passed on as
        // is.
        String title = arguments.getString("title", "");
        String url = arguments.getString("url");

        initActionBar(title, false, false, false);

        WebViewLoader webViewLoader = new WebViewLoader(getActivity(), view.findViewById(R.id.web_view), url);
        webViewLoader.start();

        // False when the key is absent.
        if (arguments.getBoolean("refresh_profile")) {
            // Events may be posted from any thread; observing on the main thread keeps reload on
            // the UI thread, which WebView requires.
            addDisposable(RxBus.get()
                    .toObservable(RefreshEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> webViewLoader.reload()));
        }
    }
}
