/*
 * Empty activity that inherits all of its behavior from BaseActivity.
 */
package com.cysatro.live.ui;

public class FunctionActivity extends BaseActivity {
}
