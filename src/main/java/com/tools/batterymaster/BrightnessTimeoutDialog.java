/*
 * Builds the app's pop-up dialogs, each a title-less Dialog made from one of two layouts. The
 * message layout holds a title, an optional message, an optional list and up to three buttons; the
 * tips layout is used only by showDialog. Each show method replaces the dialog field, so any code
 * that reads the field later acts on whichever dialog this object opened last. Pickers pass a
 * tapped row to a ValueCallback, to the settings store or to an activity method.
 */
package com.tools.batterymaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.batterymaster.activity.BatterySaverActivity;
import com.tools.batterymaster.activity.SaveModeSettingActivity;
import com.tools.batterymaster.activity.SettingActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.SaveModeInfo;

import java.util.ArrayList;

/**
 * Every dialog of the app. Each show method builds one plain Dialog in this.dialog; the listeners
 * beside this class read the fields below.
 */
public class BrightnessTimeoutDialog {

    /** Receives the label the user picked. */
    public interface ValueCallback {
        /**
         * The value is the row's label as it is shown, such as "50%" or the localised timeout
         * text, not a parsed number.
         */
        void onValue(String value);
    }

    /**
     * Supplies the strings, the list rows and every new Dialog.
     */
    Context context;
    /**
     * Built on the application context in the constructor; the pickers read and write LANGUAGE,
     * TEMP_UNIT, BATTERY_SAVE_LEVEL and the stored modes through it.
     */
    SettingsStore settings;
    /**
     * The dialog opened most recently; each open call replaces it with a new one.
     */
    Dialog dialog;
    /**
     * Set by showModeDialog and showOptionsDialog so their button listeners can reach the saver
     * screen.
     */
    BatterySaverActivity saveModeActivity;
    /**
     * Index into BatterySaverActivity.saveModes of the mode long-pressed in showOptionsDialog.
     */
    int selectedIndex;
    /**
     * Modes as loaded by showModeListDialog; row i of that list shows element i.
     */
    ArrayList modeList;
    /**
     * Current tip number, set to 1 each time showDialog runs.
     */
    int tipIndex;
    /**
     * Views of the tips dialog, kept in fields so the tip listeners can change the text and icons.
     */
    TextView tipTitle, tipContent;
    ImageView tipIconOne, tipIconTwo;

    public BrightnessTimeoutDialog(Context context) {
        this.context = context;
        this.settings = new SettingsStore(context.getApplicationContext());
    }

