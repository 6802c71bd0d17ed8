package com.example.easyspeed.model.myorder;

/**
 * 已完成订单
 */
public class CompleteModel extends AllOrderModel {
}
