/*
 * Lets the user type a bonus code, and the redeem button posts the trimmed code to the backend's
 * bonus call. On success the response's points integer is returned under EXTRA_POINTS with
 * RESULT_OK and the screen finishes. An error response shows the backend's error text, any other
 * failure shows a fixed message, and the user can retry.
 */
package com.jalmevia.master.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmevia.master.R;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redeems a bonus code at the backend. On success it returns the new points as data and
 * finishes; otherwise it says why and stays.
 */
public class SFBonusPointsActivity extends SFBaseActivity {

    EditText codeEditText;
    TextView messageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_points);
        codeEditText = findViewById(R.id.bonusCodeEditText);
        messageTextView = findViewById(R.id.bonusMessageTextView);
        findViewById(R.id.bonusRedeemButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemButtonClicked();
            }
        });
    }

    public void redeemButtonClicked() {
        // Trimmed, so a code of only spaces counts as empty and is refused here without a request.
        String code = codeEditText.getText().toString().trim();
        if (code.length() == 0) {
            messageTextView.setText("Please enter a code.");
            return;
        }
        // Each tap sends a new request; nothing blocks a second tap while one is pending.
        SFApiUtils.getSecureService(mContext).redeemBonusCode(code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        Intent data = new Intent();
                        // Example: a body {"points":170} returns 170 as an int extra; a body
                        // without points throws, and the fixed message shows instead.
                        data.putExtra("EXTRA_POINTS", new JSONObject(response.body().string()).getInt("points"));
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        // For a non-2xx status the error body is read as JSON with an error field;
                        // if it has none, the catch below shows the fixed message.
                        messageTextView.setText(new JSONObject(response.errorBody().string()).getString("error"));
                    }
                } catch (Exception e) {
                    messageTextView.setText("The code could not be redeemed.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                messageTextView.setText("The code could not be redeemed.");
            }
        });
    }
}
