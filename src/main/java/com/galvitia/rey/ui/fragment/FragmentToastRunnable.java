/*
 * Shows the static FragmentMain.warningText as a long toast over the fragment's activity, reading
 * the text when run rather than at construction.
 */
package com.galvitia.rey.ui.fragment;

import android.widget.Toast;

// Toast runnable for warning text
class FragmentToastRunnable implements Runnable {
    final FragmentMain main;

    FragmentToastRunnable(FragmentMain fragmentMain) {
        this.main = fragmentMain;
    }

    @Override
    public void run() {
        Toast.makeText(main.getActivity(), FragmentMain.warningText, Toast.LENGTH_LONG)
                .show();
    }
}
