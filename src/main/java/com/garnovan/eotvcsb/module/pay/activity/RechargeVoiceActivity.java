package com.garnovan.eotvcsb.module.pay.activity;

import com.garnovan.eotvcsb.activity.BaseActivity;

/**
 * 金币充值页
 */
public class RechargeVoiceActivity extends BaseActivity {
}
