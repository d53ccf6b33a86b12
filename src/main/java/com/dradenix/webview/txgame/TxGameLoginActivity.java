/*
 * Lets the user log in with QQ or WeChat for the H5 game. Each button starts its log-in, and the
 * activity registers itself with ApiConfig as the IAPILogin so the answer comes back to onSuccess,
 * onError or onCancel. On success it saves every field and the current time in the view model's
 * preferences, publishes the info through getLoginInfo, and finishes with RESULT_OK and the info
 * under "login_result". An error also clears the log-in state; every result goes back on a copy of
 * the starting intent.
 */
package com.dradenix.webview.txgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dradenix.base.MJActivity;
import com.dradenix.share.IAPILogin;
import com.dradenix.share.activity.QQLoginActivity;
import com.dradenix.share.entity.ThirdLoginInfo;
import com.dradenix.webview.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiConfig;
import app.contract.util.ShareConfig;
import app.oauth.TxGameViewModel;

/**
 * H5 game log-in: the user picks QQ or WeChat, the share part's log-in answers through
 * IAPILogin, the log-in is kept for the game and handed back with the page's callback.
 */
public class TxGameLoginActivity extends MJActivity implements View.OnClickListener, IAPILogin {
    public TxGameViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_game_login);
        // Scoped to this activity, so it survives rotation but not finish.
        viewModel = new ViewModelProvider(this).get(TxGameViewModel.class);
        findViewById(R.id.tx_game_login_qq).setOnClickListener(this);
        findViewById(R.id.tx_game_login_wx).setOnClickListener(this);
        // registerOrQueue may take effect only once the API connection is up, as ApiConfigTest
        // shows for another API.
        ApiConfig.registerOrQueue(IAPILogin.class, this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, which here is only the WeChat button, takes the else branch.
        if (v.getId() == R.id.tx_game_login_qq) {
            startActivity(new Intent(this, QQLoginActivity.class));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // Asks WeChat for the snsapi_userinfo scope.
            req.scope = "snsapi_userinfo";
            // If sendReq returns false, the page ends at once through onError.
            if (!WXAPIFactory.createWXAPI(this, ShareConfig.getWeChatAppId(), true).sendReq(req)) {
                onError();
            }
        }
    }

    @Override
    public void onSuccess(ThirdLoginInfo info) {
        // SAVE_TIME is in milliseconds and EXPIRES_IN is stored as given; TXGameTokenViewModel
        // multiplies the latter by 1000 when it checks expiry.
        viewModel.getPrefs().putNumber(TxGamePreferences.Key.SAVE_TIME, System.currentTimeMillis());
        viewModel.getPrefs().putNumber(TxGamePreferences.Key.EXPIRES_IN, info.expires_in);
        viewModel.getPrefs().putString(TxGamePreferences.Key.ACCESS_TOKEN, info.access_token);
        viewModel.getPrefs().putString(TxGamePreferences.Key.REFRESH_TOKEN, info.refresh_token);
        viewModel.getPrefs().putString(TxGamePreferences.Key.OPENID, info.openid);
        viewModel.getPrefs().putString(TxGamePreferences.Key.APP_ID, info.app_id);
        viewModel.getPrefs().putNumber(TxGamePreferences.Key.USER_TYPE, info.user_type);
        viewModel.getLoginInfo().setValue(info);
        // Copying the starting intent sends its extras back along with the result.
        Intent data = new Intent(getIntent());
        // putExtra only compiles here because ThirdLoginInfo is Serializable or Parcelable.
        data.putExtra("login_result", info);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onError() {
        // Only the error path clears the state; a cancel keeps any earlier log-in.
        viewModel.clearLoginState();
        setResult(Activity.RESULT_CANCELED, new Intent(getIntent()));
        finish();
    }

    @Override
    public void onCancel() {
        setResult(Activity.RESULT_CANCELED, new Intent(getIntent()));
        finish();
    }
}
