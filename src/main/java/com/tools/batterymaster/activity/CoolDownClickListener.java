/*
 * Handles the done button on CoolDownCPUActivity. It returns RESULT_OK with RESULT_MODE 11 to the
 * caller and leaves through onBackPressed; other view ids do nothing.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tools.batterymaster.R;

class CoolDownClickListener implements View.OnClickListener {
    final CoolDownCPUActivity activity;

    CoolDownClickListener(CoolDownCPUActivity coolDownCPUActivity) {
        this.activity = coolDownCPUActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_done:
                // setResult runs before onBackPressed so the result is set when the activity
                // finishes.
                Intent intent = new Intent();
                intent.putExtra("RESULT_MODE",11);
                activity.setResult(Activity.RESULT_OK,intent);
                activity.onBackPressed();
                break;
                    }
    }
}
