/*
 * Shows one seller's offer for a request, using only the launching intent's extras, and lets the
 * user call the seller, open a purchase page in a browser, or submit a rating. onCreate fills the
 * labels, computes the positive-rating percentage and stores the seller's phone number as
 * btn_dial's tag. onClick reads that tag to dial. A rating sends the tag of the checked radio
 * button together with the user id and the seller name, and the button is disabled once the server
 * answers with success.
 */
package com.evsano.guahao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsano.guahao.Const;
import com.evsano.guahao.R;
import com.evsano.guahao.utils.AsyncHttpUtils;
import com.evsano.guahao.utils.Constant;
import com.evsano.guahao.utils.ToastShow;
import com.evsano.guahao.utils.mLog;

public class ActivityDeal extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);

        if (null == getIntent()) {
            finish();
        }

        // Makes txt_selfinfo a square 40 units wide and tall, scaled by the display width ratio.
        findViewById(R.id.txt_selfinfo).getLayoutParams().height = (int) (40 * Constant.Config.DISPLAY_WIDTH_RATION);
        findViewById(R.id.txt_selfinfo).getLayoutParams().width = (int) (40 * Constant.Config.DISPLAY_WIDTH_RATION);

        Bundle b = getIntent().getExtras();
        String qiuhao_type = b.getString("qiuhao_type");
        ((TextView) findViewById(R.id.qiuhao_title)).setText(b.getString("title"));
        ((TextView) findViewById(R.id.hospital)).setText(b
                .getString("hospital"));
        ((TextView) findViewById(R.id.room_label))
                .setText(qiuhao_type.equals(Const.QIUHAO_TYPE_KESHI) ? "科室" : "专家");
        ((TextView) findViewById(R.id.room)).setText(qiuhao_type
                .equals(Const.QIUHAO_TYPE_KESHI) ? b.getString("keshi") : b.getString("zhuanjia"));
        ((TextView) findViewById(R.id.date)).setText(b.getString("time"));
        ((TextView) findViewById(R.id.pay)).setText(b
                .getString("baojia") + "元");
        ((TextView) findViewById(R.id.server)).setText(b
                .getString("seller_name"));
        int haoping = Integer.valueOf(b.getString("haoping") + "");
        int chaping = Integer.valueOf(b.getString("chaping") + "");
        int fenmu = haoping + chaping;
        // When both counts are zero, the denominator becomes 1 so the rate reads 0% instead of
        // dividing by zero. With 3 good and 1 bad the rate is 300/4 = 75%; integer division
        // truncates, so 2 and 1 give 66%.
        if (fenmu == 0) {
            fenmu = 1;
        }
        ((TextView) findViewById(R.id.haoping))
                .setText("好评率" + haoping * 100 / fenmu
                        + "%");

        // Keeps the seller's number in the button's tag for the dial click to read.
        findViewById(R.id.btn_dial).setTag(b.getString("seller_phonenumber"));
    }

    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_dial:
                String tag = (String) view.getTag();
                // A missing or empty number does nothing. Otherwise ACTION_CALL places the call
                // directly instead of opening the dialer.
                if (null == tag || 0 == tag.length()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + tag));
                startActivity(intent);
                break;
            case R.id.btn_buy:
                // Opens a fixed purchase page in an external browser.
                Uri uri = Uri.parse("http://wd.koudai.com/?userid=USER_ID&wfr=c");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
            case R.id.btn_pingjia:
                RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
                RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
                // The rating value is the tag of the checked radio button; an empty tag stops
                // before any request is sent.
                tag = rb.getTag() + "";
                if (null == tag || 0 == tag.length()) {
                    return;
                }
                // Reuses seller_name from the launching intent, with no URL encoding. After a
                // successful response the button is disabled, so this screen instance sends at
                // most one rating; a failed request leaves the button enabled.
                AsyncHttpUtils.getIntance().get(Const.SERVER + "/seller/makedeal?sfz_guest=" + Const.User.sfzhm + "&seller_name=" + getIntent().getExtras().getString("seller_name") + "&pingjia=" + tag,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                mLog.d("360GuaHao", "pingjia success : " + response);
                                ToastShow.show(R.string.toast_comment);
                                if (view != null) {
                                    view.setEnabled(false);
                                }
                            }
                        });
                break;
        }
    }
}
