/*
 * Drives a password screen with two modes: changing the password by giving the current one, and,
 * after an OTP check, setting a new one without it. Three text watchers check each field and write
 * accepted values into one shared map, and enableUpdatePasswordButton reads that map to decide
 * whether the submit button is enabled and which request it sends. The isForgotPassword flag picks
 * the mode; it is set when the forgot link is tapped, which sends the OTP request, and a matching
 * OTP activity result then hides the old-password row. Every request goes through the app's Volley
 * queue with the session token header, and the JSON reply is routed on response_code to a success
 * reset, a login dialog or an error dialog.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.login.LoginActivity;
import com.garvivik.homeseekerpropsearch.activities.login.ResetPasswordOtpActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.ResponseHandlerInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.utils.AppConstants;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own ResponseHandlerInterface, so the dialog, progress and network helpers below
 * are the shared handler methods the requests call back into.
 */
public class ChangePasswordFragment extends Fragment implements ResponseHandlerInterface {
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView, so nothing may touch them
     * before that call; each rebuild of the view binds them again.
     */
    @BindView(R.id.old_password)
    EditText old_password;

    @BindView(R.id.forgot_password)
    TextView forgot_password;

    /**
     * Holds the old-password input; onActivityResult hides it so the forgot mode shows only the
     * new and confirm fields.
     */
    @BindView(R.id.old_password_wrapper)
    RelativeLayout old_password_wrapper;

    @BindView(R.id.new_password)
    EditText new_password;

    @BindView(R.id.confirm_new_password)
    EditText confirm_new_password;

    @BindView(R.id.update_password_btn)
    TextView update_password_btn;

    @BindView(R.id.old_password_error)
    TextView old_password_error;

    @BindView(R.id.new_password_error)
    TextView new_password_error;

    @BindView(R.id.confirm_password_error)
    TextView confirm_password_error;

    @BindView(R.id.view_old_password)
    CheckBox view_old_password;

    @BindView(R.id.view_new_password)
    CheckBox view_new_password;

    @BindView(R.id.view_confirm_password)
    CheckBox view_confirm_password;

    /**
     * Single progress dialog, created once per view in initMain and shown and hidden around each
     * of the three requests.
     */
    ProgressDialog pDialog = null;
    BasicValidations basicValidations;
    private static final String TAG = "ChangePasswordFragment";
    AppUser loginUser;
    SessionManager sessionManager;
    /**
     * Keys into passwordUpdateMap; they are also reused as the form field names that getParams
     * sends.
     */
    private static final String KEY_OLD_PASSWORD = "old_password";
    private static final String KEY_NEW_PASSWORD = "new_password";
    private static final String KEY_CONFIRM_PASSWORD = "confirm_password";
    /**
     * Holds only values that passed isValidMinPassword, and null for an empty or rejected field,
     * so a non-null entry means "ready to send". All three keys are put with null in initMain, so
     * get returns null before any typing.
     */
    HashMap<String, String> passwordUpdateMap;

