/*
 * Small working replacement of com.tbruyelle.rxpermissions2.RxPermissions, which is not served
 * here. Only what this app calls is written: request(permissions...) emits once whether all of
 * them are granted, then completes. Missing ones are asked of Android through the activity's
 * ActivityResultRegistry, whose RequestMultiplePermissions contract calls
 * ActivityCompat.requestPermissions; the answer comes back through the activity's
 * onRequestPermissionsResult. No fragment transaction is needed, so it may be called while
 * fragments are being created. Android takes one request at a time: a permission already being
 * asked of it in the same activity is not asked again, its answer goes to every caller waiting.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RxPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    /** Per activity, the answer each permission being asked of Android will get. */
    private static final Map<FragmentActivity, Map<String, AsyncSubject<Boolean>>> PENDING = new WeakHashMap<>();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * On subscription: true at once when all are granted; otherwise asks for the missing ones that
     * are not being asked already and emits whether all are granted once Android answers.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            Map<String, AsyncSubject<Boolean>> pending = PENDING.computeIfAbsent(activity, a -> new HashMap<>());
            List<Observable<Boolean>> answers = new ArrayList<>();
            Map<String, AsyncSubject<Boolean>> asked = new HashMap<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                AsyncSubject<Boolean> answer = pending.get(permission);
                if (answer == null) {
                    answer = AsyncSubject.create();
                    pending.put(permission, answer);
                    asked.put(permission, answer);
                }
                answers.add(answer);
            }
            if (!asked.isEmpty()) {
                ask(pending, asked);
            }
            return Observable.concat(answers).all(granted -> granted).toObservable();
        });
    }

    private void ask(Map<String, AsyncSubject<Boolean>> pending, Map<String, AsyncSubject<Boolean>> asked) {
        String key = "rx_permissions_" + NEXT_KEY.incrementAndGet();
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    asked.forEach((permission, answer) -> {
                        pending.remove(permission);
                        answer.onNext(Boolean.TRUE.equals(result.get(permission)));
                        answer.onComplete();
                    });
                });
        launcher[0].launch(asked.keySet().toArray(new String[0]));
    }
}
