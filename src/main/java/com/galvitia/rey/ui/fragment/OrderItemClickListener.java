package com.galvitia.rey.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.ui.OrderDetailActivity;

// Order list item click handler
class OrderItemClickListener implements View.OnClickListener {
    /**
     * These view and orderId fields are set from outside for each row; only orderId is read in
     * onClick.
     */
    TextView addressView;
    ImageView iconView;
    int orderId;
    TextView nameView;
    TextView statusView;
    TextView timeView;
    final FragmentInclude2 include;
    Button callButton;
    LinearLayout detailLayout;
    RelativeLayout actionLayout;

    OrderItemClickListener(FragmentInclude2 finc) {
        this.include = finc;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_receiver:
                include.openPhoneScreen(orderId);
                break;
            case R.id.detail:
                // The pay screen opens only while isOnline is true. The order is read again
                // from the database by orderId rather than from the list.
                if (MyApplication.isOnline) {
                    include.orderDb.openDatabase();
                    CycleOrder2Do order = include.orderDb
                            .getPendingOrder(orderId);
                    include.orderDb.close();
                    // Null means no stored order with this id, which the user sees as
                    // cancelled or finished.
                    if (order == null) {
                        Toast.makeText(include.getActivity(), "该订单已被取消或已完成",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(include.activity,
                                OrderDetailActivity.class);
                        intent.putExtra("order", order);
                        include.startActivity(intent);
                    }
                } else {
                    Toast.makeText(include.getActivity(), "上班后才允许进入支付页面",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
