/*
 * Re-checks the password against its confirmation after each edit, but only once the activity's
 * sign-up flag is set. It writes validity flags and error messages straight into the activity's
 * fields, which the activity shares with this watcher.
 */
package com.android.jadhoofy.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class PasswordTextWatcher implements TextWatcher {

    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both values are read from the activity's fields, not from s.
     */
    public void afterTextChanged(Editable s) {

        String password = activity.pass_edittext_log.getText().toString();

        String confirmPassword = activity.reg_confirm_pass.getText().toString();

        if (activity.signUpClicked) {
            Log.v("Jadoofy2", "sign up clicked is true");
            // With both fields under 6 characters, only this check applies; with a short password
            // and a long confirmation, the branch below sets the same message.
            if (password.length() < 6) {
                activity.password_valid = false;
                activity.pass_edittext_log.setError("Requires atleast 6 characters");
            }
            if (password.length() >= 6 && confirmPassword.length() >= 6 && password.equals(confirmPassword)) {
                activity.password_valid = true;
                activity.confirm_password_valid = true;
                activity.reg_confirm_pass.setError(null);
                activity.pass_edittext_log.setError(null);
            } else if (password.length() >= 6 && confirmPassword.length() >= 6) {
                activity.password_valid = false;
                activity.pass_edittext_log.setError("Passwords should match");
            } else if (password.length() < 6 && confirmPassword.length() >= 6) {
                activity.password_valid = false;
                activity.pass_edittext_log.setError("Requires atleast 6 characters");
            } else if (password.length() >= 6 && confirmPassword.length() < 6) {

                activity.password_valid = true;
                activity.pass_edittext_log.setError(null);

            }
        } else
            Log.v("Jadoofy2", "sign up Not clicked");
    }

}
