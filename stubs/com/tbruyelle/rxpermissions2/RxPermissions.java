// Stand-in for RxPermissions: only the members this app calls; reports the permissions already granted.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import io.reactivex.Observable;

public class RxPermissions {
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Never prompts the user, unlike RxPermissions; emits whether all are already granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String p : permissions)
                if (fragment.getActivity().checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
            return true;
        });
    }
}
