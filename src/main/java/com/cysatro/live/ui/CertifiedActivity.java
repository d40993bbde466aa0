/*
 * Shows the activity_certified layout, binds its ButterKnife views and sets the action bar through
 * the inherited initActionBar; onDestroy adds nothing beyond the base class.
 */
package com.cysatro.live.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.cysatro.live.R;

public class CertifiedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certified);
        // Binding comes after setContentView so the layout's views already exist when they are
        // looked up.
        ButterKnife.bind(this);

        initActionBar("实名认证", true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
