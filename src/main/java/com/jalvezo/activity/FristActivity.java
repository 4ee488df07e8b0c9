/*
 * Serves as the launch splash screen: it asks for phone-state, storage and internet permissions on
 * API 23 or later, shows the splash layout and starts MlySDK. The SDK's success callback writes
 * the ad interval into the static MainActivity.times, which MainActivity reads when it is created.
 * Five seconds after initialisation starts, a delayed task opens MainActivity and finishes this
 * screen; neither the permission prompt nor the SDK callback holds that timer back.
 */
package com.jalvezo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.manlgame.sdk.listener.MSDKCallback;
import com.manlgame.sdk.sdkinit.MlySDK;
import com.mly.dbzd.hlqk.mi.R;

public class FristActivity extends AppCompatActivity {

    private static final String TAG = "FristActivity";
    /**
     * Set to this instance in onCreate so that the SDK init and the delayed task can reach the
     * activity.
     */
    private static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = this;

        /**
         * Android 6.0 权限验证，在当sdk版本不低于23时，就要进行权限申请
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {

                // No result callback handles request code 0, so setup goes on whatever the user
                // answers.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET
                }, 0);
            }
        }

        setContentView(R.layout.splashad);
        initSDK();
    }

    private void initSDK() {
        MlySDK.setDebug(false);//关闭测试模式 （如果为true，开启测试模式，特别注意，必须上线前，设置为false）
        MlySDK.setYH("YOUR_MLY_YH_KEY");
        MlySDK.init(mActivity, "YOUR_MI_APP_ID", false, new MSDKCallback() {
            /**
             * 初始化成功的回调
             * @param result  请求接口成功返回的类型
             * @param times 广告间隔的时间（秒）
             */
            @Override
            public void onSuccess(String result, int times) {
                // Only a successful init sets the interval. On failure MainActivity.times keeps
                // its old value, which is 0 in a fresh process, and 0 turns off MainActivity's
                // timed ads.
                MainActivity.times = times;
            }

            /**
             * 初始化失败的回调
             * @param e 当接口请求失败时，返回结果
             */
            @Override
            public void onFail(String e) {
            }
        });
        // Runs right after init is requested, not after its callback, so the callback may arrive
        // before or after the switch to MainActivity.
        toNextActivity();
    }

    /**
     * 5 秒后进入主界面
     */
    public void toNextActivity() {

        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(FristActivity.this, MainActivity.class));
                mActivity.finish();

            }
        }, 5000);
    }

}