    /**
     * Every dialog starts here from a fresh Dialog. The title feature must be dropped before
     * setContentView, because Android rejects requestWindowFeature once content is set.
     */
    private void open(int layout) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
    }

    /** A message of 0 shows none. */
    private void open(CharSequence title, int message) {
        open(R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        // 0 is never a valid resource id, so it can mean no message; a message that is set is also
        // made visible.
        if (message != 0) {
            TextView text = (TextView) dialog.findViewById(R.id.dialog_message);
            text.setText(message);
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the buttons passed here are shown and wired; the others keep the visibility the layout
     * gives them. text is a string resource id.
     */
    private void button(int id, int text, View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /** A list of labels with a close button; the caller sets what a row does. */
    private ListView list(CharSequence title, String[] labels) {
        // A list dialog reuses the message layout with no message.
        open(title, 0);
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
        listView.setVisibility(View.VISIBLE);
        // On every list dialog the no button acts as close.
        button(R.id.dialog_btn_no, R.string.close, new DismissDialogListener(this));
        return listView;
    }

    /** Hands the picked label to the callback and closes. */
    private void choose(CharSequence title, final String[] labels, final ValueCallback callback) {
        // The row position indexes labels directly, because the adapter shows that same array in
        // order.
        list(title, labels).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onValue(labels[position]);
                // dialog is read when the row is tapped, so this closes the dialog this object
                // opened last.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Asked on leaving the main screen: rate, exit, or stay. */
    public void showRateDialog(ActivityQC activity) {
        // Yes rates the app, no exits, and neutral puts the question off; the rate and exit
        // listeners are also given the activity.
        open(context.getString(R.string.rate), R.string.dlg_rate_message);
        button(R.id.dialog_btn_yes, R.string.rate, new RateAppListener(this, activity));
        button(R.id.dialog_btn_no, R.string.dlg_exit, new ExitAppListener(this, activity));
        button(R.id.dialog_btn_neutral, R.string.dlg_later, new DismissPromptListener(this));
        dialog.show();
    }

    /** The four healthy charging tips, starting at tip 1 as the layout shows it. */
    public void showDialog() {
        open(R.layout.dialog_tips);
        tipTitle = (TextView) dialog.findViewById(R.id.tip_title);
        tipContent = (TextView) dialog.findViewById(R.id.tip_content);
        tipIconOne = (ImageView) dialog.findViewById(R.id.tip_icon_one);
        tipIconTwo = (ImageView) dialog.findViewById(R.id.tip_icon_two);
        // The previous and next listeners step tipIndex from this starting value.
        tipIndex = 1;
        dialog.findViewById(R.id.tip_previous).setOnClickListener(new PreviousTipListener(this));
        dialog.findViewById(R.id.tip_next).setOnClickListener(new NextTipListener(this));
        dialog.findViewById(R.id.tip_close).setOnClickListener(new DismissNoticeListener(this));
        dialog.show();
    }

    /** Tapping a mode: run it or close. */
    public void showModeDialog(BatterySaverActivity activity, SaveModeInfo mode) {
        saveModeActivity = activity;
        open(mode.getName(), R.string.dlg_run_mode);
        button(R.id.dialog_btn_yes, R.string.dlg_run, new ConfirmDialogListener(this));
        button(R.id.dialog_btn_no, R.string.close, new CloseDialogListener(this));
        dialog.show();
    }

    /** Long-pressing an editable mode: edit or delete the mode at position. */
    public void showOptionsDialog(BatterySaverActivity activity, int position) {
        saveModeActivity = activity;
        selectedIndex = position;
        // position must be a valid index into the static saveModes list, or get throws.
        open(((SaveModeInfo) BatterySaverActivity.saveModes.get(position)).getName(), 0);
        button(R.id.dialog_btn_yes, R.string.dlg_edit, new RemoveSaveModeListener(this));
        button(R.id.dialog_btn_neutral, R.string.dlg_delete, new ApplySaveModeListener(this));
        button(R.id.dialog_btn_no, R.string.close, new CloseDialogListener(this));
        dialog.show();
    }

    /** Confirms the mode picked in the mode-list dialog, which closes with this one. */
    public void showApplyModeDialog(SaveModeSettingActivity activity, SaveModeInfo mode, Dialog listDialog) {
        // listDialog is passed in separately because open replaces the dialog field, which would
        // otherwise lose the mode list.
        open(mode.getName(), R.string.dlg_apply_mode);
        button(R.id.dialog_btn_yes, android.R.string.ok, new SaveModeConfirmListener(this, mode, activity, listDialog));
        button(R.id.dialog_btn_no, R.string.close, new DismissPromptListener(this));
        dialog.show();
    }

    /** Lists the stored modes in store order; a row opens the apply-mode dialog. */
    public void showModeListDialog(SaveModeSettingActivity activity) {
        // Reloaded on each call, so the list shows the store as it is when the dialog opens.
        modeList = settings.getSaveModes();
        String[] names = new String[modeList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((SaveModeInfo) modeList.get(i)).getName();
        }
        list(context.getString(R.string.saving_mode), names).setOnItemClickListener(new SaveModeItemClickListener(this, activity));
        dialog.show();
    }

    public void showTimeoutDialog(Activity activity, ValueCallback callback) {
        // Row order matches AddModeActivity.TIMEOUT_LABELS, from 15 seconds up to 30 minutes.
        String[] labels = {activity.getString(R.string.timeout_15s), activity.getString(R.string.timeout_30s),
                activity.getString(R.string.timeout_1m), activity.getString(R.string.timeout_2m),
                activity.getString(R.string.timeout_5m), activity.getString(R.string.timeout_10m),
                activity.getString(R.string.timeout_30m)};
        choose(activity.getString(R.string.dlg_screen_timeout), labels, callback);
    }

    public void showBrightnessDialog(Activity activity, ValueCallback callback) {
        // The percent labels are fixed strings; only the last row, auto, is localised.
        String[] labels = {"10%", "20%", "30%", "50%", "80%", "100%", activity.getString(R.string.auto)};
        choose(activity.getString(R.string.dlg_brightness), labels, callback);
    }

    /** Stores the picked battery level in BATTERY_SAVE_LEVEL, then hands it to the callback. */
    public void showSaveLevelDialog(final ValueCallback callback) {
        // Levels are percent values kept as strings, so picking 20 stores "20".
        String[] levels = {"5", "10", "15", "20", "30", "50"};
        choose(context.getString(R.string.st_saving_when), levels, new ValueCallback() {
            public void onValue(String value) {
                // The level is stored before the callback runs, so the callback already finds the
                // new level in the store.
                settings.setValue("BATTERY_SAVE_LEVEL", value);
                callback.onValue(value);
            }
        });
    }

    /** English has no listener of its own; the rows after it use the eight language listeners. */
    public void showLanguageDialog(final SettingActivity activity) {
        // Read once when the dialog opens; every row compares against this value.
        final String language = settings.getValue("LANGUAGE");
        // The array order must match names below: row 0 is English, row 1 French, and so on up to
        // row 8, Korean.
        final View.OnClickListener[] listeners = {new View.OnClickListener() {
            public void onClick(View view) {
                // Picking the language already in use only closes the dialog.
                if (!language.equals("en")) {
                    activity.changeLanguage("en");
                    settings.setValue("LANGUAGE", "en");
                }
                dialog.dismiss();
            }
        }, new FrenchLanguageListener(this, language, activity), new GermanLanguageListener(this, language, activity),
                new SpanishLanguageListener(this, language, activity), new PortugueseLanguageListener(this, language, activity),
                new RussianLanguageListener(this, language, activity), new HindiLanguageListener(this, language, activity),
                new JapaneseLanguageListener(this, language, activity), new KoreanLanguageListener(this, language, activity)};
        String[] names = {"English", "Français", "Deutsch", "Español", "Português", "Русский", "हिन्दी", "日本語", "한국어"};
        list(context.getString(R.string.st_language), names).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row runs its own listener with the tapped row's view.
                listeners[position].onClick(view);
            }
        });
        dialog.show();
    }

    /** Rows 1 to 6 are the themes changeTheme knows. */
    public void showThemeDialog(final SettingActivity activity) {
        // Same order as the rows of CleanRAMActivity.THEME_COLORS, so row 0 is blue grey, which is
        // theme 1.
        String[] names = {context.getString(R.string.blue_Grey), context.getString(R.string.idigo),
                context.getString(R.string.pink), context.getString(R.string.deep_purple),
                context.getString(R.string.cyan), context.getString(R.string.blue)};
        list(context.getString(R.string.st_theme), names).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, row 2 (pink) becomes theme 3.
                activity.changeTheme(position + 1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Row 1 is Celsius (TEMP_UNIT 1), row 2 Fahrenheit (TEMP_UNIT 2). */
    public void showTemperatureDialog(final SettingActivity activity) {
        String[] names = {context.getString(R.string.celsius), context.getString(R.string.fahrenheit)};
        list(context.getString(R.string.st_temperature), names).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored as text, so Fahrenheit at position 1 is saved as "2".
                settings.setValue("TEMP_UNIT", "" + (position + 1));
                // The screen receives the same number that was just stored.
                activity.setTemperatureUnit(position + 1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
