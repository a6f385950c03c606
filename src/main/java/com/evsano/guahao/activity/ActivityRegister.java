/*
 * Collects a user's registration details on one screen, checks them locally, then sends them to
 * the server as a GET request. Sex, card type and province are picked in ActivitySelector, which
 * is started for a result, and onActivityResult writes each pick back into its text view. The
 * register button runs inputValid first and calls register only when every check passes. On a
 * "200" reply, register stores the returned user fields in Const.User, persists them, sets
 * APP.login, sends a follow-up uploadToken request and closes the screen.
 */
package com.evsano.guahao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.APP;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.SPUtils;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegister extends BaseActivity implements View.OnClickListener
{
    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them to decide
     * which text view receives the selector's "RESULT" string.
     */
    private static final int REQ_SEX = 0;
    private static final int REQ_CARD_TYPE = 1;
    private static final int REQ_PROVINCE = 2;

    /**
     * Form fields are looked up once in onCreate. Every later step reads their current text, so
     * they must be bound before any click or result arrives.
     */
    TextView truename;
    TextView sex;
    TextView card_type;
    TextView card_number;
    TextView card_number_again;
    TextView province;
    TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        truename = (TextView) findViewById(R.id.truename);
        sex = (TextView) findViewById(R.id.sex);
        card_type = (TextView) findViewById(R.id.card_type);
        card_number = (TextView) findViewById(R.id.card_number);
        card_number_again = (TextView) findViewById(R.id.card_number_again);
        province = (TextView) findViewById(R.id.province);
        phone = (TextView) findViewById(R.id.phone);
    }

    /**
     * Dispatches by view id. Back closes the screen and register validates, then submits. Each
     * selector button opens ActivitySelector in the matching mode, under the extra key named after
     * the SelectorMode class.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_register:
                if (inputValid())
                {
                    register();
                }
                break;
            case R.id.btn_sex:
                intent = new Intent(this, ActivitySelector.class);
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.SEX.get());
                startActivityForResult(intent, REQ_SEX);
                break;
            case R.id.btn_card_type:
                intent = new Intent(this, ActivitySelector.class);
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.CARD_TYPE.get());
                startActivityForResult(intent, REQ_CARD_TYPE);
                break;
            case R.id.btn_province:
                intent = new Intent(this, ActivitySelector.class);
                intent.putExtra(Const.SelectorMode.class.getSimpleName(), Const.SelectorMode.PROVINCE.get());
                startActivityForResult(intent, REQ_PROVINCE);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one toast shows.
     * First all seven fields must be non-empty, then both card numbers must be identical, then
     * isMobile must accept the phone. For example, matching card numbers with a bad phone reach
     * the third check and show only the phone toast.
     */
    private boolean inputValid()
    {
        boolean result = true;
        result &= (truename.length() > 0 && sex.length() > 0 && card_type.length() > 0 && card_number.length() > 0
                && card_number_again.length() > 0 && province.length() > 0 && phone.length() > 0);
        if (!result)
        {
            ToastShow.show(R.string.toast_empty_input);
            return result;
        }
        result &= card_number.getText().toString().equals(card_number_again.getText().toString());
        if (!result)
        {
            ToastShow.show(R.string.toast_card_number);
            return result;
        }
        result &= CommonUtils.getIntance().isMobile(phone.getText().toString());
        if (!result)
        {
            ToastShow.show(R.string.toast_phone);
            return result;
        }
        return result;
    }

    private void register()
    {
        // Maps the chosen card type text to a 1-based index into R.array.idtype, the same array
        // ActivitySelector lists in CARD_TYPE mode. The second entry gives 2, and text that
        // matches no entry keeps the default of 1.
        String[] id_type = getResources().getStringArray(R.array.idtype);
        int cardType = 1;
        for (int i = 0; i < id_type.length; i++)
        {
            if (card_type.getText().toString().equals(id_type[i]))
            {
                cardType = i + 1;
                break;
            }
        }
        // Each free-text value is URL-encoded so spaces or non-ASCII characters survive in the
        // query string. cardType is a plain integer and needs no encoding.
        String httpUrl = Const.SERVER + "/user/register?truename=" + URLEncoder.encode(truename.getText().toString())
                + "&sex=" + URLEncoder.encode(sex.getText().toString()) + "&cardtype=" + cardType + "&sfzhm="
                + URLEncoder.encode(card_number.getText().toString()) + "&province="
                + URLEncoder.encode(province.getText().toString()) + "&tel=" + URLEncoder.encode(phone.getText().toString());
        AsyncHttpUtils.getIntance().get(httpUrl, new AsyncHttpResponseHandler()
        {
            // Progress dialog for the lifetime of the request, created in onStart and dismissed in
            // onFinish.
            ProgressDialog pd;

            @Override
            public void onStart()
            {
                super.onStart();
                pd = ProgressDialog.show(ActivityRegister.this, "", getResources().getString(R.string.dialog_loging));
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                pd.dismiss();
                pd = null;
            }

            // A network or HTTP failure shows the exception message as a toast, and the form stays
            // open for another try.
            @Override
            public void onFailure(Throwable error)
            {
                super.onFailure(error);
                ToastShow.show(error.getMessage());
            }

            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                mLog.d("360GuaHao", "register success with responce : " + response);
                // A "status_code" of "200" means success, and any other value shows the server's
                // "error" text. A body that is not valid JSON, or that lacks a key read here,
                // lands in the catch and only prints the stack trace.
                if (response != null)
                {
                    try
                    {
                        JSONObject o = new JSONObject(response);
                        String status_code = o.getString("status_code");
                        if ("200".equals(status_code))
                        {
                            // The user fields are set before persistUserInfo so that the saved
                            // copy holds the values from this response.
                            Const.User.truename = o.getString("truename");
                            Const.User.sfzhm = o.getString("sfzhm");
                            Const.User.sessionid = o.getString("session_id");
                            SPUtils.persistUserInfo();

                            APP.login = true;

                            ToastShow.show(o.getString("success"));

                            // Sends the card number as the deviceToken, together with the new
                            // session id. Its reply is only logged, and finish runs without
                            // waiting for it.
                            AsyncHttpUtils.getIntance().get(Const.SERVER + "/user/uploadToken?deviceToken=" + Const.User.sfzhm + "&session_id="
                                    + Const.User.sessionid, new AsyncHttpResponseHandler()
                            {
                                @Override
                                public void onSuccess(String response)
                                {
                                    mLog.d("360GuaHao", "uploadToken : " + response);
                                }
                            });
                            finish();
                        }
                        else
                        {
                            ToastShow.show(o.getString("error"));
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the field unchanged. Only RESULT_OK copies the returned
        // string into the view chosen by requestCode.
        if (RESULT_OK == resultCode)
        {
            String result = data.getStringExtra("RESULT");
            switch (requestCode)
            {
                case REQ_SEX:
                    sex.setText(result);
                    break;
                case REQ_CARD_TYPE:
                    card_type.setText(result);
                    break;
                case REQ_PROVINCE:
                    province.setText(result);
                    break;
                default:
                    break;
            }
        }
    }
}
