/*
 * Test screen whose only button returns a fixed text under the extra "voiceResult" to the screen
 * that started it, then finishes.
 */
package com.eltevo.saaswebview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eltevo.saaswebview.R;
import com.eltevo.saaswebview.activity.base.BaseActivity;

public class DemoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        Button button = findViewById(R.id.activity_demo_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogic();
            }
        });
    }

    private void doLogic() {
        Intent intent = new Intent();
        intent.putExtra("voiceResult", "这是测试demo传的一段文字");
        // The caller must match result code 106; finish sends this intent back to the caller's
        // onActivityResult.
        setResult(106, intent);
        finish();
    }
}
