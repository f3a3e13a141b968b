/*
 * Shows a full-screen splash layout for three seconds, then opens StartActivity and closes itself.
 * Meanwhile it requests the Firebase instance ID token on the main thread and logs only whether
 * one arrived. A permission result with request code 101 schedules the same delayed start again.
 */
package com.cyvefen.photovideomaker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.InstanceIdResult;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, which is why both window calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        // The token itself is not logged, only whether the result held one.
                        Log.i("FCM TOKEN", token != null ? "token received" : "no token");
                    }
                });

        // The handler binds to this thread's looper, so the start task runs on the main thread
        // after 3000 ms.
        new Handler().postDelayed(new DelayedStartTask(), 3000);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Other request codes are ignored and schedule nothing.
            case 101:
                new Handler().postDelayed(new DelayedStartTask(), 3000);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class DelayedStartTask implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, StartActivity.class));
            // Finishing removes the splash from the back stack, so Back from StartActivity does
            // not return here.
            finish();
        }
    }
}
