/*
 * Shows the user's total, available and unavailable balance and lets them start a withdrawal.
 * onCreateView binds the views, wires the listeners and fires two asynchronous POST requests: one
 * fills the three balance labels, the other fills accountList with the user's ALIPAY accounts. The
 * apply button goes on only when accountList is non-empty, the amount field is filled and check()
 * accepts the amount against the available-balance label; it then hands the amount to
 * AccountListActivity. Both request callbacks return early once the fragment has no activity, so
 * responses arriving after it is detached are dropped.
 */
package com.example.easyspeed.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.myaccount.AccountModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现界面
 */
public class FragmentCash extends Fragment implements View.OnClickListener,
        TextWatcher {
    // 全部余额，可用余额，不可用余额，提现按钮,提现记录
    private TextView crsh_tv_allBalance, crsh_tv_balance, crsh_tv_nobalance;
    /**
     * Enabled only while the amount field has text, as set in afterTextChanged.
     */
    private Button cash_btn_applyfor;
    private EditText cash_et_applyfor;
    private RelativeLayout cash_relative_record;
    // 内容布局
    private View parent;
    // 参数
    String allBalance, balance, nobalance;
    /**
     * Top-level code and msg of the balance response; code "01" means success.
     */
    String code, msg;
    /**
     * Separate from code and msg, so the user-info callback does not overwrite the balance
     * callback's values.
     */
    String msgcode, msginfo, codeinfo;
    /**
     * ALIPAY accounts from the user-info response. It stays empty until that request succeeds, and
     * the apply button refuses to continue while it is empty.
     */
    private List<AccountModel.ResultBean.ALIPAYBean> accountList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.frag_cash,
                null);
        // initview must run first, because Listener and both requests use the views and
        // accountList it sets up. The two requests are asynchronous, so the view is returned
        // before any data arrives.
        initview();
        Listener();
        GetBalance();
        GetUserInfo();
        return parent;
    }

    // 初始化布局
    private void initview() {
        crsh_tv_allBalance = (TextView) parent
                .findViewById(R.id.crsh_tv_allBalance);
        crsh_tv_balance = (TextView) parent.findViewById(R.id.crsh_tv_balance);
        crsh_tv_nobalance = (TextView) parent
                .findViewById(R.id.crsh_tv_nobalance);

        cash_btn_applyfor = (Button) parent.findViewById(R.id.cash_btn_applyfor);
        cash_et_applyfor = (EditText) parent.findViewById(R.id.cash_et_applyfor);
        cash_relative_record = (RelativeLayout) parent.findViewById(R.id.cash_relative_record);
        // Created afresh on each view creation, so a recreated view starts with no accounts until
        // GetUserInfo adds them again.
        accountList = new ArrayList<AccountModel.ResultBean.ALIPAYBean>();
    }

    // 监听事件
    private void Listener() {
        cash_btn_applyfor.setOnClickListener(this);
        cash_et_applyfor.addTextChangedListener(this);
        cash_relative_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // One Intent is created up front, and only a branch that navigates gives it a target.
        switch (v.getId()) {
            case R.id.cash_relative_record:
                intent.setClass(getActivity(), PresentRecordDetailActivity.class);
                startActivity(intent);
                break;

            case R.id.cash_btn_applyfor:
                // An empty ArrayList prints as "[]", so this is true while no account has been
                // loaded. That includes the time before the user-info request answers and the case
                // where it fails.
                if (accountList.toString().equals("[]")) {
                    Toast.makeText(getActivity(), "请先添加账户", Toast.LENGTH_SHORT).show();
                } else {
                    if (cash_et_applyfor.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "请输入提现金额!", Toast.LENGTH_SHORT).show();
                    } else if (check()) {
                        String Money = cash_et_applyfor.getText().toString();
                        // The amount is passed on as the raw entered text under the key "Money",
                        // not as a number.
                        intent.putExtra("Money", Money);
                        intent.setClass(getActivity(), AccountListActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取个人余额
     **/
    private void GetBalance() {
        // fkey is the MD5 of the paraname, today's date as eight digits (yyyyMMdd) and a fixed
        // suffix, so the value sent changes from day to day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "crsh";
        String method = "getBalance";
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(getActivity(),
                Common.useridkey);
        // The request JSON is built by string concatenation with USER_ID inserted as it is, and
        // the whole document is sent as the single form field "request".
        String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \""
                + Md5Utils.getMD5Str(fkey) + "\",\n"
                + "      \"method\" : \"" + method + "\",\n"
                + "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
                + "   \"para\" : {\n" + "      \"USER_ID\" : \"" + USER_ID
                + "\"\n" + "   }\n" + "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetBalanceURL, params,
                new RequestCallBack<String>() {

                    // onStart and onLoading are left empty, so no progress is shown while the
                    // request runs.
                    @Override
                    public void onStart() {
                    }

                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The response can arrive after the fragment has been detached. In that
                        // case getActivity() is null, and the toasts below would have no context.
                        if (getActivity() == null) {
                            return;
                        }
                        String result = responseInfo.result;
                        JSONObject obj;

                        try {
                            obj = new JSONObject(result);
                            Log.e("cash", responseInfo.result);
                            code = obj.getString("code");
                            msg = obj.getString("msg");

                            // A missing or malformed result object is only logged. The balance
                            // fields then keep their previous values, which are null before the
                            // first success.
                            try {
                                JSONObject message = obj.getJSONObject("result");
                                allBalance = message.getString("allBalance");
                                balance = message.getString("balance");
                                nobalance = message.getString("nobalance");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only code "01" updates the labels. Any other code shows a failure
                            // toast and leaves the labels as they were.
                            if (code.equals("01")) {
                                crsh_tv_allBalance.setText(allBalance);
                                crsh_tv_balance.setText(balance);
                                crsh_tv_nobalance.setText(nobalance);
                            } else {
                                ShowToast.showLong(getActivity(), "获取个人资料失败");
                            }
                        } catch (Exception e) {
                            // Reached for a body that is not JSON or lacks code or msg.
                            ShowToast.showLong(getActivity(), "数据解析异常···");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Network or HTTP errors only show a toast and leave the labels unchanged.
                        ShowToast.showLong(getActivity(), "获取失败");
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String apply = cash_et_applyfor.getText().toString();
        // Any non-empty text enables the button, even text that is not a number; check() validates
        // the amount later.
        if (!apply.equals("")) {
            cash_btn_applyfor.setEnabled(true);
            cash_btn_applyfor.setBackgroundResource(R.color.green_press);
        } else if (apply.equals("")) {
            cash_btn_applyfor.setEnabled(false);
            cash_btn_applyfor.setBackgroundResource(R.color.green_press_night);
        }
    }

    /**
     * 验证申请金额
     */
    private boolean check() {
        // balan is read from the available-balance label, so it reflects the last successful
        // GetBalance response.
        Double balan, apply;
        try {
            balan = Double.valueOf(crsh_tv_balance.getText().toString());
            apply = Double.valueOf(cash_et_applyfor.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请输入正确的提现金额!", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // For example, with an available balance of "100.50", input "120" fails here. Input
        // "100.50" passes because equality is allowed. Input "0" or "0.00" parses to 0.0 and is
        // rejected by the next branch.
        if (balan < apply) {
            Toast.makeText(getActivity(), "可用余额不足!", Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (apply == 0) {
            Toast.makeText(getActivity(), "提现金额必须大于0", Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            return true;
        }
    }

	/*
     * 获取个人资料
	 */

    private void GetUserInfo() {
        // Builds the same signed request shape as GetBalance, but with paraname "userin" and the
        // user id under the key "UID".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "userin";
        String method = "getUserInfo";
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(getActivity(),
                Common.useridkey);
        String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \""
                + Md5Utils.getMD5Str(fkey) + "\",\n"
                + "      \"method\" : \"" + method + "\",\n"
                + "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
                + "   \"para\" : {\n" + "      \"UID\" : \"" + USER_ID
                + "\"\n" + "   }\n" + "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetUserInfoURL, params,
                new RequestCallBack<String>() {

                    public void onStart() {
                    }

                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (getActivity() == null) {
                            return;
                        }
                        String result = responseInfo.result;
                        JSONObject obj;

                        try {
                            obj = new JSONObject(result);
                            codeinfo = obj.getString("code");
                            msginfo = obj.getString("msg");

                            // On "01" the whole body is mapped to AccountModel and its ALIPAY
                            // entries are appended to accountList. A null result or null list
                            // throws here and ends in the parse-error toast.
                            if (codeinfo.equals("01")) {
                                AccountModel accountModel = AbJsonUtil
                                        .fromJson(result, AccountModel.class);
                                accountList.addAll(accountModel.getResult()
                                        .getALIPAY());
                            } else {
                                // On any other code the server's own msg is shown, and accountList
                                // stays as it was.
                                ShowToast.showLong(getActivity(), msginfo);
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(getActivity(), "数据解析异常···");
                        }

                    }

                    public void onFailure(HttpException error, String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // On a network failure accountList stays empty, so the apply button keeps
                        // asking for an account to be added.
                        ShowToast.showLong(getActivity(), "获取失败");
                    }
                });

    }
}
