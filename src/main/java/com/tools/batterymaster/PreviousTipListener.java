/*
 * Steps the four-page tip view back through the dialog's shared tipIndex and redraws the title,
 * text and icons for the resulting page. The redraw must stay in step with NextTipListener, which
 * uses the same index and the same page content.
 */
package com.tools.batterymaster;

import android.view.View;

class PreviousTipListener implements View.OnClickListener {
    final BrightnessTimeoutDialog reminderDialog;

    PreviousTipListener(BrightnessTimeoutDialog reminderDialog) {
        this.reminderDialog = reminderDialog;
    }

    public void onClick(View view) {
        // The index floors at 1. For example, 2 becomes 1 and shows the first tip, while a press
        // at 1 stays at 1 and redraws it. Any value outside 1 to 4 reaches default and leaves the
        // view untouched.
        if (this.reminderDialog.tipIndex > 1) this.reminderDialog.tipIndex--;
        switch (this.reminderDialog.tipIndex) {
            case 1:
                this.reminderDialog.tipTitle.setText(R.string.healthy_charging_tips);
                this.reminderDialog.tipContent.setText(R.string.healthy_charging_tips_content);
                // Only the icons that change between adjacent pages are touched. Moving back from
                // page 2 hides tipIconOne but leaves tipIconTwo as page 2 set it.
                this.reminderDialog.tipIconOne.setVisibility(View.GONE);
                return;
            case 2:
                this.reminderDialog.tipTitle.setText(R.string.healthy_charging_tips_1);
                this.reminderDialog.tipContent.setText(R.string.healthy_charging_tips_1_content);
                this.reminderDialog.tipIconOne.setVisibility(View.VISIBLE);
                this.reminderDialog.tipIconTwo.setVisibility(View.GONE);
                return;
            case 3:
                this.reminderDialog.tipTitle.setText(R.string.healthy_charging_tips_2);
                this.reminderDialog.tipContent.setText(R.string.healthy_charging_tips_2_content);
                this.reminderDialog.tipIconOne.setVisibility(View.GONE);
                this.reminderDialog.tipIconTwo.setVisibility(View.VISIBLE);
                return;
            case 4:
                this.reminderDialog.tipTitle.setText(R.string.healthy_charging_tips_3);
                this.reminderDialog.tipContent.setText(R.string.healthy_charging_tips_3_content);
                this.reminderDialog.tipIconTwo.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
