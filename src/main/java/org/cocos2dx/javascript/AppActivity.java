/*
 * Game activity that connects the game to XoSDK. onCreate first initializes SDKHelper and the SDK,
 * then registers listeners for init, login, logout, splash and login-UI events, and last forwards
 * creation to XoSDK.onCreate. Each lifecycle, result and permission callback is then passed on to
 * the XoSDK method of the same name. Every listener turns its callback into a JavaScript call
 * string for evalString, with string arguments in single quotes. The payment listener is reached
 * through GetPayListener, and share results come through shareImage.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.PayFKBean;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.listener.FBShareListener;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.overseas.center.sdk.listener.InitializeListener;
import com.talvirio.overseas.center.sdk.listener.LogoutListener;
import com.talvirio.overseas.center.sdk.listener.PayListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.listener.VerifyListener;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;

/**
 * The game's activity. The Cocos2d-x engine is not part of this project, so this extends a plain
 * Activity, and what it would hand to the game's JavaScript is written to the log instead.
 */
public class AppActivity extends Activity {
    public static final String TAG = "AppActivity";

    /**
     * The one payment listener of this activity, handed out by GetPayListener. Success passes the
     * bean's order id, then its product id, as two quoted arguments.
     */
    private final PayListener payListener = new PayListener() {
        @Override
        public void onPaysSuccess(PayFKBean bean) {
            evalString("onPaysSuccess('" + bean.getOrderID() + "','" + bean.getProductID() + "')");
        }

        @Override
        public void onPaysFailure() {
            evalString("onPaysFailure()");
        }

        @Override
        public void onPaysCancelOrError() {
            evalString("onPaysCancelOrError()");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKHelper.init(this);
        XoSDK.initialize(this, true, new InitializeListener() {
            @Override
            public void initback(int code) {
                // The init result code goes to the game as a bare number, e.g. initback(0).
                evalString("initback(" + code + ")");
            }
        });
        XoSDK.setVerifyListener(new VerifyListener() {
            @Override
            public void onAuthResult(String xyid, String token) {
                // A successful login hands the game the xyid and the token as two quoted strings.
                evalString("onAuthResult('" + xyid + "','" + token + "')");
            }

            @Override
            public void onFailure(String code, String msg) {
                evalString("onLoginFailure('" + code + "','" + msg + "')");
            }

            @Override
            public void onException(String msg) {
                evalString("onLoginException('" + msg + "')");
            }
        });
        XoSDK.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogout() {
                evalString("onLogout()");
            }
        });
        XoSDK.setSplashListener(new SplashListener() {
            @Override
            public void onFinish() {
                evalString("onSplashFinish()");
            }
        });
        XoSDK.setILoginUIShowDismiss(new ILoginUIShowDismissListener() {
            @Override
            public void onShow() {
                evalString("onLoginUIShow()");
            }

            @Override
            public void onDismiss() {
                evalString("onLoginUIDismiss()");
            }
        });
        // The listeners are all set before XoSDK.onCreate runs, so any callback raised during it
        // finds its receiver in place.
        XoSDK.onCreate(savedInstanceState, this);
    }

    public PayListener GetPayListener() {
        return payListener;
    }

    public void shareImage(String path) {
        // BitmapFactory.decodeFile returns null for a file it cannot read, and that null is passed
        // on as the image.
        Bitmap image = BitmapFactory.decodeFile(path);
        FacebookManager.getInstance().fbSharePhoto(image, new FBShareListener() {
            @Override
            public void onSuccess() {
                // Share results map to onShareResult: 0 for success, 1 for cancel, and 2 plus the
                // message for failure.
                evalString("onShareResult(0)");
            }

            @Override
            public void onCancel() {
                evalString("onShareResult(1)");
            }

            @Override
            public void onFail(String msg) {
                evalString("onShareResult(2,'" + msg + "')");
            }
        });
    }

    /**
     * Stands where Cocos2dxJavascriptJavaBridge.evalString would run the script in the game.
     */
    private void evalString(String script) {
        Log.i(TAG, "JS <- " + script);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XoSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XoSDK.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XoSDK.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XoSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XoSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unlike the other forwards, XoSDK is told before super, so the SDK cleans up while the
        // activity is not yet destroyed.
        XoSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XoSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XoSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XoSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super: the activity finishes only when XoSDK calls onComfirm on this
        // callback.
        XoSDK.onBackPressed(new XianyuDialog.XianyuDialogCallback() {
            @Override
            public void onComfirm() {
                finish();
            }
        });
    }
}
