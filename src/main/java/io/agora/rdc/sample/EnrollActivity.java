package io.agora.rdc.sample;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import io.agora.rdc.sample.data.EnrollParameter;
import io.agora.rdc.sample.ui.BaseActivity;

/**
 * Collects a user name and channel and opens SlaveActivity with them.
 */
public class EnrollActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);
        EditText userName = findViewById(R.id.user_name);
        EditText channel = findViewById(R.id.channel);
        // The fields are read on click, so whatever was typed by then is sent; empty fields go
        // through as empty strings.
        findViewById(R.id.start).setOnClickListener(v -> startActivity(new Intent(this, SlaveActivity.class)
                .putExtra("data", new EnrollParameter(userName.getText().toString(), channel.getText().toString()))));
    }
}
