/*
 * Adapts the framework's pay agent to the "mi" channel. init marks the agent ready through
 * onInitFinish only after the market agent's SDK reports initialised and the fee config loads. pay
 * then looks the request's pay id up in that config and reports each failure through onPayFinish,
 * using a response built from the request.
 */
package com.brirator.plugins.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.brirator.framework.pay.BasePayAgent;
import com.brirator.framework.pay.FeeConfig;
import com.brirator.framework.pay.PayRequest;
import com.brirator.framework.pay.PayResponse;
import com.brirator.plugins.market.MiMarketAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MiPayAgent extends BasePayAgent {

    public static final String PAYTYPE = "mi";
    public static final String PAYFILE = "FeeConfig_Mi.json";
    public static final int PAYATTR = 2;
    private static final String TAG = MiPayAgent.class.getSimpleName();

    @Override
    public boolean init(Activity activity) {
        // Repeat calls return early, so the fee config is loaded only on the first successful
        // init.
        if (isInited()) {
            return true;
        }
        // The market SDK is checked before the fee config is read; either failure leaves the agent
        // uninited, so a later call can try again.
        if (!MiMarketAgent.isSdkInited()) {
            return false;
        }
        if (!initFeeConfig()) {
            return false;
        }
        onInitFinish();
        return true;
    }

    // Order number: timestamp, last three millisecond digits, then four random digits
    private String genOrderNum() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long time = System.currentTimeMillis();
        String timeString = String.valueOf(time);
        String result = "";

        String head = format.format(new Date(time));
        result += head;
        result += timeString.substring(timeString.length() - 3, timeString.length());

        Random rand = new Random();
        // The mask widens the signed int to the range 0..4294967295, so the formatted number never
        // has a minus sign.
        long randomValue = rand.nextInt() & 0xFFFFFFFFL;
        // Padding to four places and then keeping the first four characters gives four digits
        // either way: 12 becomes "0012" and 305419896 becomes "3054", so the full number is 14+3+4
        // = 21 characters.
        String randomDigits = String.format("%04d", randomValue);
        randomDigits = randomDigits.substring(0, 4);

        result += randomDigits;
        return result;
    }

    @Override
    protected void pay(Activity activity, PayRequest request) {
        PayResponse response = genPayResponse(request);
        // A pay call before init starts initialisation but still fails this request with the
        // initing result, so the caller has to pay again.
        if (!isInited()) {
            init(activity);
            response.setPayResultFail_Initing();
            onPayFinish(request, response);
            return;
        }

        FeeConfig.FeeItem feeItem = mFeeConfig.getFeeItem(request.getPayId());
        if (feeItem == null) {
            response.setPayResultFail_PayCodeError();
            onPayFinish(request, response);
            return;
        }

        final int payPrice = feeItem.getPrice();
        final String payId = feeItem.getCode();
        final String payDesc = feeItem.getDesc();

        // Code and description are set before the check below, so that failure response still
        // carries them.
        response.setPayCode(payId);
        response.setPayDesc(payDesc);

        if (TextUtils.isEmpty(payDesc)) {
            response.setPayResultFail_PayCodeError();
            onPayFinish(request, response);
            return;
        }
    }

    @Override
    protected String getFeeConfigFileName() {
        // Names the config file that the base class's fee config loading reads.
        return PAYFILE;
    }

    @Override
    public String getPayType() {
        return PAYTYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public String getName() {
        return "MiPay";
    }

}
