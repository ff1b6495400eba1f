/*
 * Base activity whose helper opens another activity and then finishes the current one, so it drops
 * off the back stack.
 */
package com.sohu.kuaizhan.wrapper.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected void goActivityAndFinish(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }
}
