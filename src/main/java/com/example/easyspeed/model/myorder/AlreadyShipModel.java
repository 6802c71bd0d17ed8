package com.example.easyspeed.model.myorder;

/**
 * 已发货订单
 */
public class AlreadyShipModel extends AllOrderModel {
}
