package com.example.easyspeed.model.myorder;

/**
 * 已付款订单
 */
public class AlreadyPayModel extends AllOrderModel {
}
