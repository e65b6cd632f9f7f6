package com.garnovan.eotvcsb.module.pay.activity;

import com.garnovan.eotvcsb.activity.BaseActivity;

/**
 * VIP 购买页
 */
public class VipActivity extends BaseActivity {
}
