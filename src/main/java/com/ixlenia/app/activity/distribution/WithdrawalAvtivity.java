/*
 * A bare AppCompatActivity that only inflates its layout in onCreate; it does not extend
 * HwActivity and binds no views.
 */
package com.ixlenia.app.activity.distribution;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlenia.app.R;

public class WithdrawalAvtivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_avtivity);


    }
}
