/*
 * Fills an account field's drop-down with the login names of stored account records. Null names
 * and repeated names are left out.
 */
package com.baidu.bdgame.sdk.account;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.baidu.bdgame.sdk.core.AccountRecord;
import com.baidu.bdgame.sdk.core.LoginManager;

import java.util.ArrayList;
import java.util.List;

/** Offers the account names logged in with before as the completions of an account field. */
public class InputUtil {

    public static void setup(AutoCompleteTextView input) {
        List<String> names = new ArrayList<String>();
        // The limit passed is Integer.MAX_VALUE, so the number of records requested is not capped
        // here.
        for (AccountRecord record : LoginManager.getInstance().getRecords(input.getContext(), Integer.MAX_VALUE)) {
            // Null names and names already added are skipped, so each name appears once, in the
            // order first seen.
            if (record.getLoginName() != null && !names.contains(record.getLoginName())) {
                names.add(record.getLoginName());
            }
        }
        input.setAdapter(new ArrayAdapter<String>(input.getContext(), android.R.layout.simple_dropdown_item_1line, names));
        // Suggestions appear after the first character is typed.
        input.setThreshold(1);
    }
}
