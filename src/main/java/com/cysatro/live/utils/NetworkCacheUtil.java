package com.cysatro.live.utils;

import io.reactivex.Observable;

import java.util.List;

public class NetworkCacheUtil {

    /**
     * Emits the cached list first when there is one (not null or empty), then the list the
     * network answers only when it differs from the cached one (the beans compare by value).
     */
    public static <T> Observable<List<T>> doubleCacheData(List<T> cached, Observable<List<T>> network) {
        if (cached == null || cached.isEmpty()) {
            return network;
        }
        return Observable.concat(Observable.just(cached), network).distinctUntilChanged();
    }
}
