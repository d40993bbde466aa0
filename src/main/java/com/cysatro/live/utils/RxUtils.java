package com.cysatro.live.utils;

import com.cysatro.live.bean.Result;
import com.cysatro.live.bean.SuperResult;
import com.cysatro.live.repository.exception.NetworkException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for the server's answers.
 */
public class RxUtils {

    private static final int OK = 200;

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> schedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A Result with code 200 gives its data; any other code gives an error with the server's msg.
     */
    public static <T> ObservableTransformer<Result<T>, T> data() {
        return upstream -> upstream.compose(RxUtils.<T>optional()).map(Optional::get);
    }

    /**
     * A SuperResult whose outer and inner codes are 200 gives its inner Result, else an error.
     */
    public static <T> ObservableTransformer<SuperResult<T>, Result<T>> superData() {
        return upstream -> upstream.flatMap(result -> {
            Result<T> inner = result.getResults();
            if (result.getCode() != null && result.getCode() == OK && inner != null && inner.getCode() == OK) {
                return Observable.just(inner);
            }
            return Observable.error(error(inner == null ? null : inner.getMsg(), result));
        });
    }

    /**
     * A Result with code 200 gives its data as an Optional (it may hold null), else an error.
     */
    public static <T> ObservableTransformer<Result<T>, Optional<T>> optional() {
        return upstream -> upstream.flatMap(result -> {
            if (result.getCode() == OK) {
                return Observable.just(new Optional<>(result.getData()));
            }
            return Observable.error(error(result.getMsg(), result));
        });
    }

    private static NetworkException error(String msg, Object origin) {
        return new NetworkException(new ServerMessage(msg), origin);
    }

    /**
     * Cause whose text is the server's msg alone, so the NetworkException's message is that msg.
     */
    private static class ServerMessage extends Exception {

        ServerMessage(String msg) {
            super(msg);
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }
}
