/*
 * Checks three helpers the app relies on: the lowercase hex MD5 for request signing, the
 * phone-number check, and JSON parsing into nested models.
 */
package com.example.easyspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.TextyzUtils;
import com.example.easyspeed.model.myaccount.AccountModel;
import org.junit.Test;

/** The rules that every request and the phone forms rest on. */
public class UtilRulesTest {
    @Test
    public void requestsAreSignedWithLowerCaseHexMd5() {
        // The well-known MD5 digest of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getMD5Str("abc"));
        // Any input gives 32 characters, because the 128-bit digest takes 4 bits per hex
        // character.
        assertEquals(32, Md5Utils.getMD5Str("main20261217,easyspeed,").length());
    }

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(TextyzUtils.isPhoneNO("13800000000"));
        assertTrue(TextyzUtils.isPhoneNO("19912345678"));
        // A second digit of 2 is refused, while 3 and 9 pass above.
        assertFalse(TextyzUtils.isPhoneNO("12800000000"));
        // Ten or twelve digits, a letter, or an empty string all fail.
        assertFalse(TextyzUtils.isPhoneNO("1380000000"));
        assertFalse(TextyzUtils.isPhoneNO("138000000001"));
        assertFalse(TextyzUtils.isPhoneNO("1380000000a"));
        assertFalse(TextyzUtils.isPhoneNO(""));
    }

    @Test
    public void jsonFillsANestedModel() {
        // Nested JSON fills the list inside the result, and the empty YHKHH field still parses.
        AccountModel m = AbJsonUtil.fromJson(
                "{\"code\":\"01\",\"result\":{\"ALIPAY\":[{\"ALINAME\":\"张三\",\"ALICOUNT\":\"a@b.cn\",\"YHKHH\":\"\"}]}}",
                AccountModel.class);
        assertEquals("张三", m.getResult().getALIPAY().get(0).getALINAME());
        assertEquals("a@b.cn", m.getResult().getALIPAY().get(0).getALICOUNT());
    }
}
