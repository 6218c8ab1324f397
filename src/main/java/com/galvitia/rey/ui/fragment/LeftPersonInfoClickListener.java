/*
 * Records the tap through MessageToaster and then opens PersonInfoActivity from the fragment's
 * host activity, keeping the intent in the shared FragmentLeft.intent field.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.galvitia.rey.net.MessageToaster;
import com.galvitia.rey.ui.PersonInfoActivity;

// Person info button click handler
class LeftPersonInfoClickListener implements android.view.View.OnClickListener {
    final FragmentLeft left;

    LeftPersonInfoClickListener(FragmentLeft fragmentLeft) {
        this.left = fragmentLeft;
    }

    @Override
    public void onClick(View v) {
        MessageToaster.onPersonInfoClick(left.getActivity());
        left.intent = new Intent(left.getActivity(),
                PersonInfoActivity.class);
        left.getActivity().startActivity(left.intent);
    }
}
