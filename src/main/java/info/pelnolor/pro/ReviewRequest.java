/*
 * Shows the review-request layout, attaches its two buttons to their listener classes with this
 * activity passed in, and finishes itself on every pause, so leaving the screen closes it instead
 * of keeping it to return to.
 */
package info.pelnolor.pro;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

public class ReviewRequest extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_request);

        Log.d("reviewrequest", "oncreate");

        Button btn1 = (Button) findViewById(R.id.review_request_btn_1);
        btn1.setOnClickListener(new ReviewRequestButton1Listener(this));

        Button btn2 = (Button) findViewById(R.id.review_request_btn_2);
        btn2.setOnClickListener(new ReviewRequestButton2Listener(this));
    }


    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