    DBUser dbUser;
    /**
     * False means the old password is required; true means the OTP path, where the old password is
     * ignored. It is set on the forgot link tap and cleared only by a 200 reply in
     * newPasswordRequest, and it survives view rebuilds because it lives on the fragment, not the
     * view.
     */
    boolean isForgotPassword = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before initMain disables the button, and initMain
        // must build the map and validator before the watchers start writing into them.
        View view = inflater.inflate(R.layout.frag_change_password, container, false);
        ButterKnife.bind(this, view);
        initMain();
        showPasswordVisible();
        validatePassword();
        // Runs on every view creation, so after a rebuild the link's visibility follows the
        // current isForgotPassword value.
        forgotPasswordButtonClick();
        return view;

    }


    /**
     * Each checkbox switches its own field between masked and plain-text password input; checked
     * shows the text, unchecked masks it.
     */
    private void showPasswordVisible() {
        view_old_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    // Only the masking branch moves the cursor, placing it after the last
                    // character so typing continues at the end.
                    old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    old_password.setSelection(old_password.getText().length());
                } else {
                    old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

            }
        });

        view_new_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    new_password.setSelection(new_password.getText().length());
                } else {
                    new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        view_confirm_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    confirm_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirm_new_password.setSelection(confirm_new_password.getText().length());
                } else {
                    confirm_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

            }
        });

    }

    /**
     * Creates the helpers, the hidden progress dialog and the map with all three entries null.
     * loginUser is read once here and its token goes into the authorization header of every
     * request. The button starts disabled, since no entry can be valid yet.
     */
    private void initMain() {
        sessionManager = new SessionManager(getActivity());
        basicValidations = new BasicValidations(getActivity());
        pDialog = getProgressDialog();
        dbUser = new DBUser(getActivity());
        passwordUpdateMap = new HashMap<>();
        passwordUpdateMap.put(KEY_OLD_PASSWORD, null);
        passwordUpdateMap.put(KEY_NEW_PASSWORD, null);
        passwordUpdateMap.put(KEY_CONFIRM_PASSWORD, null);
        loginUser = sessionManager.getLoggedInUserById();
        update_password_btn.setEnabled(false);
    }

    /**
     * Attaches three watchers that follow one pattern: empty text hides the error and stores null,
     * accepted text hides the error and stores the value, rejected text shows the error and stores
     * null. Each branch ends by calling enableUpdatePasswordButton, so the button state is
     * recomputed on every keystroke in any field.
     */
    private void validatePassword() {

        old_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Reads the field and trims it, so surrounding spaces never reach the map or the
                // server; typing " abcdef " stores "abcdef", and the trimmed length is what the
                // check sees.
                String oldPassword = old_password.getText().toString().trim();
                boolean oldPasswordValid = basicValidations.isValidMinPassword(oldPassword);

                // An empty field takes the else branch, which clears the error instead of showing
                // one, so wiping a field does not show a complaint but still disables the button.
                if (oldPassword.length() > 0) {
                    if (oldPasswordValid) {
                        old_password_error.setVisibility(View.GONE);
                        old_password_error.setText(" ");
                        passwordUpdateMap.put(KEY_OLD_PASSWORD, oldPassword);
                        enableUpdatePasswordButton(passwordUpdateMap);
                    } else {
                        passwordUpdateMap.put(KEY_OLD_PASSWORD, null);
                        old_password_error.setVisibility(View.VISIBLE);
                        old_password_error.setText("Minimum 6 characters required.");
                        enableUpdatePasswordButton(passwordUpdateMap);
                    }

                } else {
                    old_password_error.setVisibility(View.GONE);
                    old_password_error.setText(" ");
                    passwordUpdateMap.put(KEY_OLD_PASSWORD, null);
                    enableUpdatePasswordButton(passwordUpdateMap);

                }

                // Logs only the key set, which is the same three keys every time, so typed
                // passwords do not reach the log.
                Log.d(TAG, "old_password_map " + passwordUpdateMap.keySet());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Same trimming as the old field, so the stored value is the one compared with the
                // confirm entry and later sent as new_password.
                String newPassword = new_password.getText().toString().trim();
                boolean newPasswordValid = basicValidations.isValidMinPassword(newPassword);

                if (newPassword.length() > 0) {
                    if (newPasswordValid) {
                        new_password_error.setVisibility(View.GONE);
                        new_password_error.setText(" ");
                        passwordUpdateMap.put(KEY_NEW_PASSWORD, newPassword);
                        enableUpdatePasswordButton(passwordUpdateMap);
                    } else {
                        passwordUpdateMap.put(KEY_NEW_PASSWORD, null);
                        new_password_error.setVisibility(View.VISIBLE);
                        new_password_error.setText("Minimum 6 characters required.");
                        enableUpdatePasswordButton(passwordUpdateMap);
                    }

                } else {
                    new_password_error.setVisibility(View.GONE);
                    new_password_error.setText(" ");
                    passwordUpdateMap.put(KEY_NEW_PASSWORD, null);
                    enableUpdatePasswordButton(passwordUpdateMap);

                }

                Log.d(TAG, "new_password_map " + passwordUpdateMap.keySet());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirm_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The confirm field's error label is also written by enableUpdatePasswordButton,
                // which runs after this branch, so a mismatch message set there overrides the
                // label this watcher has just hidden.
                String confirmPassword = confirm_new_password.getText().toString().trim();
                boolean confirmPasswordValid = basicValidations.isValidMinPassword(confirmPassword);

                if (confirmPassword.length() > 0) {
                    // Example: new holds "abcdefg" and confirm reaches "abcdef"; this branch hides
                    // the label, then the match check finds the two differ and shows the mismatch
                    // text again.
                    if (confirmPasswordValid) {
                        confirm_password_error.setVisibility(View.GONE);
                        confirm_password_error.setText(" ");
                        passwordUpdateMap.put(KEY_CONFIRM_PASSWORD, confirmPassword);
                        enableUpdatePasswordButton(passwordUpdateMap);
                    } else {
                        passwordUpdateMap.put(KEY_CONFIRM_PASSWORD, null);
                        confirm_password_error.setVisibility(View.VISIBLE);
                        confirm_password_error.setText("Minimum 6 characters required.");
                        enableUpdatePasswordButton(passwordUpdateMap);
                    }

                } else {
                    confirm_password_error.setVisibility(View.GONE);
                    confirm_password_error.setText(" ");
                    passwordUpdateMap.put(KEY_CONFIRM_PASSWORD, null);
                    enableUpdatePasswordButton(passwordUpdateMap);

                }

                Log.d(TAG, "confirm_password_map " + passwordUpdateMap.keySet());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Decides the button state from the shared map. Normal mode needs all three entries, forgot
     * mode needs only new and confirm; in both, new and confirm must be equal. Each time the
     * button is enabled a new click listener replaces the old one, pointing at the request for the
     * current mode.
     */
    private void enableUpdatePasswordButton(HashMap<String, String> map) {
        if (!isForgotPassword) {
            if (map.get(KEY_OLD_PASSWORD) != null
                    && map.get(KEY_NEW_PASSWORD) != null
                    && map.get(KEY_CONFIRM_PASSWORD) != null) {
                // equals compares the trimmed stored values, so "secret1" with "secret1 " matches,
                // since the trailing space was dropped before storing.
                if (map.get(KEY_NEW_PASSWORD).equals(map.get(KEY_CONFIRM_PASSWORD))) {
                    confirm_password_error.setVisibility(View.GONE);
                    confirm_password_error.setText(" ");
                    update_password_btn.setEnabled(true);
                    // The listener holds the map object itself, not a copy of its values, so a
                    // click sends whatever the entries hold at that moment.
                    update_password_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updatePasswordRequest(map);
                        }
                    });
                } else {
                    confirm_password_error.setVisibility(View.VISIBLE);
                    confirm_password_error.setText("Password don't match");
                    update_password_btn.setEnabled(false);
                }

            } else {
                // A null entry disables the button; a disabled button ignores clicks, so any
                // listener left from earlier cannot fire.
                update_password_btn.setEnabled(false);
            }
        } else {
            // The old entry is never read in this branch, so a value left in it from before the
            // OTP step has no effect.
            if (map.get(KEY_NEW_PASSWORD) != null
                    && map.get(KEY_CONFIRM_PASSWORD) != null) {
                if (map.get(KEY_NEW_PASSWORD).equals(map.get(KEY_CONFIRM_PASSWORD))) {
                    confirm_password_error.setVisibility(View.GONE);
                    confirm_password_error.setText(" ");
                    update_password_btn.setEnabled(true);
                    update_password_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            newPasswordRequest(map);
                        }
                    });
                } else {
                    confirm_password_error.setVisibility(View.VISIBLE);
                    confirm_password_error.setText("Password don't match");
                    update_password_btn.setEnabled(false);
                }

            } else {
                update_password_btn.setEnabled(false);
            }
        }

    }


    /**
     * Sends old and new passwords with from set to change as a POST form. A 200 reply clears the
     * map and fields and rebuilds the view, 453 opens the login dialog with the server text, any
     * other reply with response_desc shows that text, and a reply without it shows a generic
     * message.
     */
    public void updatePasswordRequest(HashMap<String, String> map) {
        showProgressDialog();
        StringRequest modifyRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/users/update_user_password",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The spinner is hidden before any branch runs, so whichever dialog
                        // follows is not stacked under it.
                        hideProgressDialog();
                        Log.d(TAG, "UPDATE_USER_PASSWORD " + response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            // get throws JSONException when response_code is missing, which lands
                            // in the catch below. toString turns a numeric 200 into "200", so a
                            // number or a string code both match.
                            String resp_code = jsonResponse.get("response_code").toString().trim();
                            if (resp_code.equals("200")) {
                                passwordUpdateMap.put(KEY_OLD_PASSWORD, null);
                                passwordUpdateMap.put(KEY_NEW_PASSWORD, null);
                                passwordUpdateMap.put(KEY_CONFIRM_PASSWORD, null);
                                // Each setText("") fires that field's watcher, which takes the
                                // empty branch, nulls the entry and disables the button again.
                                old_password.setText("");
                                new_password.setText("");
                                confirm_new_password.setText("");
                                // Detaching and reattaching the same fragment destroys and
                                // recreates its view, so onCreateView runs again: views are
                                // rebound, initMain builds a fresh map, and the button starts
                                // disabled.
                                getFragmentManager().beginTransaction().detach(ChangePasswordFragment.this).attach(ChangePasswordFragment.this).commit();
                                Toast.makeText(getActivity(), "Password successfully updated", Toast.LENGTH_SHORT).show();

                            } else if (resp_code.equals("453")) {
                                // response_desc is read without a has check here, so a 453 reply
                                // without it throws and falls into the catch, showing the
                                // invalid-response dialog instead of the login one.
                                String resp_desc = jsonResponse.get("response_desc").toString().trim();
                                showLoginDialog(resp_desc);
                            } else if (jsonResponse.has("response_desc")) {
                                String resp_desc = jsonResponse.get("response_desc").toString().trim();
                                showErrorDialog(resp_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }


                        } catch (JSONException e) {

                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                // Network failures and non-2xx statuses come here rather than to onResponse, so
                // the JSON branches above never see them.
                showVolleyErrorResponse(volleyError);
            }
        }) {

            // Volley encodes this map as the POST form body; the values are read from the captured
            // map when the body is built.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("old_password", map.get(KEY_OLD_PASSWORD));
                params.put("new_password", map.get(KEY_NEW_PASSWORD));
                params.put("from", "change");
                Log.d(TAG, "CLIENT_ID_PARAM: " + params.keySet());
                return params;
            }

            // The same four headers go on all three requests; authorization carries the token of
            // the user loaded in initMain.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                params.put("authorization", loginUser.getToken());
                Log.d(TAG, "HEADER_PARAM: " + params.keySet());
                return params;
            }
        };
        // Turns off Volley's response cache for this request, so each submit is sent to the
        // server.
        modifyRequest.setShouldCache(false);
        AppController.getmInstance(getActivity()).addToRequestQueue(modifyRequest);
    }

    /**
     * Forgot-mode submit: sends only the new password with from set to forget, relying on the OTP
     * step and the token instead of the old password. Reply handling matches
     * updatePasswordRequest.
     */
    public void newPasswordRequest(HashMap<String, String> map) {
        showProgressDialog();
        StringRequest modifyRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/users/update_user_password",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        hideProgressDialog();
                        Log.d(TAG, "seeker_action_count " + response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            String resp_code = jsonResponse.get("response_code").toString().trim();
                            if (resp_code.equals("200")) {
                                // The flag is cleared before the rebuild below, so onCreateView
                                // shows the forgot link again and the button goes back to
                                // requiring the old password; the re-inflated layout replaces the
                                // views that onActivityResult had hidden.
                                isForgotPassword = false;
                                passwordUpdateMap.put(KEY_OLD_PASSWORD, null);
                                passwordUpdateMap.put(KEY_NEW_PASSWORD, null);
                                passwordUpdateMap.put(KEY_CONFIRM_PASSWORD, null);
                                old_password.setText("");
                                new_password.setText("");
                                confirm_new_password.setText("");
                                getFragmentManager().beginTransaction().detach(ChangePasswordFragment.this).attach(ChangePasswordFragment.this).commit();
                                Toast.makeText(getActivity(), "Password successfully updated", Toast.LENGTH_SHORT).show();
                            } else if (resp_code.equals("453")) {
                                String resp_desc = jsonResponse.get("response_desc").toString().trim();
                                showLoginDialog(resp_desc);
                            } else if (jsonResponse.has("response_desc")) {
                                String resp_desc = jsonResponse.get("response_desc").toString().trim();
                                showErrorDialog(resp_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }


                        } catch (JSONException e) {

                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                showVolleyErrorResponse(volleyError);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("new_password", map.get(KEY_NEW_PASSWORD));
                params.put("from", "forget");
                Log.d(TAG, "CLIENT_ID_PARAM: " + params.keySet());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                params.put("authorization", loginUser.getToken());
                Log.d(TAG, "HEADER_PARAM: " + params.keySet());
                return params;
            }
        };
        modifyRequest.setShouldCache(false);
        AppController.getmInstance(getActivity()).addToRequestQueue(modifyRequest);
    }

    /**
     * Sets the link's visibility from the flag at view creation, then wires the tap that switches
     * modes.
     */
    private void forgotPasswordButtonClick() {
        if (isForgotPassword) {
            forgot_password.setVisibility(View.GONE);
        } else {
            forgot_password.setVisibility(View.VISIBLE);
        }
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set on the tap, before the OTP request's outcome is known, so from
                // here on the button logic ignores the old password.
                isForgotPassword = true;
                resetPasswordOtpRequest();
            }
        });
    }


    /**
     * GET with no parameters, only the shared headers. A 200 reply opens the OTP activity; the
     * other codes follow the same dialog routing as the password requests.
     */
    public void resetPasswordOtpRequest() {
        showProgressDialog();
        StringRequest modifyRequest = new StringRequest(Request.Method.GET, "https://www.propertyportal.example/apis/v1/users/send_otp_to_mobile_email",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        hideProgressDialog();
                        Log.d(TAG, "seeker_action_count " + response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            String resp_code = jsonResponse.get("response_code").toString().trim();
                            if (resp_code.equals("200")) {
                                // Started from the fragment rather than its activity, so the
                                // result is delivered to this fragment's onActivityResult.
                                Intent resetOtpIntent = new Intent(getActivity(), ResetPasswordOtpActivity.class);
                                // 800: request code for OTP verification
                                startActivityForResult(resetOtpIntent, AppConstants.REQUEST_CODE_RESET_PASSWORD);
                            } else if (resp_code.equals("453")) {
                                String resp_desc = jsonResponse.get("response_desc").toString().trim();
                                showLoginDialog(resp_desc);
                            } else if (jsonResponse.has("response_desc")) {
                                String resp_desc = jsonResponse.get("response_desc").toString().trim();
                                showErrorDialog(resp_desc);
                            } else {
                                showErrorDialog("Server is not responding.Please try again");
                            }


                        } catch (JSONException e) {

                            showErrorDialog("Invalid Response.Please try again");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                showVolleyErrorResponse(volleyError);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                params.put("authorization", loginUser.getToken());
                Log.d(TAG, "HEADER_PARAM: " + params.keySet());
                return params;
            }
        };
        modifyRequest.setShouldCache(false);
        AppController.getmInstance(getActivity()).addToRequestQueue(modifyRequest);
    }

    /**
     * Acts only when both the request code and the result code match. It hides the old-password
     * row and the link, nulls every entry and disables the button. Fields that already hold text
     * keep it, so the button stays disabled until the new or confirm field changes and its watcher
     * stores a value again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 900: result code returned once the OTP has been verified
        if (requestCode == AppConstants.REQUEST_CODE_RESET_PASSWORD && resultCode == AppConstants.RESULT_CODE_RESET_PASSWORD) {
            old_password_wrapper.setVisibility(View.GONE);
            forgot_password.setVisibility(View.GONE);
            passwordUpdateMap.put(KEY_OLD_PASSWORD, null);
            passwordUpdateMap.put(KEY_NEW_PASSWORD, null);
            passwordUpdateMap.put(KEY_CONFIRM_PASSWORD, null);
            update_password_btn.setEnabled(false);
            // Reuses the error dialog only to show this notice; it has no error meaning.
            showErrorDialog("Verification done,proceed to change your password.");
        }
    }

    /**
     * Turns a Volley failure into one string resource. Timeout and no-connection are tested before
     * the general network case, since Volley's NoConnectionError is a subclass of NetworkError. A
     * failure type not listed shows no dialog, and nothing is shown once the fragment is detached.
     */
    private void showVolleyErrorResponse(VolleyError error) {
        if (getActivity() == null) {
            return;
        }
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_network_timeout));
        } else if (error instanceof AuthFailureError) {

            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_auth_failure));


        } else if (error instanceof ServerError) {

            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_server_error));
        } else if (error instanceof NetworkError) {

            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_network_error));
        } else if (error instanceof ParseError) {

            showErrorDialog(getActivity().getApplicationContext().getString(R.string.error_parse_error));
        }
    }

    /**
     * Non-cancelable, so back and outside taps do nothing and only the close text dismisses it.
     * The transparent window background lets the layout draw its own shape, and setLayout runs
     * after setContentView to give it full width.
     */
    @Override
    public void showErrorDialog(String errorMessage) {
        if (getActivity() == null) {
            return;
        }
        final Dialog errorDialog = new Dialog(getActivity());
        errorDialog.setCancelable(false);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.setContentView(R.layout.layout_error_dialog);
        TextView error_message = (TextView) errorDialog.findViewById(R.id.error_message);
        TextView close_dialog = (TextView) errorDialog.findViewById(R.id.close_dialog);
        error_message.setText(errorMessage);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
            }
        });
        errorDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorDialog.show();

    }

    /**
     * Same layout as the error dialog, with the button relabelled; tapping it opens LoginActivity
     * and finishes the host activity, so returning does not land back on this screen.
     */
    @Override
    public void showLoginDialog(String errorMessage) {
        if (getActivity() == null) {
            return;
        }

        final Dialog loginDialog = new Dialog(getActivity());
        loginDialog.setCancelable(false);
        loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loginDialog.setContentView(R.layout.layout_error_dialog);
        TextView error_message = (TextView) loginDialog.findViewById(R.id.error_message);
        TextView close_dialog = (TextView) loginDialog.findViewById(R.id.close_dialog);
        error_message.setText(errorMessage);
        close_dialog.setText("Login");
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                getActivity().finish();
            }
        });
        loginDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginDialog.show();

    }

    @Override
    public boolean isNetworkConnected() {
        // Needs an attached activity to reach the connectivity service.
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns true when there is an active network that is connected. Both branches return
        // the same value.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            return isConnected;
        } else {
            return isConnected;
        }
    }

    /**
     * ProgressDialog.show builds and shows the dialog, and dismiss right after leaves a hidden
     * instance ready to reuse. The last argument makes it non-cancelable, so back cannot close it
     * during a request. The content view is swapped for a custom spinner layout over a transparent
     * background.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        pDialog = ProgressDialog.show(getContext(), null, null, false, false);
        pDialog.dismiss();
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_bar);
        return pDialog;
    }

    /**
     * Checks isShowing first, so a second request started while one runs does not show the dialog
     * again.
     */
    @Override
    public void showProgressDialog() {
        if (!pDialog.isShowing()) {
            if (pDialog != null) {
                pDialog.show();
            }
        }
    }

    /**
     * Dismisses only a visible dialog, so a reply that arrives after the spinner is already gone
     * is harmless.
     */
    @Override
    public void hideProgressDialog() {
        if (pDialog.isShowing()) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
        }
    }
}
