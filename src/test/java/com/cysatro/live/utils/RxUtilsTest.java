package com.cysatro.live.utils;

import com.cysatro.live.bean.Result;
import com.cysatro.live.bean.SuperResult;

import io.reactivex.Observable;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class RxUtilsTest {

    private static <T> Result<T> result(int code, String msg, T data) {
        Result<T> result = new Result<>();
        result.setCode(code);
        result.setMsg(msg);
        result.setData(data);
        return result;
    }

    private static <T> SuperResult<T> wrap(Integer code, Result<T> inner) {
        SuperResult<T> result = new SuperResult<>();
        result.setCode(code);
        result.setResults(inner);
        return result;
    }

    @Test
    public void dataGivesDataOnlyFor200AndCarriesTheServerMessage() {
        Observable.just(result(200, "ok", "key")).compose(RxUtils.data()).test().assertValue("key");
        Observable.just(result(500, "密码错误", "key")).compose(RxUtils.<String>data()).test()
                .assertNoValues().assertError(e -> "密码错误".equals(e.getMessage()));
        Observable.just(result(200, "ok", (String) null)).compose(RxUtils.optional()).test()
                .assertValue(o -> !o.isNotEmpty());
    }

    @Test
    public void superDataNeedsBothCodes200() {
        Result<String> inner = result(200, "ok", "x");
        Observable.just(wrap(200, inner)).compose(RxUtils.superData()).test().assertValue(r -> r == inner);
        Observable.just(wrap(500, inner)).compose(RxUtils.<String>superData()).test().assertNoValues()
                .assertError(Throwable.class);
        Observable.just(wrap(200, result(500, "无此车辆", (String) null))).compose(RxUtils.<String>superData()).test()
                .assertNoValues().assertError(e -> "无此车辆".equals(e.getMessage()));
        Observable.just(wrap(200, (Result<String>) null)).compose(RxUtils.<String>superData()).test()
                .assertNoValues().assertError(Throwable.class);
        Observable.just(wrap(null, inner)).compose(RxUtils.<String>superData()).test()
                .assertNoValues().assertError(Throwable.class);
    }
}
