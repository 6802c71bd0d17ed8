/*
 * Binds income records to the rows of a list. Each row is inflated once from a single layout, and
 * its views are looked up into a ViewHolder1 stored as the row's tag, so later calls only refill
 * those views. getView reads the record at the given position from the list passed to the
 * constructor. It turns the status and trade type codes into labels, then shows one set of
 * sections for trade type 1 and another for trade type 3. The adapter keeps the caller's list
 * itself, not a copy, so the row count and contents follow whatever that list holds when the list
 * view asks.
 */
package com.example.easyspeed.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.income.IncomeModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class IncomeDetailAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Fetched again from mContext each time a new row is inflated, so it is only valid after the
     * first getView call.
     */
    LayoutInflater inflater;
    private List<IncomeModel.ResultBean> incomelist;
    public IncomeDetailAdapter(Context context,List<IncomeModel.ResultBean> incomelist){
        this.mContext=context;
        this.incomelist=incomelist;
    }

    @Override
    public int getCount() {
        return incomelist.size();
    }

    @Override
    public Object getItem(int position) {
        return incomelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different record once the list is
        // reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ViewHolder1 holder1;
        // A null convertView means the list view has no recycled row to offer, so a new one is
        // built and its views are looked up once.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            // Passing the parent with false takes its layout params for the row's root without
            // attaching the row, because the list view adds the row itself.
            convertView = inflater.inflate(R.layout.income_detail_item1, parent, false);
            holder1= new ViewHolder1();
            //初始化控件
            holder1.income_tv_tradeid1= (TextView) convertView.findViewById(R.id.income_tv_tradeid1);
            holder1.income_tv_status1= (TextView) convertView.findViewById(R.id.income_tv_status1);
            holder1.income_tv_name1= (TextView) convertView.findViewById(R.id.income_tv_name1);
            holder1.income_tv_guide1= (TextView) convertView.findViewById(R.id.income_tv_guide1);
            holder1.income_tv_price1= (TextView) convertView.findViewById(R.id.income_tv_price1);
            holder1.income_tv_num1= (TextView) convertView.findViewById(R.id.income_tv_num1);
            holder1.income_tv_tradetype1= (TextView) convertView.findViewById(R.id.income_tv_tradetype1);
            holder1.income_tv_share_flag1= (TextView) convertView.findViewById(R.id.income_tv_share_flag1);
            holder1.income_tv_money1= (TextView) convertView.findViewById(R.id.income_tv_money1);
            holder1.income_tv_yunfei1= (TextView) convertView.findViewById(R.id.income_tv_yunfei1);
            holder1.income_tv_puihui1= (TextView) convertView.findViewById(R.id.income_tv_puihui1);
            holder1.income_tv_sharehui1= (TextView) convertView.findViewById(R.id.income_tv_sharehui1);
            holder1.income_tv_tradebz1= (TextView) convertView.findViewById(R.id.income_tv_tradebz1);
            holder1.income_tv_code1= (TextView) convertView.findViewById(R.id.income_tv_code1);
            holder1.income_tv_time1= (TextView) convertView.findViewById(R.id.income_tv_time1);
            holder1.income_tv_receivable= (TextView) convertView.findViewById(R.id.income_tv_receivable);
            holder1.income_tv_collection= (TextView) convertView.findViewById(R.id.income_tv_collection);
            holder1.income_linear_paytype= (LinearLayout) convertView.findViewById(R.id.income_linear_paytype);
            holder1.income_linear_tuiname= (LinearLayout) convertView.findViewById(R.id.income_linear_tuiname);
            holder1.income_linear_tradbz= (LinearLayout) convertView.findViewById(R.id.income_linear_tradbz);
            holder1.income_linear_receivable= (LinearLayout) convertView.findViewById(R.id.income_linear_receivable);
            holder1.income_linear_collection= (LinearLayout) convertView.findViewById(R.id.income_linear_collection);
            holder1.income_linear_shopprice= (LinearLayout) convertView.findViewById(R.id.income_linear_shopprice);
            // The holder is kept on the row, so a recycled row reaches its views again through
            // getTag without another lookup.
            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder1) convertView.getTag();
        }
        holder1.income_tv_tradeid1.setText(Html.fromHtml(incomelist.get(position).getTRADE_ID()));
        // Status codes are compared by their string form: 1, 2 and 3 get labels, and any other
        // value leaves the text as it was, which on a recycled row is the previous record's label.
        if (String.valueOf(incomelist.get(position).getSTATUS()).equals("1")){
            holder1.income_tv_status1.setText("已付款");
        }else if (String.valueOf(incomelist.get(position).getSTATUS()).equals("2")){
            holder1.income_tv_status1.setText("已发货");
        }else if (String.valueOf(incomelist.get(position).getSTATUS()).equals("3")){
            holder1.income_tv_status1.setText("交易完成");
        }
        if (String.valueOf(incomelist.get(position).getTRADE_TYPE()).equals("1")){
            holder1.income_tv_tradetype1.setText("商品订单");
        }else if (String.valueOf(incomelist.get(position).getTRADE_TYPE()).equals("3")){
            holder1.income_tv_tradetype1.setText("收银台订单");
        }
        // Shows the raw share flag first; for trade type 1, the next block replaces it when the
        // flag's string form is "0.0", which is how a double zero prints.
        holder1.income_tv_share_flag1.setText(Html.fromHtml(String.valueOf(incomelist.get(position).getSHARE_FLAG())));
        //收益明细form的数据显示
        if (String.valueOf(incomelist.get(position).getTRADE_TYPE()).equals("1")){
            if (String.valueOf(incomelist.get(position).getSHARE_FLAG()).equals("0.0")){
                holder1.income_tv_share_flag1.setText("直接付");
            }
            holder1.income_linear_paytype.setVisibility(View.VISIBLE);//支付类型
            holder1.income_linear_shopprice.setVisibility(View.VISIBLE);//商品单价
            holder1.income_linear_tuiname.setVisibility(View.VISIBLE);//推客姓名
            holder1.income_linear_tradbz.setVisibility(View.GONE);//平台补助
            holder1.income_linear_receivable.setVisibility(View.GONE);//应收款
            holder1.income_linear_collection.setVisibility(View.GONE);//实收款
            // The money total and the freight note are written only for product orders; cashier
            // orders show the same money as the receivable amount instead.
            holder1.income_tv_money1.setText(Html.fromHtml("￥"+String.valueOf(incomelist.get(position).getMONEY())));
            holder1.income_tv_yunfei1.setText(Html.fromHtml("（含运费：￥"+String.valueOf(incomelist.get(position).getYUNFEI())+")"));
        }else if (String.valueOf(incomelist.get(position).getTRADE_TYPE()).equals("3")){
            holder1.income_linear_paytype.setVisibility(View.GONE);//支付类型
            holder1.income_linear_tuiname.setVisibility(View.GONE);//推客姓名
            holder1.income_linear_tradbz.setVisibility(View.VISIBLE);//平台补助
            holder1.income_linear_receivable.setVisibility(View.VISIBLE);//应收款
            holder1.income_linear_collection.setVisibility(View.VISIBLE);//实收款
            holder1.income_tv_receivable.setText("￥"+String.valueOf(incomelist.get(position).getMONEY()));
            holder1.income_linear_shopprice.setVisibility(View.GONE);//商品单价
            DecimalFormat df=new DecimalFormat("0.00");
            // The collected amount is the platform subsidy plus the share cashback plus the money.
            // Assuming numeric fields, 1.5 + 2.0 + 10.0 gives 13.5, which becomes "13.5" and is
            // parsed into a BigDecimal.
            String number=String.valueOf(incomelist.get(position).getPU_HUI()
                    +incomelist.get(position).getSHARE_HUI()
                    +incomelist.get(position).getMONEY());
            // The "0.00" pattern fixes two decimals, so 13.5 shows as 13.50, and a floating sum
            // such as 0.30000000000000004 is cut back to 0.30.
            String sumprice=df.format(new BigDecimal(number));//进行位数限制，保留两位小数
            holder1.income_tv_collection.setText("￥"+sumprice);
        }
        // Subsidy, cashback, trade code and pay time are filled for every row, whatever its trade
        // type.
        holder1.income_tv_puihui1.setText(Html.fromHtml("￥"+String.valueOf(incomelist.get(position).getPU_HUI())));
        holder1.income_tv_sharehui1.setText(Html.fromHtml("￥"+String.valueOf(incomelist.get(position).getSHARE_HUI())));
        holder1.income_tv_code1.setText(Html.fromHtml(incomelist.get(position).getJIAOYI_CODE()));
        holder1.income_tv_time1.setText(Html.fromHtml(incomelist.get(position).getZHIFU_TIME()));
        return convertView;
    }
    /**
     * Holds the row's views found at inflation, so filling a recycled row needs no findViewById
     * calls.
     */
    class ViewHolder1{
        TextView income_tv_tradeid1;//交易单号
        TextView income_tv_status1;//交易状态
        TextView income_tv_name1;//推客姓名
        TextView income_tv_guide1;//导购员姓名
        TextView income_tv_price1;//商品单价
        TextView income_tv_num1;//商品数量
        TextView income_tv_tradetype1;//交易类型
        TextView income_tv_share_flag1;//优惠方式
        TextView income_tv_money1;//合计
        TextView income_tv_yunfei1;//运费
        TextView income_tv_puihui1;//平台补助
        TextView income_tv_sharehui1;//推客返现
        TextView income_tv_tradebz1;//交易备注
        TextView income_tv_code1;//交易号
        TextView income_tv_time1;//交易时间
        //收银台数据
        TextView income_tv_receivable;//应收款
        TextView income_tv_collection;//实收款
        LinearLayout income_linear_paytype;//支付类型
        LinearLayout income_linear_tuiname;//推客姓名
        LinearLayout income_linear_tradbz;//平台补助
        LinearLayout income_linear_receivable;//应收款
        LinearLayout income_linear_collection;//实收款
        LinearLayout income_linear_shopprice;//商品单价
    }
}
