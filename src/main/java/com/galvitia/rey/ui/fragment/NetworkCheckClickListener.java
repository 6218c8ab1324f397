/*
 * Dialog button handler that asks FragmentMain to request going off work only when CommonUtils
 * reports a network connection. Without one it shows a short toast asking the user to check the
 * connection and changes nothing.
 */
package com.galvitia.rey.ui.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galvitia.rey.utils.CommonUtils;

// Dialog click handler that checks the network before requesting work off
class NetworkCheckClickListener implements DialogInterface.OnClickListener {
    final FragmentMain main;

    NetworkCheckClickListener(FragmentMain fragmentMain) {
        this.main = fragmentMain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CommonUtils.isNetworkAvailable(main.getActivity())) {
            main.requestWorkOff();
        } else {
            Toast.makeText(main.getActivity(), "请查看网络连接", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
