/*
 * Describes selectable payment options and builds them from three parallel static arrays of names,
 * icon resources and type codes. getPayTypes walks PAY_TYPES and takes the entry at the same index
 * from each array, so all three must stay equal in length and in matching order.
 */
package com.pelterio.learn.bean;

import com.pelterio.learn.R;

import java.util.ArrayList;

public class PayTypeVo {

    public static final String[] PAY_TYPE_NAMES = new String[]{
            "账户支付","微信支付","支付宝支付","银行卡支付"
    };

    public static final int[] PAY_TYPE_IDS = new int[]{
            R.mipmap.ic_money_package, R.mipmap.ic_wx_pay, R.mipmap.ic_alipay, R.mipmap.ic_bank_pay
    };

    public static final int PAY_TYPE_ALI = 0;

    public static final int PAY_TYPE_WX = 1;

    public static final int PAY_TYPE_QB = 2;

    public static final int PAY_TYPE_YH = 3;

    public static final int PAY_TYPE_CD = 4;

    public static final int PAY_TYPE_DESQ = 5;

    public static final int PAY_TYPE_YBT = 6;

    /**
     * Only these four codes reach the list from getPayTypes; the codes 4 to 6 defined above are
     * never produced by it.
     */
    public static final int[] PAY_TYPES = new int[]{
            PAY_TYPE_QB,PAY_TYPE_WX, PAY_TYPE_ALI, PAY_TYPE_YH
    };

    String name;
    int imgRes;
    int payType;

    public static ArrayList<PayTypeVo> getPayTypes(){
        ArrayList<PayTypeVo> payTypes = new ArrayList<>();
        // The loop is bounded by PAY_TYPES.length, so a shorter name or icon array throws
        // ArrayIndexOutOfBoundsException. Entry i pairs PAY_TYPE_NAMES[i] and PAY_TYPE_IDS[i] with
        // PAY_TYPES[i]; for i = 0 that is the first name and the first icon with code 2.
        for(int i = 0 ; i < PAY_TYPES.length;i++){
            PayTypeVo payTypeVo = new PayTypeVo();
            payTypeVo.setName(PAY_TYPE_NAMES[i]);
            payTypeVo.setImgRes(PAY_TYPE_IDS[i]);
            payTypeVo.setPayType(PAY_TYPES[i]);
            payTypes.add(payTypeVo);
        }
        return payTypes;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
