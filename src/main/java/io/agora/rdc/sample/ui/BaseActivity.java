package io.agora.rdc.sample.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so posted work always runs on the UI thread, whichever thread
     * posts it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected void alertShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
